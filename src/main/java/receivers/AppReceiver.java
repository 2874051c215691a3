/*
 * The broadcast receiver that MeasurementUtils.isReceiverEnabled looks up. TRIGGERS_AVAILABLE
 * starts trigger work, and any other action may start an upload.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.internal.measurement.UploadState;
import measurement.DelayedTask;
import measurement.MeasurementRuntime;

// New triggers are fetched, new batches uploaded where uploads are eligible.
public final class AppReceiver extends BroadcastReceiver {
    public final MeasurementRuntime runtime;

    public AppReceiver(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE".equals(intent.getAction())) {
            // A new DelayedTask of kind 0, with no delay, is built each time this action arrives.
            new DelayedTask(this.runtime.events, this.runtime, 0).schedule(0L);
        } else if (this.runtime.uploadScheduler.getUploadState() == UploadState.CLIENT_UPLOAD_ELIGIBLE) {
            // Only while uploads are eligible is the job scheduled, with no delay; otherwise the
            // broadcast does nothing.
            this.runtime.uploadScheduler.schedule(0L);
        }
    }
}
