/*
 * Runs the notification service the way the system would. onStartJob on a created service must
 * post the reminder under NotificationService's notification id, with a tap that opens the app's
 * launcher screen. A start command carrying the "update_version" action must open an activity on
 * the store page.
 */
package com.camera.function.main.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bestselfie.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push reminder that the settings switch on, and the new-version notice's tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobServiceTest {

    @Test
    public void scheduledJobPostsTheReminderThatOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(NotificationJobService.class).create().get().onStartJob(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by the id constant that NotificationService shares, so posting
        // it under another id fails here.
        Notification reminder = shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.push_message), shadowOf(reminder).getContentText());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        // Compared with the component the package manager returns for launching the app, not with
        // a hard-coded class.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), open.getComponent());
    }

    @Test
    public void updateNoticeOpensTheStorePage() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), NotificationJobService.class).setAction("update_version");
        // The command's start id is 1; only the activity it starts is checked, through the data
        // string of the next started Intent.
        NotificationJobService service = Robolectric.buildService(NotificationJobService.class, notice).create().startCommand(0, 1).get();
        assertEquals("market://details?id=com.bestselfie.sticker", shadowOf(service).getNextStartedActivity().getDataString());
    }
}
