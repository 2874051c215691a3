package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import measurement.DelayedTask;
import measurement.MeasurementRuntime;

// New triggers are fetched, new batches uploaded.
public final class AppReceiver extends BroadcastReceiver {
    public final MeasurementRuntime runtime;

    public AppReceiver(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE".equals(intent.getAction())) {
            new DelayedTask(this.runtime.events, this.runtime, 0).schedule(0L);
        } else {
            this.runtime.uploadScheduler.schedule(0L);
        }
    }
}
