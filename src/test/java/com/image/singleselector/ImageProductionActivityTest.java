package com.image.singleselector;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.image.singleselector.adapter.ImageGridAdapter;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Image;
import com.jalrevik.CutOutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageProductionActivityTest {
    static final long NOW = System.currentTimeMillis() / 1000;
    static final long OLD = new GregorianCalendar(2020, Calendar.MARCH, 5, 12, 0).getTimeInMillis() / 1000;
    Application app;
    File camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestMediaStore.install();
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        TestMediaStore.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "IMG_old.jpg"), OLD);
        TestMediaStore.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "IMG_new.jpg"), NOW);
        TestMediaStore.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "IMG_newer.jpg"), NOW + 60);
        TestMediaStore.add(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(camera, "VID_1.mp4"), NOW - 60);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /** Opens the picker as the home screen's button does: the mode preference, then the Intent. */
    static ImageProductionActivity openPicker(Application app, String mode) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_enter_from_homepage", true)
                .putBoolean("from_homepage_edit", "from_homepage_edit".equals(mode))
                .putBoolean("from_homepage_cutout", "from_homepage_cutout".equals(mode)).apply();
        Intent intent = new Intent(app, ImageProductionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImageProductionActivity activity = Robolectric.buildActivity(ImageProductionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static ImageGridAdapter grid(ImageProductionActivity activity) {
        return (ImageGridAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    static ArrayList<String> labels(ImageGridAdapter adapter) {
        ArrayList<String> labels = new ArrayList<>();
        for (Image image : adapter.images) {
            labels.add(image.itemType == 0 ? image.dateLabel : new File(image.path).getName());
        }
        return labels;
    }

    @Test
    public void gridListsThePhotosNewestFirst() {
        ImageProductionActivity activity = openPicker(app, null);
        ArrayList<String> labels = labels(grid(activity));
        assertEquals(5, labels.size());
        assertEquals("IMG_newer.jpg", labels.get(1));
        assertEquals("IMG_new.jpg", labels.get(2));
        assertEquals("IMG_old.jpg", labels.get(4));
        assertEquals("All photos", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void headersSplitByDayAndShowTheYearOnlyForPastYears() {
        ImageProductionActivity activity = openPicker(app, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        ShadowLooper.idleMainLooper();
        TextView today = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time_header);
        assertEquals(new SimpleDateFormat("MMM dd").format(new Date(NOW * 1000)), today.getText().toString());
        list.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        TextView old = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_time_header);
        assertEquals("Mar 05 2020", old.getText().toString());
    }

    @Test
    public void pickInGalleryModeOpensTheViewerAtThatPicture() {
        ImageProductionActivity activity = openPicker(app, null);
        click((RecyclerView) activity.findViewById(R.id.recyclerview), 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowProductionImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("select_image_from_gallery", next.getStringExtra("select_image_from_where"));
        assertEquals(1, next.getIntExtra("select_position", -1));
        assertEquals("All photos", next.getStringExtra("select_image_folder_path"));
    }

    @Test
    public void pickInEditModeOpensTheEditor() {
        ImageProductionActivity activity = openPicker(app, "from_homepage_edit");
        click((RecyclerView) activity.findViewById(R.id.recyclerview), 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(camera, "IMG_newer.jpg").getPath(), next.getStringExtra(EditImageActivity.FILE_PATH));
        assertTrue(next.getStringExtra(EditImageActivity.EXTRA_OUTPUT).matches(".*/DCIM/Camera Selfie/IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals("single_image_to_edit", next.getStringExtra(EditImageActivity.IMAGE_FROM_WHERE));
    }

    @Test
    public void pickInCutoutModeOpensTheCutoutScreen() {
        ImageProductionActivity activity = openPicker(app, "from_homepage_cutout");
        click((RecyclerView) activity.findViewById(R.id.recyclerview), 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(camera, "IMG_old.jpg")), next.getParcelableExtra("CUTOUT_EXTRA_SOURCE"));
    }

    @Test
    public void favoritesFolderIsRowZeroWithTheStoredFavorites() {
        String video = new File(camera, "VID_1.mp4").getPath();
        ContentValues row = new ContentValues();
        row.put("favorite_path", video);
        row.put("favorite_time", NOW - 60);
        row.put("favorite_duration", 75000);
        FavoriteDbHelper.getInstance(app).getWritableDatabase().insert("favorite_table", null, row);
        ImageProductionActivity activity = openPicker(app, null);
        activity.findViewById(R.id.title).performClick();
        RecyclerView folders = activity.findViewById(R.id.folder_list);
        ShadowLooper.idleMainLooper();
        TextView name = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_folder_name);
        TextView size = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_folder_size);
        assertEquals("My Favorites", name.getText().toString());
        assertEquals("1 picture", size.getText().toString());
        click(folders, 0);
        assertEquals(2, grid(activity).images.size());
        assertEquals(video, grid(activity).images.get(1).path);
        assertEquals(RecyclerView.GONE, folders.getVisibility());
    }
}
