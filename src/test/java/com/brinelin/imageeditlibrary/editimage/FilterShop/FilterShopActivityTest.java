/*
 * Drives the filter shop activity under Robolectric and checks what a user sees and what each way
 * out of the shop sends. Each test writes the default shared preferences before opening the shop,
 * because those values decide which groups count as downloaded and which caller the shop answers.
 * open() builds the activity, settle() runs its queued main-thread work, and row() and text() read
 * the laid-out list. Broadcasts are caught with listen(), whose lists fill only as the main looper
 * runs. Every controller and receiver is recorded so closeAll() can undo it.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;
import com.mix.ad.AdManager;
import com.mix.ad.RewardAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The filter shop as the home screen and the editor's filter tool open it. */
@RunWith(RobolectricTestRunner.class)
public class FilterShopActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Written before open(), so the values are already in place when the activity starts.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // LocalBroadcastManager outlives a test: what registered with it is closed after each one
    private final ArrayList<ActivityController<FilterShopActivity>> opened = new ArrayList<>();
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    @After
    public void closeAll() {
        // Drives every opened shop through pause, stop and destroy, so its teardown runs before
        // the next test.
        for (ActivityController<FilterShopActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
    }

    /** Opens the shop with the Intent that the home screen's store button sends. */
    private FilterShopActivity open() {
        // The Intent has the same class and flag each time. The shop learns which caller it was
        // only from the preferences each test writes beforehand.
        Intent intent = new Intent(app, FilterShopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start, resume and visible, so the list is
        // laid out and rows can be looked up.
        ActivityController<FilterShopActivity> controller = Robolectric.buildActivity(FilterShopActivity.class, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private static void settle() {
        // Advances the paused main looper's clock by 100 ms and runs every task due in that span.
        // A task posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(FilterShopActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_group_lists);
        // Only rows the layout manager has laid out are found; a position off screen returns null,
        // so tests read rows near the top only.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside the row; an id that is not there fails with a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Collects the local broadcasts of one action. */
    private ArrayList<Intent> listen(String action) {
        // The returned list is filled by the receiver, so it stays empty until a broadcast is
        // delivered. LocalBroadcastManager.sendBroadcast delivers through the main looper, which
        // is why tests call settle() before counting.
        final ArrayList<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        receivers.add(receiver);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(action));
        return received;
    }

    @Test
    public void listsTheGroupsOfTheBundledDataLockedUntilDownloaded() {
        // The flag marks the home screen as the caller. No group key such as "life" is written, so
        // every row stays locked.
        prefs.edit().putBoolean("mix_open_filter_store", true).apply();
        FilterShopActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_group_lists);
        // All 11 groups are in the adapter even though only the first rows are laid out.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("Outside", text(first, R.id.tv_filter_group_class));
        assertEquals("Retro", text(first, R.id.tv_filter_group_name));
        assertEquals("(1.2M)", text(first, R.id.tv_filter_group_size));
        // A locked group shows its free badge and hides its apply button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.free).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.apply).getVisibility());
        // Position 3 is still among the laid-out rows, so findViewByPosition returns it.
        assertEquals("Blonde", text(row(activity, 3), R.id.tv_filter_group_name));
    }

    @Test
    public void downloadedGroupAppliesBackToEachCaller() {
        // Storing 1 under the group's name "life" marks it downloaded, which the row at position 2
        // shows by making apply visible.
        prefs.edit().putInt("life", 1).apply();
        // Both listeners are registered before any shop opens, so each count covers all three
        // parts of the test.
        ArrayList<Intent> toCamera = listen("mix_finish_homepage_activity");
        ArrayList<Intent> toEditor = listen("filter_apply");

        // from the home screen: the home opens the camera, which takes the group by name
        prefs.edit().putBoolean("mix_open_filter_store", true).apply();
        FilterShopActivity activity = open();
        View life = row(activity, 2);
        assertEquals(View.VISIBLE, life.findViewById(R.id.apply).getVisibility());
        life.findViewById(R.id.apply).performClick();
        settle();
        assertEquals(1, toCamera.size());
        assertEquals("life", FilterShopActivity.appliedFilterName);
        // Reading with a default of true proves the flag was rewritten to false, not just left
        // unset.
        assertFalse(prefs.getBoolean("mix_open_filter_store", true));
        assertTrue(activity.isFinishing());

        // from the editor's filter tool
        FilterShopActivity.appliedFilterName = null;
        prefs.edit().putBoolean("editor_to_filter_store", true).apply();
        activity = open();
        row(activity, 2).findViewById(R.id.apply).performClick();
        settle();
        assertEquals(1, toEditor.size());
        // The home count stays at 1, because the editor route sends only "filter_apply".
        assertEquals(1, toCamera.size());
        assertEquals("life", FilterShopActivity.appliedFilterName);
        assertFalse(prefs.getBoolean("editor_to_filter_store", true));

        // from a screen that waits for the result
        activity = open();
        // Here a tap on the row's background, not its apply button, returns the result.
        row(activity, 2).findViewById(R.id.background).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("life", shadowOf(activity).getResultIntent().getStringExtra("apply_filter"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardedUnlockWithoutARewardLeavesTheGroupLocked() {
        FilterShopActivity activity = open();
        // The request is a local broadcast to the open shop; settle() lets it be delivered and
        // handled.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("show_filter_rewarded_video_ad"));
        settle();
        // The first "reward" entry in the ad manager's map is a RewardAd whose listener has been
        // set, which shows the request reached the ad even though no video plays.
        RewardAd reward = (RewardAd) AdManager.getInstance(app).adMap.get("reward").get(0);
        assertNotNull(reward.rewardedVideoAdListener);
        // the video never loads: the wait ends, so a later request may try again; nothing unlocks
        assertFalse(FilterShopActivity.showingRewardedAd);
        // No unlock key is written for the first group, and its apply button stays hidden.
        assertFalse(prefs.contains("unlock_filter_1"));
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.apply).getVisibility());
    }

    @Test
    public void failedDownloadShowsTheErrorAndLeavesTheGroupLocked() {
        // StatFs for the data directory then reports 100000 blocks, with 50000 free and 50000
        // available, so readings of it show free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        FilterShopActivity activity = open();
        // A tap on a locked row's background starts the download: the dialog opens and the
        // download indicator shows before the looper runs.
        row(activity, 0).findViewById(R.id.background).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.download).getVisibility());

        // Running the queued work lets the download fail; the dialog's content then carries the
        // error text.
        settle();
        assertEquals("The server is busy, please try later",
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        View first = row(activity, 0);
        assertEquals(View.GONE, first.findViewById(R.id.download).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.free).getVisibility());
        // Nothing marks the group as downloaded, and its folder is left empty.
        assertFalse(prefs.contains("outside_r"));
        File folder = new File(activity.getFilesDir(), FilterShopConfig.groupDirectoryPrefix + "outside_r");
        // folder.list() returns null when the folder does not exist, so this line also requires
        // the folder to have been created.
        assertEquals(0, folder.list().length);
    }
}
