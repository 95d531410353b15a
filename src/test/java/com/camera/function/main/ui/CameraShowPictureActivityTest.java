package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.common.ShareActivity;
import com.bestselfie.sticker.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.camera.function.main.util.CameraStateUtil;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The picture review as the camera opens it after a capture (review pictures on). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowPictureActivityTest {
    private Application app;
    private File picture;
    private LegacyMediaStore mediaStore;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        mediaStore = LegacyMediaStore.install();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        capture();
    }

    /** A 4:3 capture (80x60, red top-left corner) in the save folder, entered in the gallery as the camera does. */
    private void capture() throws Exception {
        picture = new File(StorageUtil.getSaveDirectory(new CameraStateUtil(app).getSaveFolder()), ImageFileUtil.newFileName());
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 20, 20, red);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @After
    public void tearDown() {
        mediaStore.shutdown();
    }

    private CameraShowPictureActivity start(int rotation) {
        Intent intent = new Intent(app, CameraShowPictureActivity.class);
        intent.putExtra("saved_image_file", picture.getPath());
        intent.putExtra("saved_image_rotation", rotation);
        return Robolectric.buildActivity(CameraShowPictureActivity.class, intent).setup().get();
    }

    private int galleryRows() {
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{picture.getPath()}, null)) {
            return rows.getCount();
        }
    }

    private static void back(CameraShowPictureActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void awaitFinish(CameraShowPictureActivity activity) throws InterruptedException {
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void saveKeepsThePictureAndOpensTheShareScreen() {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.save_layout).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(picture.getPath(), share.getStringExtra("extra_output"));
        assertTrue(share.getBooleanExtra("enter_from_camera", false));
        assertTrue(activity.isFinishing());
        assertTrue(picture.exists());
        assertEquals(1, galleryRows());
    }

    @Test
    public void editOpensTheEditorWithANewOutputFile() {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.edit_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(2, edit.requestCode);
        assertEquals(picture.getPath(), edit.intent.getStringExtra(EditImageActivity.FILE_PATH));
        assertEquals("single_image_to_edit", edit.intent.getStringExtra(EditImageActivity.IMAGE_FROM_WHERE));
        File output = new File(edit.intent.getStringExtra(EditImageActivity.EXTRA_OUTPUT));
        assertEquals(picture.getParentFile(), output.getParentFile());
        assertTrue(output.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void shareSendsThePictureFromTheGallery() {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_snackbar).getVisibility());
        activity.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor row = app.getContentResolver().query(stream, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(picture.getPath(), row.getString(0));
        }
    }

    /**
     * Back first closes the share panel; cancel and back then delete the unsaved picture and its
     * gallery row, while a saved one stays.
     */
    @Test
    public void unsavedPictureIsDeletedOnLeaving() throws Exception {
        CameraShowPictureActivity activity = start(0);
        View panel = activity.findViewById(R.id.my_snackbar);
        activity.findViewById(R.id.share_layout).performClick();
        back(activity);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cancel_layout).performClick();
        awaitFinish(activity);
        assertTrue(activity.isFinishing());
        assertFalse(picture.exists());
        assertEquals(0, galleryRows());

        capture();
        activity = start(0);
        back(activity);
        awaitFinish(activity);
        assertFalse(picture.exists());

        capture();
        activity = start(0);
        activity.findViewById(R.id.save_layout).performClick();
        back(activity);
        assertTrue(activity.isFinishing());
        assertTrue(picture.exists());
    }

    private void turnDevice(float x, float y) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, 0})
                        .setTimestamp(System.nanoTime()).build());
    }

    /**
     * Turned a quarter clockwise, the device shows the picture turned a quarter back so that it
     * stays upright for the viewer; a capture made sideways (rotation 90) then fills the screen.
     */
    @Test
    public void pictureTurnsAgainstTheDevice() {
        CameraShowPictureActivity activity = start(90);
        ImageView image = (ImageView) activity.findViewById(R.id.image);

        turnDevice(-9.8f, 0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(80, shown.getHeight());
        assertEquals(Color.RED, closest(shown.getPixel(5, 75)));
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());

        turnDevice(0, 9.8f);
        shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(80, shown.getWidth());
        assertEquals(Color.RED, closest(shown.getPixel(5, 5)));
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
    }

    /** Red or white, whichever the (JPEG-blurred) pixel is nearer to. */
    private static int closest(int pixel) {
        return Color.green(pixel) < 128 ? Color.RED : Color.WHITE;
    }
}
