/*
 * Applies the tilt-shift tool to a picture of 4 px wide vertical black and white stripes. It
 * checks that the middle row stays sharp while rows near the top and bottom edges are blurred
 * toward grey. Sharpness is read as the brightness gap between column 1, in a black stripe, and
 * column 5, in a white one.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.apply;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.brightness;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.choose;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiltShiftFragmentTest {

    @Test
    public void theBandAroundTheFocusStaysSharpAndTheTopAndBottomBlur() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                // x / 4 % 2 alternates every four columns: columns 0 to 3 are black and 4 to 7 are
                // white.
                stripes.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        EditImageActivity editor = open(stripes);

        choose(editor, "Tilt-shift");
        assertEquals(View.VISIBLE, editor.tiltShiftBlurLayout.getVisibility());
        // Setting the progress must update the label at once, with no looper idle.
        editor.tiltShiftBlurSeekBar.setProgress(80);
        assertEquals("80", editor.tiltShiftBlurText.getText().toString());
        apply(editor);

        Bitmap result = editor.sourceBitmap;
        assertEquals(0, editor.currentMode);
        // At the middle row the stripes are untouched: 0 is pure black and 765 is pure white (3 ×
        // 255).
        assertEquals(0, brightness(result, 1, 75));
        assertEquals(765, brightness(result, 5, 75));
        for (int y : new int[]{2, 147}) {
            // Near the edges the two columns must differ by less than 300 of a possible 765, which
            // means the blur mixed the stripes.
            assertTrue(Math.abs(brightness(result, 1, y) - brightness(result, 5, y)) < 300);
        }
    }
}
