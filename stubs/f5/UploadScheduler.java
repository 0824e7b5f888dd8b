// Stands in for Play services' measurement upload scheduler: a JobScheduler job for the next upload.
package f5;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public final class UploadScheduler {
    private final Context context;

    public UploadScheduler(Context context) {
        this.context = context;
    }

    public void scheduleUpload(long minimumLatencyMillis) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName service = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementJobService");
        scheduler.schedule(new JobInfo.Builder(context.getPackageName().hashCode(), service)
                .setMinimumLatency(minimumLatencyMillis).build());
    }
}
