/*
 * Robolectric tests that drive CameraMainActivity from its start intent through preview, capture,
 * recording, camera switching and the effect panels. Each test grants permissions, builds the
 * activity through setup and then calls the renderer's surface and frame callbacks itself, because
 * no GL thread runs them here. A shadow Camera returns a fixed blue JPEG from takePicture, and
 * setUp registers two cameras whose parameter lists the screen chooses from. Some state is static
 * and outlives a test (the click guard, the mode page, the ratio flags, loader threads), so setUp
 * and tearDown reset it. Work done on other threads is awaited by polling the main looper against
 * a five-second wall-clock limit.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.effect.render.program.group.RenderProgramGroup;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.DoubleTapGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The camera screen started as the home screen's camera button starts it, on Robolectric's camera
 * (a rear and a front one); the test makes the GL thread's calls (surface, frames) itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = CameraMainActivityTest.JpegCamera.class)
public class CameraMainActivityTest {
    /** The camera hands the test's JPEG to a picture callback. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test can reach
         * them only through a static field; setUp fills it before any activity is built.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            // The JPEG is delivered at once, on the calling thread, and the shutter and raw
            // callbacks are never called; a null final callback gets nothing.
            if (callback != null) {
                callback.onPictureTaken(jpeg, null);
            }
        }
    }

    private Application app;
    private ActivityController<CameraMainActivity> controller;
    private CameraMainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The click guard is static: a click of the last test must not block this one's
        Field lastKey = DoubleTapGuard.class.getDeclaredField("lastKey");
        lastKey.setAccessible(true);
        // The receiver is null because the field is static; clearing it lets the first click of
        // this test through.
        lastKey.set(null, null);
        // Id 0 is the rear camera mounted at 90 degrees and id 1 the front one at 270; the screen
        // opens id 0 first, which theScreenStartsAndThePreviewsCameraOpens checks.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // The values set on an opened camera's parameters are still there at the screen's own
            // open, which aFlashModeTheCameraLacksIsSkipped also relies on when it replaces the
            // flash list.
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("picture-size-values", "4000x3000,1920x1080");
            // 1440x1080 is the 4:3 preview seen first and 1920x1080 the 16:9 one that the ratio
            // test waits for after choosing full screen.
            parameters.set("preview-size-values", "1440x1080,1920x1080");
            parameters.set("video-size-values", "1920x1080,1280x720");
            parameters.set("flash-mode-values", "off,auto,on,torch");
            parameters.set("focus-mode-values", "auto,continuous-picture");
            parameters.set("whitebalance-values", "auto,daylight,cloudy-daylight");
            // The current white balance starts at auto, so the pro-mode test can see it turn to
            // daylight.
            parameters.set("whitebalance", "auto");
            camera.release();
        }
        // A 400x300 bitmap in one colour compressed at quality 90; the saved photo is later
        // compared with these bytes exactly.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        JpegCamera.jpeg = out.toByteArray();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Null when the test built no activity, so there is nothing to unwind.
        if (controller != null) {
            // the mode page is static: back to the photo page for the next test
            while (IndicatorMode.getCurrentIndex() > 0) {
                activity.indicatorView.scrollToPrevious(false);
            }
            // Pausing before destroying lets the activity release the camera as it does on a real
            // exit.
            controller.pause().destroy();
        }
        // Static flags: without the reset, a ratio chosen in one test would be read at the next
        // start.
        CameraMainActivity.ratio4x3 = false;
        CameraMainActivity.ratioFullScreen = false;
        CameraMainActivity.ratio1x1 = false;
        // Called after destroy, so loaders started in this test end before the next one begins.
        awaitLoaders();
    }

    /**
     * Waits for the loaders that the camera screen starts on plain threads, so that none runs on
     * into a later test (FilterLoadTask clears the shared favorites).
     */
    public static void awaitLoaders() throws InterruptedException {
        // Thread.getAllStackTraces is a snapshot, so a loader started after this line is not seen.
        // A thread is joined when any of its frames belongs to one of the two classes, and break
        // stops the inner loop so it is joined once. The join has no timeout: a loader that never
        // ends blocks the teardown.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                String name = frame.getClassName();
                if (name.equals(FilterLoadTask.class.getName()) || name.equals(CameraMainActivity$14.class.getName())) {
                    entry.getKey().join();
                    break;
                }
            }
        }
    }

    /** As CameraHomePageActivity's camera button starts it, the GL surface then made. */
    private void start(String... permissions) {
        // With no arguments nothing is granted, which is how
        // withoutPermissionTheCameraWaitsForTheDialogsAllow reaches the permission dialog.
        shadowOf(app).grantPermissions(permissions);
        Intent intent = new Intent(app, CameraMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup runs the activity through create, start, resume and making it visible before the
        // test touches it.
        controller = Robolectric.buildActivity(CameraMainActivity.class, intent).setup();
        activity = controller.get();
        GLRender render = activity.glRender;
        // The GL and config arguments are null; the renderer code reached in these tests works
        // without them.
        render.onSurfaceCreated(null, null);
        // A 1080x1440 portrait surface; the collage test's expected size is derived from these
        // frames.
        render.onSurfaceChanged(null, 1080, 1440);
        // Advancing the paused looper clock 500 ms runs the messages the start posted with delays
        // up to that.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The shutter, then the camera's focus answers and it shoots. */
    private void shoot() {
        // R.id.tpb is the shutter button, used the same way in the video and collage tests.
        activity.findViewById(R.id.tpb).performClick();
        Camera camera = activity.glController.cameraManager.camera;
        // The focus callback is answered only when the screen asked for focus; reporting success
        // lets the capture go on to takePicture.
        if (shadowOf(camera).hasRequestedAutoFocus()) {
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
        }
    }

    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Converts the timeout to a nanosecond deadline, e.g. 5000 ms gives 5,000,000,000 ns, and
     * returns null if no activity was started by then. The real 20 ms sleep lets other threads
     * save, and idling the looper 50 ms runs what they posted back. getNextStartedActivity removes
     * the intent from the queue, so each started activity is returned once.
     */
    private Intent nextActivity(long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1000000L;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.nanoTime() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return next;
    }

    @Test
    public void theScreenStartsAndThePreviewsCameraOpens() {
        start(CAMERA);
        CameraController camera = activity.glController.cameraManager;
        // isStarted, a previewing shadow camera and the rear id together show the camera came up
        // on start without any click.
        assertTrue(camera.isStarted);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertFalse(activity.glRender.frontCamera);
        assertTrue(CameraMainActivity.ratio4x3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tpb).getVisibility());
    }

    @Test
    public void withoutPermissionTheCameraWaitsForTheDialogsAllow() {
        start();
        CameraController camera = activity.glController.cameraManager;
        // Without the permissions the camera stays closed and the dialog waits for the user.
        assertFalse(camera.isStarted);
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.tv_permission_allow).performClick();
        // The dialog's allow button asks for exactly the two permissions in CAMERA, in that order.
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granted before the callback so that a permission check made inside it sees them; the
        // result codes are 0, PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(1, CAMERA, new int[]{0, 0});
        assertTrue(camera.isStarted);
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void aShutterClickSavesThePhotoAndOpensItsReview() throws Exception {
        // apply updates the in-memory preferences at once, so the activity built next sees review
        // switched on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_review_pictures", true).apply();
        start(CAMERA);
        shoot();
        Intent review = nextActivity(5000);
        assertNotNull(review);
        assertEquals(CameraShowPictureActivity.class.getName(), review.getComponent().getClassName());
        File photo = new File(review.getStringExtra("saved_image_file"));
        // The file holds the shadow's bytes unchanged, so the photo is written as it came from the
        // camera.
        assertArrayEquals(JpegCamera.jpeg, Files.readAllBytes(photo.toPath()));
        assertTrue(review.hasExtra("saved_image_rotation"));
        assertEquals(0, activity.glController.captureState);
    }

    @Test
    public void withoutReviewTheSavedPhotoBecomesTheGalleryThumbnail() throws Exception {
        start(CAMERA);
        shoot();
        long end = System.currentTimeMillis() + 5000;
        // Both conditions are needed: the tint flag and the thumbnail drawable are set separately,
        // and assertTrue fails the test once the five seconds pass.
        while (!activity.galleryTintEnabled || activity.thumbnailView.getDrawable() == null) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // With review left off, the shot starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchCameraReopensTheOtherCamera() throws Exception {
        start(CAMERA);
        GLRender render = activity.glRender;
        activity.findViewById(R.id.switch_camera).performClick();
        // The click turns capture off straight away, before any frame is drawn.
        assertFalse(CameraMainActivity.captureEnabled);
        // The GL thread takes the snapshot; the flip is drawn 400 ms later with the next frame
        long end = System.currentTimeMillis() + 5000;
        while (activity.blurContainer.getVisibility() != View.VISIBLE) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        render.onDrawFrame(null);
        ShadowLooper.idleMainLooper();
        // the next frame ends the switch: the snapshot stays up at least a second
        render.onDrawFrame(null);
        // Two seconds of looper time cover the snapshot's minimum second on screen before it is
        // hidden.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(render.frontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(activity.glController.cameraManager.isStarted);
        assertTrue(CameraMainActivity.captureEnabled);
        assertEquals(View.GONE, activity.blurContainer.getVisibility());
    }

    @Test
    public void aFlashModeTheCameraLacksIsSkipped() throws Exception {
        // Opened before start so the screen's own open finds a flash list without auto.
        Camera back = Camera.open(0);
        back.getParameters().set("flash-mode-values", "off,on,torch");
        back.release();
        start(CAMERA);
        activity.findViewById(R.id.ib_flash).performClick();
        // One click from off would give auto, as in the next test; with auto missing from the list
        // the mode goes on to on.
        assertEquals("on", activity.glController.cameraManager.camera.getParameters().getFlashMode());
    }

    @Test
    public void flashAndRatioChangesReachTheCameraAndThePreferences() throws Exception {
        start(CAMERA);
        CameraController camera = activity.glController.cameraManager;
        assertEquals("off", camera.camera.getParameters().getFlashMode());
        // One click moves the mode from off to auto.
        activity.findViewById(R.id.ib_flash).performClick();
        assertEquals("auto", camera.camera.getParameters().getFlashMode());
        // The preference keeps the mode with a flash_ prefix, the same form the late-open test
        // stores.
        assertEquals("flash_auto", PreferenceManager.getDefaultSharedPreferences(app).getString("preference_flash", null));

        // 4:3 to full screen: the camera restarts with the 16:9 preview
        assertEquals("1440x1080", camera.camera.getParameters().get("preview-size"));
        // R.id.ib_ratio moves the ratio from 4:3 to full screen, which the two static flags show
        // at once.
        activity.findViewById(R.id.ib_ratio).performClick();
        assertTrue(CameraMainActivity.ratioFullScreen);
        assertFalse(CameraMainActivity.ratio4x3);
        // the last frame is blurred over the preview, then the camera restarts on its own thread
        long end = System.currentTimeMillis() + 5000;
        // The preview size changes only when the restart on the other thread is done, so it is
        // polled with the same time limit.
        while (!"1920x1080".equals(camera.camera.getParameters().get("preview-size"))) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // the flash chosen is stored for the next start
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After pause and resume the camera is opened again and the mode comes from the stored
        // preference, not from the earlier camera.
        assertEquals("auto", activity.glController.cameraManager.camera.getParameters().getFlashMode());
    }

    @Test
    public void theStoredFlashReachesACameraThatOpensLate() {
        // flash_on is stored before the activity exists, so only the preference can carry it to
        // the camera.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_flash", "flash_on").apply();
        shadowOf(app).grantPermissions(CAMERA);
        // Built without start() so the surface is not created straight after setup.
        controller = Robolectric.buildActivity(CameraMainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Created 500 ms of looper time after setup; the flash is read only after this and an
        // idle.
        activity.glRender.onSurfaceCreated(null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("on", activity.glController.cameraManager.camera.getParameters().getFlashMode());
    }

    @Test
    public void aSwipeToTheVideoPageMakesTheShutterRecord() throws Exception {
        // RECORD_AUDIO is granted as well, which the recording tests need.
        start(CAMERA[0], CAMERA[1], Manifest.permission.RECORD_AUDIO);
        activity.glController.swipeListener.onFastSwipeLeft();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Index 1 is the video page; on it the ratio button is hidden and the video size button
        // shown.
        assertEquals(1, IndicatorMode.getCurrentIndex());
        assertTrue(activity.videoPageOn);
        assertEquals(View.GONE, activity.findViewById(R.id.ib_ratio).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_video_size).getVisibility());
        activity.findViewById(R.id.tpb).performClick();
        assertTrue(activity.recordingUiShown);
        // 600 ms of looper time pass between the click that starts recording and the click that
        // stops it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.tpb).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.recordingUiShown);
        // The swipe back to the photo page turns videoPageOn off again.
        activity.glController.swipeListener.onFastSwipeRight();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.videoPageOn);
    }

    @Test
    public void aRecordingStartedAndStoppedOpensTheVideoReview() throws Exception {
        start(CAMERA[0], CAMERA[1], Manifest.permission.RECORD_AUDIO);
        View shutter = activity.findViewById(R.id.tpb);
        // The down time is kept so the later ACTION_UP carries the same gesture start.
        long down = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // a long press, then message 275 starts the recording 200 ms later
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 250, TimeUnit.MILLISECONDS);
        assertTrue(CameraMainActivity.videoRecording);
        assertTrue(activity.recordingUiShown);
        // Thread.sleep moves only the wall clock; the looper's clock moves only through
        // idleMainLooper.
        Thread.sleep(300);
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // shorter than 1.2 s: the stop waits until 1.9 s after the start
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent review = nextActivity(5000);
        assertNotNull(review);
        assertEquals(CameraShowVideoActivity.class.getName(), review.getComponent().getClassName());
        File video = new File(review.getStringExtra("saved_media_file"));
        // The saved file must hold data, not just exist.
        assertTrue(video.length() > 0);
        assertFalse(CameraMainActivity.videoRecording);
        assertFalse(activity.recordingUiShown);
    }

    /** Lays out the list and taps its item at position. */
    private void tapItem(View list, int position) {
        // The cast requires every list passed in to be a RecyclerView.
        RecyclerView recycler = (RecyclerView) list;
        // Scrolling and then idling lets the list lay out and bind the row; without it
        // findViewHolderForAdapterPosition returns null and the next line throws.
        recycler.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the row is drawn on the screen, where a finger can tap it
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(item.isShown() && item.getHeight() > 0 && item.getGlobalVisibleRect(new Rect()));
        item.performClick();
        // 600 ms of looper time run whatever the click posted before the caller asserts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aChosenFilterReachesTheRendererAndIsStored() {
        start(CAMERA);
        activity.findViewById(R.id.ib_filter).performClick();
        ShadowLooper.idleMainLooper();
        // The filter button shows the filter list without any delay.
        assertEquals(View.VISIBLE, activity.filterRecyclerView.getVisibility());
        // the panel has its 200 dp just above the mode indicator
        View panel = activity.findViewById(R.id.effect_panel);
        // 200 dp at xxhdpi's scale of 3 is 600 px.
        assertEquals(600, panel.getHeight());
        assertEquals(activity.findViewById(R.id.indicator_layout).getTop(), panel.getBottom());
        // Position 5 must give FilterType.values()[5], so the list shows the filters in enum
        // order.
        tapItem(activity.filterRecyclerView, 5);
        assertEquals(FilterType.values()[5], activity.glRender.filterType);
        // The filter is stored under its enum name.
        assertEquals(FilterType.values()[5].name(), PreferenceManager.getDefaultSharedPreferences(app).getString("preference_filter_type", null));
        // the next start draws it again; "none" forgets it
        controller.pause().destroy();
        start(CAMERA);
        assertEquals(FilterType.values()[5], activity.glRender.filterType);
        activity.findViewById(R.id.close_filter).performClick();
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        // A null read shows the key was removed, not stored as some value meaning none.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("preference_filter_type", null));
    }

    @Test
    public void anEffectChoiceReachesTheRenderer() throws Exception {
        start(CAMERA);
        // renderProgram is private, so it is read through reflection before and after the choice.
        Field program = GLRender.class.getDeclaredField("renderProgram");
        program.setAccessible(true);
        Object plain = program.get(activity.glRender);
        activity.findViewById(R.id.ib_sticker).performClick();
        assertEquals(View.VISIBLE, activity.bottomRecycler.getVisibility());
        // Item 1 of effectScrollView opens effectList, whose item 2 is the effect chosen.
        tapItem(activity.effectScrollView, 1);
        assertEquals(View.VISIBLE, activity.effectList.getVisibility());
        tapItem(activity.effectList, 2);
        // The program is read only after a drawn frame, which is when the renderer changes it.
        activity.glRender.onDrawFrame(null);
        Object effect = program.get(activity.glRender);
        assertTrue(effect instanceof RenderProgramGroup);
        // Compared by reference: the renderer must hold a new program object, not the plain one.
        assertTrue(effect != plain);
        assertTrue(activity.effectPath.endsWith("50109_2"));
        // the panel's remove button: a plain pass again
        activity.findViewById(R.id.close_effect_panel).performClick();
        activity.glRender.onDrawFrame(null);
        // After removal the group holds exactly one filter, the plain pass.
        assertEquals(1, ((RenderProgramGroup) program.get(activity.glRender)).getFilters().size());
        assertNull(activity.effectPath);
    }

    @Test
    public void aBeautyLevelIsStored() {
        start(CAMERA);
        activity.findViewById(R.id.ib_beauty).performClick();
        assertEquals(View.VISIBLE, activity.beautyLayout.getVisibility());
        // Row 0, level 3 sets the skin level; after switching to big eyes, row 3, level 2 sets
        // that one, as the two stored values show.
        activity.beautyLevels[0][3].performClick();
        activity.findViewById(R.id.tv_beauty_bigeyes).performClick();
        ShadowLooper.idleMainLooper();
        activity.beautyLevels[3][2].performClick();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("preference_beauty_skin_level", 0));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("preference_beauty_bigeyes_level", 0));
        // The toggle is visible once levels have been chosen.
        assertEquals(View.VISIBLE, activity.beautyToggle.getVisibility());
    }

    @Test
    public void aWhiteBalanceChoiceReachesTheCameraParameters() throws Exception {
        start(CAMERA);
        activity.findViewById(R.id.ib_more).performClick();
        // Item 10 of the more list turns pro mode on.
        tapItem(activity.moreRecycler, 10);
        assertTrue(activity.proModeOn);
        activity.findViewById(R.id.pro_white_balance).performClick();
        assertEquals(View.VISIBLE, activity.whiteBalanceList.getVisibility());
        // The position comes from the same item list the adapter shows; a missing value would give
        // -1 and fail in tapItem.
        tapItem(activity.whiteBalanceList, activity.whiteBalanceItems.indexOf("daylight"));
        // The preference is written at once, while the camera parameter changes later, hence the
        // poll.
        assertEquals("daylight", PreferenceManager.getDefaultSharedPreferences(app).getString("preference_white_balance", null));
        long end = System.currentTimeMillis() + 5000;
        while (!"daylight".equals(activity.glController.cameraManager.camera.getParameters().getWhiteBalance())) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aTwoByTwoCollageOfFourShotsIsComposedIntoOnePicture() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_review_pictures", true).apply();
        start(CAMERA);
        activity.findViewById(R.id.ib_collage).performClick();
        activity.findViewById(R.id.ib_collage_2x2).performClick();
        assertTrue(activity.collageActive);
        // Before each shot no activity has started, so the review opens only after the fourth.
        for (int shot = 0; shot < 4; shot++) {
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.findViewById(R.id.tpb).performClick();
            // Each shot is drawn as a frame, and the collage is made of these 1080x1440 surface
            // frames, not the 400x300 JPEG.
            activity.glRender.onDrawFrame(null);
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        Intent review = nextActivity(5000);
        assertEquals(CameraShowPictureActivity.class.getName(), review.getComponent().getClassName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the image size, without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(review.getStringExtra("saved_image_file"), bounds);
        // four 1080x1440 frames, each cut to a 1080 square, two by two
        assertEquals(2160, bounds.outWidth);
        assertEquals(2160, bounds.outHeight);
    }
}
