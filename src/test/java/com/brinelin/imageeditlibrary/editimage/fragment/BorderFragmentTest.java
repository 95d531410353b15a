/*
 * Opens the editor on a plain red 200 x 100 picture, picks the Border tool, sets the seek bar and
 * a border colour, and checks the committed bitmap's size and pixels.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.apply;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.choose;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.idle;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderFragmentTest {

    @Test
    public void theChosenBorderGrowsThePictureInItsColour() throws Exception {
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EditImageActivity editor = open(red);

        choose(editor, "Border");
        assertEquals(View.VISIBLE, editor.borderBgLayout.getVisibility());
        ((SeekBar) ((ViewGroup) editor.borderFragment.getView()).getChildAt(0)).setProgress(10);
        idle();
        // The second entry of the colour list gives the black border.
        editor.borderBgList.getChildAt(1).performClick();
        apply(editor);

        // a tenth of the shorter side, 10 px, on each side, in black
        Bitmap result = editor.sourceBitmap;
        // 200 + 2 × 10 = 220 wide and 100 + 2 × 10 = 120 high.
        assertEquals(220, result.getWidth());
        assertEquals(120, result.getHeight());
        assertEquals(Color.BLACK, result.getPixel(0, 0));
        // (219, 60) is the last column, inside the right border; (10, 10) is the picture's first
        // pixel, just inside the border.
        assertEquals(Color.BLACK, result.getPixel(219, 60));
        assertEquals(Color.RED, result.getPixel(10, 10));
        // Committing hides the tool's colour strip.
        assertEquals(View.GONE, editor.borderBgLayout.getVisibility());
    }
}
