/*
 * Drives StickerView with single-pointer touch events on a 400x400 layout. The test adds a 100x50
 * sticker, drags it, turns it, and then taps the spot that deletes it. It checks the sticker's
 * bounds after each step and that the dismiss listener fires once when the last sticker goes.
 */
package com.camera.function.main.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the view reacts only to the action and
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickerIsDraggedThenDeletedAndTheViewDismissed() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        final int[] dismissed = {0};
        view.setOnDismissListener(new StickerView.OnDismissListener() {
            @Override
            public void onStickerDismissed() {
                dismissed[0]++;
            }
        });
        view.addBitImage(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        StickerItem item = view.getBank().values().iterator().next();
        // The sticker is centred: (400 - 100) / 2 = 150 and (400 - 50) / 2 = 175.
        assertEquals(new RectF(150, 175, 250, 225), item.bounds);

        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 230, 190);
        touch(view, MotionEvent.ACTION_UP, 230, 190);
        // The drag moves by (30, -10), so every edge moves by the same amount.
        assertEquals(new RectF(180, 165, 280, 215), item.bounds);

        // A turn of the device turns the sticker about its centre.
        item.rotate(90);
        // Turning about the centre (230, 190) swaps the size to 50 wide and 100 high: 230 - 25 =
        // 205 and 190 - 50 = 140.
        assertEquals(new RectF(205, 140, 255, 240), item.bounds);

        // (205, 140) is the top-left corner of the turned bounds, and a down there deletes the
        // sticker.
        touch(view, MotionEvent.ACTION_DOWN, 205, 140);
        assertTrue(view.getBank().isEmpty());
        assertEquals(1, dismissed[0]);
    }
}
