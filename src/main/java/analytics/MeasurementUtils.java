/*
 * Helpers that return values to a BundleReceiver across a binder.
 */
package analytics;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.internal.measurement.BundleReceiver;

// measurement.MeasurementUtils adds the rest.
public class MeasurementUtils extends Component {
    public MeasurementUtils(Object runtime) {
        super(runtime);
    }

    public void sendLong(BundleReceiver callback, Long value) {
        Bundle bundle = new Bundle();
        // The value must not be null, since putLong takes a primitive and unboxing a null throws.
        bundle.putLong("r", value);
        try {
            callback.receive(bundle);
        } catch (RemoteException e) {
            rt().log.warning.logValue(e, "Error returning long value to wrapper");
        }
    }
}
