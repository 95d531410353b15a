/*
 * Applies a bundled frame from the Adjust tool and a texture from the Shape tool to a red 200 x
 * 150 picture. It then samples the committed bitmap: edge pixels must show the frame or texture
 * colour, and the centre must stay red.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.apply;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.choose;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.item;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.open;
import static org.junit.Assert.assertEquals;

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
public class FrameFragmentTest {
    /**
     * The colours expected where the first frame item and the first texture item cover the
     * picture.
     */
    private static final int FRAME_01 = 0xFF3F7FBF;
    private static final int TEXTURE_01 = 0xFF8D6E63;

    private static Bitmap redPicture() {
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        return red;
    }

    @Test
    public void aBundledFrameCoversTheEdgesAndLeavesItsHoleClear() throws Exception {
        EditImageActivity editor = open(redPicture());

        choose(editor, "Adjust");
        // Choosing "Adjust" sets the editor's mode to 10 before any item is picked.
        assertEquals(10, editor.currentMode);
        item(editor.frameFragment, 0).performClick();
        apply(editor);

        // the square piece over the middle 150 x 150, its strip piece over the 25 px beside it
        Bitmap result = editor.sourceBitmap;
        // The width stays 200, because the frame is drawn over the picture, not around it.
        assertEquals(200, result.getWidth());
        // On 200 x 150 the square piece spans x 25 to 174. So (0, 0) and (199, 75) fall in the
        // strips, (100, 2) on the square's top edge, and (100, 75) inside the hole.
        assertEquals(FRAME_01, result.getPixel(0, 0));
        assertEquals(FRAME_01, result.getPixel(199, 75));
        assertEquals(FRAME_01, result.getPixel(100, 2));
        assertEquals(Color.RED, result.getPixel(100, 75));
        // frameView is hidden again after the commit.
        assertEquals(View.GONE, editor.frameView.getVisibility());
    }

    @Test
    public void aShapeTextureFillsTheFrame() throws Exception {
        EditImageActivity editor = open(redPicture());

        choose(editor, "Shape");
        item(editor.shapeFragment, 0).performClick();
        // frameView shows the texture before the commit.
        assertEquals(View.VISIBLE, editor.frameView.getVisibility());
        apply(editor);

        Bitmap result = editor.sourceBitmap;
        assertEquals(TEXTURE_01, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(100, 75));
        // After the commit the editor is back in mode 0.
        assertEquals(0, editor.currentMode);
    }
}
