/*
 * Runs the picture review screen under Robolectric with native graphics. Each test works on a real
 * JPEG that is written into the camera's save folder and registered in the installed media store,
 * and then checks what each button starts, keeps or deletes. setUp installs the media store, adds
 * an accelerometer and writes the capture, and tearDown shuts the store down. start opens the
 * screen on the current picture with a rotation extra, and galleryPath reads the stored path back.
 * leave presses back or cancel and pumps the main looper until the activity finishes. turnDevice
 * feeds accelerometer readings to the activity's listeners and returns the bitmap it shows next.
 */
package com.camera.function.main.ui;

import com.bestselfie.sticker.LegacyMediaStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The picture review as the camera opens it after a capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowPictureActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * One sensor object per test instance. It is registered in setUp, and turnDevice sends events
     * for this same sensor, so listeners registered for it receive them.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Reassigned by every capture call, so start and galleryPath always refer to the most recent
     * file, including the second and third captures in the deletion test.
     */
    private File picture;
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() throws Exception {
        // Installed before capture runs, because capture inserts a row through the content
        // resolver.
        mediaStore = LegacyMediaStore.install();
        // Added before any activity is built, so the accelerometer already exists when the screen
        // starts.
        shadowOf(sensors).addSensor(accelerometer);
        capture();
    }

    @After
    public void tearDown() {
        mediaStore.shutdown();
    }

    /** A 4:3 capture (80x60, red top-left corner) in the save folder and the gallery, as the camera leaves it. */
    private void capture() throws Exception {
        // The folder is derived from the save-folder setting. The edit test compares its output's
        // parent against this file's parent, so both must come from the same place.
        picture = new File(StorageUtil.getSaveDirectory(new CameraStateUtil(app).getSaveFolder()), ImageFileUtil.newFileName());
        // An 80x60 bitmap is 4:3 landscape. The 20x20 red square in the top-left corner lets the
        // rotation test tell which way the shown bitmap was turned.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 20, 20, red);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // JPEG at quality 95 smears the square's edges, which is why red() compares against a
            // midpoint instead of exact colors.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        // Only the _data column is written, and galleryPath later looks the row up by that same
        // column.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private CameraShowPictureActivity start(int rotation) {
        Intent intent = new Intent(app, CameraShowPictureActivity.class);
        intent.putExtra("saved_image_file", picture.getPath());
        intent.putExtra("saved_image_rotation", rotation);
        // setup() drives the activity through create, start and resume, so its views and listeners
        // exist when this returns.
        return Robolectric.buildActivity(CameraShowPictureActivity.class, intent).setup().get();
    }

    private String galleryPath(Uri uri, String selection) {
        // With a null selection no arguments are bound, and the first row behind the given uri is
        // read. The share test relies on this to resolve its stream uri.
        try (Cursor row = app.getContentResolver().query(uri, new String[]{"_data"}, selection,
                selection == null ? null : new String[]{picture.getPath()}, null)) {
            // Returns null when no row matches, which is how the deletion test sees that the
            // gallery row is gone.
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    private static void leave(CameraShowPictureActivity activity, boolean back) throws InterruptedException {
        if (back) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            activity.findViewById(R.id.cancel_layout).performClick();
        }
        // Waits up to 250 rounds of 20 ms, about 5 s. The real sleep lets background work run,
        // idle then runs what it posted, and the loop stops early once the activity is finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void saveKeepsThePictureAndOpensTheShareScreen() {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.save_layout).performClick();
        // Advances the main looper by 500 ms so that delayed work posted by the save click runs
        // before the started intent is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(picture.getPath(), share.getStringExtra("extra_output"));
        assertTrue(share.getBooleanExtra("enter_from_camera", false));
        // Saving finishes the screen but leaves the file in place.
        assertTrue(activity.isFinishing() && picture.exists());
        assertEquals(picture.getPath(), galleryPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?"));
    }

    @Test
    public void editOpensTheEditorWithANewOutputFile() {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.edit_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(picture.getPath(), edit.intent.getStringExtra(EditImageActivity.FILE_PATH));
        assertEquals("single_image_to_edit", edit.intent.getStringExtra(EditImageActivity.IMAGE_FROM_WHERE));
        File output = new File(edit.intent.getStringExtra(EditImageActivity.EXTRA_OUTPUT));
        // The editor's output file must sit in the same folder as the capture. Its name must match
        // IMG_, 8 digits, underscore, 6 digits, .jpg, for example IMG_20240101_120000.jpg.
        assertEquals(picture.getParentFile(), output.getParentFile());
        assertTrue(output.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void shareSendsThePictureFromTheGallery() {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_snackbar).getVisibility());
        activity.findViewById(R.id.share_more).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT, the way a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream uri is resolved through the media store, and it must lead back to the
        // capture's path.
        assertEquals(picture.getPath(), galleryPath((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), null));
    }

    /** Back first closes the share panel; cancel and back delete the unsaved picture and its row; a saved one stays. */
    @Test
    public void unsavedPictureIsDeletedOnLeaving() throws Exception {
        CameraShowPictureActivity activity = start(0);
        activity.findViewById(R.id.share_layout).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the share panel open, back only closes it. 400 ms of looper time lets the hide run
        // before visibility is checked.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.my_snackbar).getVisibility());
        assertFalse(activity.isFinishing());

        // Cancel must both delete the file and remove its gallery row.
        leave(activity, false);
        assertTrue(activity.isFinishing());
        assertFalse(picture.exists());
        assertEquals(null, galleryPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?"));

        // Each capture writes a fresh file and row, so every step below works on a new picture.
        capture();
        leave(start(0), true);
        assertFalse(picture.exists());

        capture();
        activity = start(0);
        activity.findViewById(R.id.save_layout).performClick();
        // After save, back leaves the file on disk.
        leave(activity, true);
        assertTrue(activity.isFinishing() && picture.exists());
    }

    private Bitmap turnDevice(ImageView image, float x, float y) {
        // A reading of (x, y, 0) stands for gravity along the device axes. The nanoTime timestamp
        // gives each event a later time than the one before.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, y, 0}).setTimestamp(System.nanoTime()).build());
        // Assumes the view holds a BitmapDrawable after handling the event, and returns that
        // bitmap so its size and pixels can be checked.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Red or white, whichever the JPEG-blurred pixel is nearer to. */
    private static boolean red(int pixel) {
        // Red has a green channel near 0 and white near 255, so 128 splits blurred pixels between
        // the two.
        return Color.green(pixel) < 128;
    }

    /**
     * Turned a quarter clockwise, the device shows the picture turned a quarter back, upright for
     * the viewer; a capture made sideways (rotation 90) then fills the screen.
     */
    @Test
    public void pictureTurnsAgainstTheDevice() {
        ImageView image = (ImageView) start(90).findViewById(R.id.image);
        // Worked case: with x = -9.8 and rotation 90, the 80x60 capture is shown as a 60x80
        // bitmap. The red top-left corner ends up bottom-left, so pixel (5, 75) is red, and the
        // portrait image uses CENTER_CROP.
        Bitmap shown = turnDevice(image, -9.8f, 0);
        assertEquals(60, shown.getWidth());
        assertTrue(red(shown.getPixel(5, 75)));
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());

        // With y = 9.8 the device is upright, so the bitmap is 80 wide again, red stays at (5, 5),
        // and CENTER_INSIDE is used.
        shown = turnDevice(image, 0, 9.8f);
        assertEquals(80, shown.getWidth());
        assertTrue(red(shown.getPixel(5, 5)));
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
    }
}
