/*
 * Decides whether client uploads are eligible and schedules the upload job with JobScheduler,
 * aimed at the measurement service component.
 */
package measurement;

import analytics.Component;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import com.google.android.gms.internal.measurement.UploadState;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class UploadScheduler extends Component {
    public JobScheduler jobScheduler;

    public UploadScheduler(MeasurementRuntime runtime) {
        super(runtime);
    }

    public UploadState getUploadState() {
        // Eligibility needs both a jobScheduler that is already set and rt().canUpload();
        // otherwise uploads are off.
        return this.jobScheduler != null && rt().canUpload() ? UploadState.CLIENT_UPLOAD_ELIGIBLE : UploadState.CLIENT_UPLOAD_OFF;
    }

    public void schedule(Long delay) {
        Context context = rt().context;
        // The job id is always 1, so a new schedule replaces a pending upload job. delay is a
        // minimum latency in milliseconds and must not be null, and jobScheduler must already be
        // set.
        this.jobScheduler.schedule(new JobInfo.Builder(1, new ComponentName(context, AppMeasurementDynamiteService.class))
                .setMinimumLatency(delay).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
    }
}
