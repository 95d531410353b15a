/*
 * Tests the single-picture viewer as opened from the picker. setUp adds IMG_a, IMG_b and VID_c to
 * DCIM/Camera in the media store at NOW, NOW-60 and NOW-120. openViewer picks an item in the
 * picker and replays the Intent the picker started. AsyncTasks run inline, so database and file
 * work is done by the time a click returns.
 */
package com.image.singleselector;

import com.bestselfie.sticker.LegacyMediaStore;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bestselfie.sticker.R;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.store.FavoriteImageHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowProductionImageActivityTest {
    Application app;
    File camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every AsyncTask runs at once on the calling thread; tearDown undoes this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LegacyMediaStore.install();
        // The favorites holder is static, so it is emptied before each test.
        FavoriteImageHolder.favorites.clear();
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // IMG_a is the newest entry, IMG_b one minute older, and the video two minutes older.
        LegacyMediaStore.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "IMG_a.jpg"), ImageProductionActivityTest.NOW);
        LegacyMediaStore.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "IMG_b.jpg"), ImageProductionActivityTest.NOW - 60);
        LegacyMediaStore.add(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(camera, "VID_c.mp4"), ImageProductionActivityTest.NOW - 120);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /** Picks the grid item in the picker's given folder row and starts the viewer with its Intent. */
    ActivityController<ShowProductionImageActivity> openViewer(int folder, int position) {
        ImageProductionActivity picker = ImageProductionActivityTest.openPicker(app, null);
        if (folder != 1) {
            picker.findViewById(R.id.title).performClick();
            ImageProductionActivityTest.click((RecyclerView) picker.findViewById(R.id.folder_list), folder);
        }
        ImageProductionActivityTest.click((RecyclerView) picker.findViewById(R.id.recyclerview), position);
        // The viewer is built from the very Intent the picker started, with all its extras.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        ActivityController<ShowProductionImageActivity> viewer = Robolectric.buildActivity(ShowProductionImageActivity.class, intent).setup();
        // Runs the work the viewer posted during setup.
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    @Test
    public void favoriteIsStoredInFavoriteTable() throws Exception {
        ActivityController<ShowProductionImageActivity> viewer = openViewer(1, 2);
        viewer.get().findViewById(R.id.favorite).performClick();
        // The row is checked only after pause and stop, and it must be there by then.
        viewer.pause().stop();
        Cursor cursor = FavoriteDbHelper.getInstance(app).getReadableDatabase().query("favorite_table", null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(new File(camera, "IMG_b.jpg").getPath(), cursor.getString(cursor.getColumnIndexOrThrow("favorite_path")));
        // The stored time is the media entry's time, NOW-60 for IMG_b.
        assertEquals(ImageProductionActivityTest.NOW - 60, cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time")));
        assertEquals(1, cursor.getCount());
        cursor.close();

        // a second tap takes the only favorite away, and the table keeps none
        viewer.restart().resume();
        Thread.sleep(600);
        viewer.get().findViewById(R.id.favorite).performClick();
        viewer.pause().stop();
        cursor = FavoriteDbHelper.getInstance(app).getReadableDatabase().query("favorite_table", null, null, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void deleteAfterConfirmRemovesTheFileAndItsRow() {
        ActivityController<ShowProductionImageActivity> viewer = openViewer(1, 1);
        File file = new File(camera, "IMG_a.jpg");
        // The first delete click only opens the confirmation dialog; the dialog's own delete
        // button does the work.
        viewer.get().findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertEquals(0, LegacyMediaStore.count(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file.getPath()));
        // Of the two pictures the viewer was holding, only IMG_b remains.
        assertEquals(1, viewer.get().imagePaths.size());
        assertTrue(new File(camera, "IMG_b.jpg").exists());

        // cancelling the next delete keeps the reload that the first one asked of the gallery
        viewer.get().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // A cancelled confirmation leaves the reload flag set by the earlier delete.
        assertTrue(viewer.get().reload);
    }

    @Test
    public void tapOnAVideoPagePlaysItInVideoActivity() {
        ActivityController<ShowProductionImageActivity> viewer = openViewer(2, 1);
        RecyclerView pager = viewer.get().findViewById(R.id.recyclerview);
        // The video is the pager's first page.
        View page = pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a single tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper by one second so tap handling posted with a delay can run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(viewer.get()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The video's file path travels as the "saved_media_file" extra.
        assertEquals(new File(camera, "VID_c.mp4").getPath(), next.getStringExtra("saved_media_file"));
    }

    @Test
    public void theSecondPickerEntryBringsTheRatePromptAndANewYearResetsTheCount() {
        openViewer(1, 1);
        assertNull(rateDialog());
        openViewer(1, 1);
        assertNotNull(rateDialog());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("enter_production_activity_count", 0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("had_show_rate_dialog", false));

        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("show_rate_dialog_year", lastYear).apply();
        openViewer(1, 1);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("enter_production_activity_count", -1));
    }

    /**
     * Identifies the rate prompt by its R.id.later view; gives null when there is no dialog or the
     * latest dialog lacks that view.
     */
    private static View rateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.later);
    }
}
