/*
 * Runs the reminder on an inexact daily AlarmManager alarm. alarm() builds the one PendingIntent
 * that both scheduleDaily and cancel use, so cancel finds the alarm that scheduleDaily set. Each
 * firing starts this service, which posts the notification through notify and then stops itself.
 * notify is also what NotificationJobService calls.
 */
package com.camera.function.main.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.bestselfie.sticker.R;

/**
 * Push notifications below API 21 (the settings switch "preference_notification_push"): scheduleDaily(Context)
 * sets a daily alarm that starts this service, which posts the reminder; cancel(Context) cancels it.
 * NotificationJobService does the same with a job from API 21.
 */
public class NotificationService extends Service {
    /**
     * One fixed id makes each reminder replace the previous one instead of piling up.
     */
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL = "push";

    /**
     * The first reminder comes about a day after scheduling, then roughly daily. RTC does not wake
     * a sleeping device, so a reminder may wait until it wakes.
     */
    public static void scheduleDaily(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarm(context));
    }

    public static void cancel(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(context));
    }

    private static PendingIntent alarm(Context context) {
        // Request code 0 and an equal intent give back the same PendingIntent each time, which is
        // what lets cancel match the scheduled alarm.
        return PendingIntent.getService(context, 0, new Intent(context, NotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Posts the reminder; a tap opens the app's home screen. */
    static void notify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel. Creating one with an existing id makes
            // no second channel, so this runs on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.push_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The launch intent may be null; the notification then has no tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.push_title))
                .setContentText(context.getString(R.string.push_message))
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notify(this);
        // START_NOT_STICKY: a killed service is not restarted, and the next alarm starts it again.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only ever started, never bound.
        return null;
    }
}
