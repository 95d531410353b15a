/*
 * Schedules, cancels and runs one periodic JobScheduler job under JOB_ID; each run posts the
 * reminder through NotificationService.notify and ends at once. The service also accepts a start
 * intent with the "update_version" action, which it handles without the job.
 */
package com.camera.function.main.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.base.common.helper.RateHelper;

/**
 * Push notifications from API 21 (the settings switch "preference_notification_push"): scheduleDaily(Context)
 * schedules a daily job that posts the reminder, cancel(Context) cancels it. The new-version notice of
 * StickerSyncManager starts this service with "update_version", which opens the store page.
 */
@TargetApi(21)
public class NotificationJobService extends JobService {
    /**
     * Scheduling again under the same id replaces the earlier job, so repeated scheduleDaily calls
     * leave one job.
     */
    static final int JOB_ID = 1;

    public static void scheduleDaily(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, NotificationJobService.class))
                .setPeriodic(AlarmManager.INTERVAL_DAY).build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    public static void cancel(Context context) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        NotificationService.notify(this);
        // false: the work is done synchronously, so the job is finished when this returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a run stopped by the system is not rescheduled.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "update_version".equals(intent.getAction())) {
            RateHelper.goToMarket(this, getPackageName());
            // Stopping by startId keeps the service alive if a later start has already arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Any other start falls back to JobService's default handling.
        return super.onStartCommand(intent, flags, startId);
    }
}
