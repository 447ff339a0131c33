/*
 * Scheduled job that does no work itself: it starts a foreground service in this app by an action
 * built from a fixed prefix plus PushUtils.getActionSuffix.
 */
package com.quadavan.library.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

@TargetApi(21)
public class PushJobService extends JobService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Intent intent = new Intent("ouj.service.PushJobService." + PushUtils.getActionSuffix(this));
        // Limiting the intent to this package makes it explicit; implicit service intents are
        // rejected from API 21 on.
        intent.setPackage(this.getPackageName());
        ContextCompat.startForegroundService(getApplicationContext(), intent);
        // Returning false tells the scheduler the job's work is done once the service is started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means the job is not rescheduled if it is stopped early.
        return false;
    }
}
