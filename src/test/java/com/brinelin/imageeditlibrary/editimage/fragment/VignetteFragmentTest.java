/*
 * Applies the first vignette style at strength 90 to an all-white 200x150 picture. It checks that
 * the result keeps its width, the vignette view closes, the centre stays pure white and the
 * corners end up much darker.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.apply;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.brightness;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.choose;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.item;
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
public class VignetteFragmentTest {

    @Test
    public void blackVignetteDarkensTheCornersMoreThanTheCentre() throws Exception {
        Bitmap white = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        EditImageActivity editor = open(white);

        choose(editor, "Vignette");
        assertEquals(View.VISIBLE, editor.vignetteView.getVisibility());
        // The strength bar is expected to appear once a style is picked, so the style click comes
        // before setProgress.
        item(editor.vignetteFragment, 0).performClick();
        assertEquals(View.VISIBLE, editor.vignetteSeekbarLayout.getVisibility());
        editor.vignetteSeekBar.setProgress(90);
        apply(editor);

        Bitmap result = editor.sourceBitmap;
        assertEquals(200, result.getWidth());
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.vignetteView.getVisibility());
        // 765 means the centre pixel (100, 75) is still full white.
        assertEquals(765, brightness(result, 100, 75));
        // Both opposite corners must fall below 200 of a possible 765.
        assertTrue(brightness(result, 0, 0) < 200);
        assertTrue(brightness(result, 199, 149) < 200);
        // A point centred near the top edge must be brighter than the corner, so the darkening
        // must grow toward the corners.
        assertTrue(brightness(result, 100, 10) > brightness(result, 0, 0));
    }
}
