/*
 * Drives CutOutActivity, which erases parts of a picture to transparency, with built touch events
 * on its DrawView, and reads pixels of drawView.currentBitmap to see what was cleared. Each test
 * calls start to write a 300 by 300 PNG of three vertical colour bands to the cache and open the
 * screen on its Uri. It then switches modes by clicking the mode layouts and strokes with a
 * finger. Native graphics mode gives bitmaps real pixels, and two shadows make Environment and
 * MediaStore act as on a device so the picture loads and the save target is a plain path.
 * AsyncTasks run inline through runTasksInPlace.
 */
package com.jalrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.base.common.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/**
 * Registers both nested shadows for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CutOutActivityTest.DecodingMedia.class, CutOutActivityTest.PlainEnvironment.class})
public class CutOutActivityTest {
    /** Robolectric makes a folder of every public directory asked for, even a file's; Android makes none. */
    @Implements(Environment.class)
    public static class PlainEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Builds the path only; unlike Robolectric's default, no directory is created at it.
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    /** Robolectric answers MediaStore's getBitmap with a blank bitmap; this decodes the Uri as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream even when decoding fails; decodeStream returns
            // null for data it cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    // Band colour; assertions compare pixels to it exactly, so the loaded picture must keep
    // colours unchanged.
    private static final int A = Color.rgb(200, 100, 50);
    // Set by start, so every test must call start before anything else.
    private CutOutActivity activity;
    private DrawView drawView;

    @Before
    public void runTasksInPlace() {
        // Runs AsyncTask work on the calling thread, so loading and saving finish before control
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the screen as the gallery does, on a picture whose thirds have the given colours. */
    private void start(int left, int middle, int right) throws Exception {
        // ARGB_8888 stores alpha, so erased pixels read alpha 0 and untouched ones 255.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Columns 0–99 get left, 100–199 middle, 200–299 right; for example x = 150 is in
                // the middle band.
                picture.setPixel(x, y, x < 100 ? left : x < 200 ? middle : right);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded colours equal the ones set, which the tolerance test
            // depends on.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class);
        intent.putExtra("CUTOUT_EXTRA_SOURCE", Uri.fromFile(file));
        intent.putExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
        activity = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        // Idling finishes the posted load and layout before the DrawView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        drawView = activity.findViewById(R.id.drawView);
    }

    /** A touch with one pointer per x, y pair. */
    private static MotionEvent event(int action, float... xy) {
        // One pointer per x, y pair; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n − 1 in argument order, matching the pointer index packed into
            // the pointer actions.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Arguments after coords: meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, touchscreen source, flags 0.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, n, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A finger down at the first point, moved through the others, lifted at the last. */
    private void stroke(View view, float... points) {
        // Needs at least one pair; a single pair gives a down and an up at the same point, a tap.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, points[0], points[1]));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, points[i], points[i + 1]));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]));
        // Runs what the lifted finger posted before the caller reads pixels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int alpha(int x, int y) {
        // Alpha of the current bitmap at a pixel: 0 once erased, 255 where the opaque picture is
        // untouched.
        return Color.alpha(drawView.currentBitmap.getPixel(x, y));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manualEraseClearsPixelsUndoRestoresRedoClearsAgain() throws Exception {
        start(A, A, A);
        drawView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 40));
        // A popup window shows while the finger is down and closes when it lifts.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        drawView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 40));
        drawView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 40));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // (40, 40) lies on the stroke along y = 40 from x 20 to 100 and is cleared; (40, 120) is
        // away from it and stays opaque.
        assertEquals(0, alpha(40, 40));
        assertEquals(255, alpha(40, 120));

        // Undo brings back the erased pixel and redo clears it again.
        click(R.id.undo_layout);
        assertEquals(255, alpha(40, 40));
        click(R.id.redo_layout);
        assertEquals(0, alpha(40, 40));
    }

    @Test
    public void repairPutsBackErasedPixels() throws Exception {
        start(A, A, A);
        stroke(drawView, 20, 40, 60, 40, 100, 40);
        // Repair mode: the same stroke puts back the exact original colour, not merely opaque
        // pixels.
        click(R.id.repair_layout);
        stroke(drawView, 20, 40, 60, 40, 100, 40);
        assertEquals(A, drawView.currentBitmap.getPixel(40, 40));
    }

    @Test
    public void movesAndZoomsThePictureOnlyInMoveMode() throws Exception {
        start(A, A, A);
        View decor = activity.getWindow().getDecorView();
        View gestureView = activity.findViewById(R.id.gestureView);
        View picture = activity.findViewById(R.id.drawViewLayout);
        // getLocationInWindow gives the top-left in window coordinates, so cx, cy is the gesture
        // view's centre in the decor view that receives the events.
        int[] at = new int[2];
        gestureView.getLocationInWindow(at);
        float cx = at[0] + gestureView.getWidth() / 2f;
        float cy = at[1] + gestureView.getHeight() / 2f;
        click(R.id.move_layout);

        // A pinch: two fingers 40 px apart spread to 80 px apart, so the scale becomes 80 / 40 =
        // 2.
        decor.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx - 20, cy));
        // POINTER_DOWN with index 1 shifted into the action's pointer-index bits marks the second
        // finger going down.
        decor.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy));
        decor.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx - 40, cy, cx + 40, cy));
        decor.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 40, cy, cx + 40, cy));
        decor.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx - 40, cy));
        // Half a second of looper time lets posted and animated work settle before the scale is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2f, picture.getScaleX(), 0.01f);

        // A one-finger drag of 30 px moves the picture by 30 px, also at scale 2.
        stroke(decor, cx, cy, cx + 15, cy, cx + 30, cy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(30f, picture.getTranslationX(), 0.5f);

        // In manual mode the same drag leaves the translation at 30, so only move mode moves the
        // picture.
        click(R.id.manual_layout);
        stroke(decor, cx, cy, cx + 15, cy, cx + 30, cy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(30f, picture.getTranslationX(), 0.5f);
    }

    /** Auto mode with the area selection on: a lasso drawn with the finger. */
    private void lasso(float left, float top, float right, float bottom) {
        // Auto mode, then the area option, then a closed rectangle traced corner to corner:
        // top-left, top-right, bottom-right, bottom-left.
        click(R.id.auto_layout);
        click(R.id.auto_exclude_layout);
        stroke(drawView, left, top, right, top, right, bottom, left, bottom);
    }

    @Test
    public void autoEraseClearsTheTouchedColourInsideTheLassoOnly() throws Exception {
        start(A, A, A);
        // The lasso spans x 10–150 and y 10–200; a tap at (60, 100) inside it clears colour A
        // there and at (100, 150), while (250, 100) has the same colour but lies outside and
        // stays.
        lasso(10, 10, 150, 200);
        stroke(drawView, 60, 100);
        assertEquals(0, alpha(60, 100));
        assertEquals(0, alpha(100, 150));
        assertEquals(255, alpha(250, 100));
        assertTrue(activity.findViewById(R.id.undo_btn).isEnabled());
    }

    @Test
    public void toleranceClearTakesColoursStrictlyWithinHalfTheSliderOfTheTouchedOne() throws Exception {
        // The bands differ only in red: 200, 219 and 220. The lasso spans all three bands in x.
        start(A, Color.rgb(219, 100, 50), Color.rgb(220, 100, 50));
        lasso(5, 5, 315, 200);
        SeekBar slider = activity.findViewById(R.id.paint_size);
        slider.setProgress(40);
        // setProgress does not call onStopTrackingTouch, so it is called here as a lifted finger
        // would.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        stroke(drawView, 50, 100);
        // With the slider at 40, half is 20. Touching red 200 clears red 219 (difference 19, under
        // 20) but keeps red 220 (difference 20, not strictly under).
        assertEquals(0, alpha(50, 100));
        assertEquals(0, alpha(150, 100));
        assertEquals(255, alpha(250, 100));
    }

    @Test
    public void undoKeepsTheLastTenStepsAndEndsAtTheLoadedPicture() throws Exception {
        start(A, A, A);
        // 11 strokes on rows 20, 45, … 270; the history keeps only 10.
        for (int i = 0; i < 11; i++) {
            stroke(drawView, 20, 20 + 25 * i, 60, 20 + 25 * i, 100, 20 + 25 * i);
        }
        assertEquals(10, drawView.undoHistory.size());
        for (int i = 0; i < 10; i++) {
            click(R.id.undo_layout);
        }
        // After ten undos the current bitmap is the very loaded picture object, so even the first
        // stroke at row 20, dropped from history, is opaque again.
        assertSame(drawView.repairSource, drawView.currentBitmap);
        assertEquals(255, alpha(40, 20));
        // With nothing left to undo, the undo button is disabled.
        assertFalse(activity.findViewById(R.id.undo_btn).isEnabled());
    }

    @Test
    public void saveWritesATransparentPngAndOpensTheShareScreen() throws Exception {
        start(A, A, A);
        stroke(drawView, 20, 40, 60, 40, 100, 40);
        click(R.id.save_btn);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The default true means a missing extra fails as well as a true value.
        assertFalse(share.getBooleanExtra("enter_from_camera", true));
        File saved = new File(share.getStringExtra("extra_output"));
        assertTrue(saved.getPath().endsWith(".png"));
        Bitmap png;
        try (InputStream in = new FileInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        assertNotNull(png);
        // The saved file keeps transparency where the stroke erased (40, 40) and the exact band
        // colour at (40, 120).
        assertEquals(0, Color.alpha(png.getPixel(40, 40)));
        assertEquals(A, png.getPixel(40, 120));
    }
}
