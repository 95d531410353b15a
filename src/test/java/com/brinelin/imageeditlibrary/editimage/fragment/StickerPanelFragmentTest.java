/*
 * Checks the text tool end to end: typing text and pressing add creates a text sticker, choosing
 * another font replaces its bitmap, and applying draws it into the picture. White pixels are then
 * counted inside the sticker's final rectangle, mapped from screen to picture coordinates, while a
 * corner pixel must stay red.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelFragmentTest {

    @Test
    public void aTextInAnotherFontIsDrawnIntoThePicture() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.RED);
        EditorRunner.tool(editor, "Text");
        View page = editor.stickerFragment.getView();
        ((EditText) page.findViewById(R.id.text_input)).setText("Hello");
        page.findViewById(R.id.text_add).performClick();
        // currentItem is read right after the add click with no looper idle, so the test relies on
        // the add setting it synchronously.
        StickerItem text = editor.textStickerView.currentItem;
        // The old bitmap reference is kept so the font change can be shown to swap in a new bitmap
        // object.
        Bitmap regular = text.bitmap;
        RecyclerView fonts = (RecyclerView) page.findViewById(R.id.font_list);
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.font_panel_view).performClick();
        assertNotSame(regular, text.bitmap);
        EditorRunner.apply(editor);

        RectF picture = editor.mainImage.getBitmapRect();
        int white = 0;
        // Both loop bounds subtract the bitmap rect origin, turning the sticker's screen rect into
        // picture columns and rows.
        for (int x = (int) (text.dstRect.left - picture.left); x < text.dstRect.right - picture.left; x++) {
            for (int y = (int) (text.dstRect.top - picture.top); y < text.dstRect.bottom - picture.top; y++) {
                if (editor.sourceBitmap.getPixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        // More than 50 white pixels counts as text drawn; the message carries the actual count
        // when the assertion fails.
        assertTrue("white text pixels: " + white, white > 50);
        // A pixel near the corner must keep the red background after the text is applied.
        assertEquals(Color.RED, editor.sourceBitmap.getPixel(2, 2));
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.textStickerView.getVisibility());
    }
}
