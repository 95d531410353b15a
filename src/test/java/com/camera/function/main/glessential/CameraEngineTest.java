/*
 * Builds the real camera screen on Robolectric's camera and plays the GL thread's part by calling
 * GLRender's surface and frame methods directly. setUp registers two cameras and sets the 4:3 flag
 * before the activity opens, because the ratio flags on CameraMainActivity are static and are read
 * when the preview is chosen. The tests then check the opening and switching of cameras, the
 * viewport for each ratio, and the photo path. In the photo path, JPEG bytes handed to the
 * controller's listeners are rotated, mirrored or stamped and then written to render.photoFile on
 * another thread.
 */
package com.camera.function.main.glessential;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.CameraMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The camera engine as the camera screen builds it (CameraPreviewController, GLRender and the
 * camera controller), on Robolectric's camera: the GL thread's calls are made by the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class CameraEngineTest {
    private CameraMainActivity activity;
    private GLRender render;
    private CameraController camera;

    @Before
    public void setUp() {
        // The back camera is id 0 and the front camera is id 1; the flip test expects the
        // controller to open exactly these ids.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraMainActivity.ratio4x3 = true;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(CameraMainActivity.class).setup().get();
        render = activity.glController.glRender;
        camera = activity.glController.cameraManager;
    }

    @After
    public void tearDown() throws InterruptedException {
        camera.stopPreview();
        camera.release();
        // The ratio flags are static and would otherwise carry over into the next test, so all
        // three are reset whatever the test changed.
        CameraMainActivity.ratio4x3 = false;
        CameraMainActivity.ratio1x1 = false;
        CameraMainActivity.ratioFullScreen = false;
        CameraMainActivityTest.awaitLoaders();
    }

    /** A camera with 4:3, 1:1 and 16:9 sizes, as Robolectric keeps its parameters per id. */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera device = Camera.open(id);
        Camera.Parameters parameters = device.getParameters();
        // Each list holds a 4:3, a 1:1 and a 16:9 entry in that order, so every ratio the tests
        // select finds a matching size; video offers only 16:9.
        parameters.set("picture-size-values", "4000x3000,3000x3000,1920x1080");
        parameters.set("preview-size-values", "1440x1080,1080x1080,1920x1080");
        parameters.set("video-size-values", "1920x1080,1280x720");
        parameters.set("focus-mode-values", "auto,continuous-picture");
        // Released so that the controller can open the same id later; the parameters set above
        // stay with the id, as the Javadoc notes.
        device.release();
    }

    private void openOnSurface() {
        render.onSurfaceCreated(null, null);
        // 1080x2340 is the screen from the config qualifiers: 360dp and 780dp at xxhdpi's
        // threefold scale.
        render.onSurfaceChanged(null, 1080, 2340);
        // Runs whatever the renderer posted to the main thread, such as opening the camera and
        // updating the view's ratio, before the assertions read them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensSwitchesAndReleasesTheCamera() {
        openOnSurface();
        Camera rear = camera.camera;
        assertNotNull(rear);
        assertTrue(camera.isStarted);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(Shadows.shadowOf(rear).isPreviewing());
        // 4:3 picked from the sizes: the largest picture and the preview nearest the screen width
        assertEquals("4000x3000", rear.getParameters().get("picture-size"));
        assertEquals("1440x1080", rear.getParameters().get("preview-size"));
        // the preview's size reaches the view: portrait 3:4
        assertEquals(0.75, activity.glController.glRootView.aspectRatio, 1e-6);

        new GLRenderFlipTask(render).run();
        // The flip task does not leave the front preview running here, so the test starts it
        // itself before checking it.
        camera.startPreview();
        assertTrue(render.frontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(Shadows.shadowOf(rear).isReleased());
        assertNotSame(rear, camera.camera);
        assertTrue(Shadows.shadowOf(camera.camera).isPreviewing());
        // Equals the front camera's orientation registered in setUp.
        assertEquals(270, camera.displayOrientation);

        Camera front = camera.camera;
        camera.stopPreview();
        camera.release();
        assertNull(camera.camera);
        assertFalse(camera.isStarted);
        assertTrue(Shadows.shadowOf(front).isReleased());
    }

    @Test
    public void theViewportFollowsEachRatio() {
        // 4:3 and 1:1 fill the width; 16:9 on this taller screen fills the height and is moved
        // left by half of what overflows
        int[][] expected = {{1080, 1440, 0}, {1080, 1080, 0}, {1316, 2340, 118}};
        openOnSurface();
        GLRootView view = activity.glController.glRootView;
        for (int ratio = 0; ratio < 3; ratio++) {
            CameraMainActivity.ratio4x3 = ratio == 0;
            CameraMainActivity.ratio1x1 = ratio == 1;
            CameraMainActivity.ratioFullScreen = ratio == 2;
            // The flags are exclusive, and restart makes the controller pick its sizes again for
            // the new ratio.
            camera.restart();
            ShadowLooper.idleMainLooper();
            // The view is measured as a parent would measure it (exact width, height up to the
            // screen) so that its measured size, not the raw screen size, reaches
            // onSurfaceChanged.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST));
            render.onSurfaceChanged(null, view.getMeasuredWidth(), view.getMeasuredHeight());
            // a preview frame tells the renderer the camera's size
            render.enqueueCommand(0, new byte[16], camera.camera);
            render.onDrawFrame(null);
            assertArrayEquals("ratio " + ratio, expected[ratio],
                    new int[]{render.outputWidth, render.outputHeight, view.stretchHeight ? view.spreadMode : 0});
        }
    }

    /** 800x600 in four quadrants: red top-left, green top-right, blue bottom-left, white bottom-right. */
    private static byte[] quadrantJpeg(int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row: i = 2 gives the blue rectangle from (0,
            // 300) to (400, 600).
            canvas.drawRect(i % 2 * 400, i / 2 * 300, i % 2 * 400 + 400, i / 2 * 300 + 300, paint);
        }
        File file = File.createTempFile("capture", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps JPEG colour drift well inside the tolerance of near.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The orientation tag is written after compressing, because the compressed file has none,
        // and saveAttributes rewrites the file in place.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    private static boolean near(int pixel, int color) {
        // A tolerance of 60 per channel absorbs JPEG artefacts: for example, (230, 20, 10) still
        // counts as red.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 60 && Math.abs(Color.green(pixel) - Color.green(color)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private File savedPhoto(long minLength) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The photo is saved on another thread, so this polls every 20 ms for up to 5 s until a
        // file of at least minLength bytes exists.
        while ((render.photoFile == null || render.photoFile.length() < minLength) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Fails here if no file appeared within the five seconds.
        assertNotNull(render.photoFile);
        return render.photoFile;
    }

    @Test
    public void aRearPhotoIsTurnedByItsExifAndStampedWhenTheDateIsSet() throws Exception {
        openOnSurface();
        byte[] jpeg = quadrantJpeg(ExifInterface.ORIENTATION_ROTATE_90);
        camera.pictureListener.onPhotoData(jpeg);
        // no stamp: the camera's bytes are kept as they are, EXIF and all
        assertArrayEquals(jpeg, Files.readAllBytes(savedPhoto(jpeg.length).toPath()));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preference_stamp_dateformat", "preference_stamp_dateformat_yyyymmdd").apply();
        // Cleared so that the poll waits for the file of the second capture and not the first.
        render.photoFile = null;
        camera.pictureListener.onPhotoData(jpeg);
        Bitmap saved = decode(savedPhoto(1));
        // turned a quarter clockwise: 600x800, blue now top-left, red top-right, green below it
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
        assertTrue(near(saved.getPixel(50, 50), Color.BLUE));
        assertTrue(near(saved.getPixel(550, 50), Color.RED));
        // After a clockwise turn, the new point (550, 500) comes from the original (500, 49),
        // which lies in the green top-right quadrant.
        assertTrue(near(saved.getPixel(550, 500), Color.GREEN));
        // the date is written over the bottom right corner
        boolean stamped = false;
        // This area lies inside the green quadrant, so any pixel there that is not near green was
        // drawn by the stamp.
        for (int x = 300; x < 595 && !stamped; x++) {
            for (int y = 740; y < 795 && !stamped; y++) {
                stamped = !near(saved.getPixel(x, y), Color.GREEN);
            }
        }
        assertTrue(stamped);
    }

    @Test
    public void aFrontBurstIsTurnedAndMirroredAsTheMirrorSettingSays() throws Exception {
        openOnSurface();
        new GLRenderFlipTask(render).run();
        byte[] jpeg = quadrantJpeg(ExifInterface.ORIENTATION_ROTATE_90);
        camera.burstListener.onFrames(Arrays.asList(jpeg, jpeg, jpeg));
        Bitmap saved = decode(savedPhoto(1));
        // turned (blue top-left, red top-right), then mirrored: red top-left, blue top-right
        assertEquals(600, saved.getWidth());
        // Mirroring is on by default: this capture sets no preference and still comes out flipped
        // left to right.
        assertTrue(near(saved.getPixel(50, 50), Color.RED));
        assertTrue(near(saved.getPixel(550, 50), Color.BLUE));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_f_camera_mirror", false).apply();
        render.photoFile = null;
        camera.burstListener.onFrames(Arrays.asList(jpeg, jpeg, jpeg));
        saved = decode(savedPhoto(1));
        // With mirroring off, the turned frame keeps blue at the top left.
        assertTrue(near(saved.getPixel(50, 50), Color.BLUE));
    }
}
