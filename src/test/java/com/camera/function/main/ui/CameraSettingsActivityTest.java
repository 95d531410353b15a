/*
 * Robolectric tests of CameraSettingsActivity, opened with the extras the camera screen passes,
 * its preference fragment found by tag after 300 ms of looper time. Rows are tapped through the
 * fragment's ListView adapter and list dialogs answered by clicking their rows, after which the
 * tests check the default SharedPreferences the camera reads, pending jobs, a local broadcast and
 * the started activities. The static CameraApplication.memoryMb is set before the screen opens
 * because the default video sizes are chosen from it.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bestselfie.sticker.R;
import com.camera.function.main.feedback.CameraFeedBackMoreActivity;
import com.camera.function.main.privacy.CameraPrivacyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings screen as the camera's SettingsClickListener starts it. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {
    private CameraSettingsActivity activity;
    private CameraSettingsFragment fragment;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Static, so it is set in every setUp; videoSizeDefaultsFollowTheMemory changes it.
        CameraApplication.memoryMb = 3072;
    }

    private void open() {
        // The extras open the screen for the rear camera outside collage mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
                .putExtra("isCameraFacingFront", false).putExtra("isCollageMode", false);
        activity = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        // 300 ms of looper time let the fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        fragment = (CameraSettingsFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
    }

    /** Taps the row of the preference, as the user does. */
    private void click(String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The row is found by the preference key of each adapter item, so the position stays right
        // when rows above are added or hidden.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // No row view is passed; the click still reaches the list's item click listener by
                // position.
                list.performItemClick(null, i, i);
                // Idling runs what the click posted, such as showing a dialog, before the caller
                // looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key with no row on screen fails the test rather than doing nothing.
        throw new AssertionError("no row " + key);
    }

    private void choose(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenValuesAreStoredWhereTheCameraReadsThem() {
        open();
        click("preference_grid");
        // Row 1 of the grid dialog stores preference_grid_3x3 and sets the summary to 3x3.
        choose(1);
        assertEquals("preference_grid_3x3", prefs.getString("preference_grid", null));
        assertEquals("3x3", fragment.findPreference("preference_grid").getSummary());

        click("rear_camera_video_size");
        choose(2);
        assertEquals("video_size_vga", prefs.getString("rear_camera_video_size", null));
        // Choosing a size also sets change_rear_video_size, which later keeps the memory-based
        // default from replacing it.
        assertTrue(prefs.getBoolean("change_rear_video_size", false));
        assertEquals("VGA 640x480", fragment.findPreference("rear_camera_video_size").getSummary());
    }

    @Test
    public void saveLocationIsTheFolderPicked() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Trips");
        // mkdirs must create the folder, so it does not exist beforehand.
        assertTrue(folder.mkdirs());
        open();
        click("preference_save_location");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The folder list is the first child of the dialog's custom view.
        ListView folders = (ListView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        int row = 0;
        while (!"Trips".equals(folders.getAdapter().getItem(row))) row++;
        folders.performItemClick(null, row, row);
        // The folder is stored only once the positive button confirms it.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(folder.getAbsolutePath(), prefs.getString("preference_save_location", null));
    }

    @Test
    public void pushSwitchSchedulesAndCancelsTheReminder() {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        open();
        click("preference_notification_push");
        assertTrue(prefs.getBoolean("preference_notification_push", false));
        // Switching the push on schedules exactly one job, and switching it off leaves none
        // pending.
        assertEquals(1, jobs.getAllPendingJobs().size());
        click("preference_notification_push");
        assertFalse(prefs.getBoolean("preference_notification_push", true));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void resetClearsTheSettingsAndRestartsTheCamera() {
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("restart_main_activity"));
        open();
        // A grid value is stored first so that the reset has something to clear.
        click("preference_grid");
        choose(1);
        click("preference_reset");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("preference_grid"));
        // The default true in the read shows the reset stores false rather than removing the key.
        assertFalse(prefs.getBoolean("show_permission_dialog", true));
        // Exactly one restart broadcast is sent on the local broadcast manager.
        assertEquals(1, heard.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itemsOpenTheirScreens() throws InterruptedException {
        open();
        click("preference_rate");
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rate button starts an activity and closes its dialog.
        rate.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.bestselfie.sticker", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        Thread.sleep(510); // the items share one 500 ms click guard on the wall clock
        click("preference_share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser wrapping an intent whose text is the app's share message.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.preference_share_message),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // screens and keys are parallel arrays: the row at keys[i] must start screens[i].
        Class<?>[] screens = {CameraPrivacyDetailActivity.class, ManageStickerActivity.class, CameraFeedBackMoreActivity.class};
        String[] keys = {"preference_privacy_policy", "preference_manage_sticker_res", "preference_feedback"};
        for (int i = 0; i < keys.length; i++) {
            Thread.sleep(510);
            click(keys[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensGetTheLegacyScreenWithEveryItem() {
        open();
        // Under the large qualifier the shutter sound item is a CheckBoxPreference.
        assertTrue(fragment.findPreference("preference_shutter_sound") instanceof CheckBoxPreference);
    }

    /** Until the user picks a size, each open stores the size that the phone's memory allows. */
    @Test
    public void videoSizeDefaultsFollowTheMemory() {
        // Rear gives VGA at 1024 MB, HD at 2048 and full HD at 2049, so full HD starts just above
        // 2048; front stays at HD for both 2048 and 2049.
        long[] memory = {1024, 2048, 2049};
        String[] rear = {"video_size_vga", "video_size_hd", "video_size_fhd"};
        String[] front = {"video_size_vga", "video_size_hd", "video_size_hd"};
        for (int i = 0; i < memory.length; i++) {
            CameraApplication.memoryMb = memory[i];
            open();
            assertEquals(rear[i], prefs.getString("rear_camera_video_size", null));
            assertEquals(front[i], prefs.getString("front_camera_video_size", null));
        }
        // commit writes at once; with the change flag set, the next open keeps the user's VGA
        // instead of the memory default.
        prefs.edit().putBoolean("change_rear_video_size", true).putString("rear_camera_video_size", "video_size_vga").commit();
        open();
        assertEquals("video_size_vga", prefs.getString("rear_camera_video_size", null));
    }
}
