/*
 * Drives the editor's sticker tool through its real views under Robolectric with native graphics,
 * then checks pixels of the applied picture. Each test opens a red picture through EditorRunner
 * and then does one of three things: addSticker places the first bundled sticker and the test
 * drags it, or it taps the sticker's corner handle, or it tries to fetch a pack that is not
 * bundled. apply must run before sourceBitmap is read, because the assertions expect it to hold
 * the committed result.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerFragmentTest {

    /** Puts the bundled set's first sticker (an orange disc) in the middle. */
    private static StickerItem addSticker(EditImageActivity editor) {
        EditorRunner.tool(editor, "Stickers");
        // The panel must be visible and list exactly 20 stickers before position 0 is clicked, so
        // that the first row is known to exist.
        assertEquals(View.VISIBLE, editor.stickersLayout.getVisibility());
        assertEquals(20, editor.stickersList.getAdapter().getItemCount());
        editor.stickersList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        // Idling the main looper lets the click's posted work finish, so currentItem is set when
        // it is returned.
        EditorRunner.idle();
        return editor.stickerView.currentItem;
    }

    @Test
    public void aStickerMovedOnThePictureIsDrawnWhereItWasPut() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.RED);
        StickerItem sticker = addSticker(editor);
        RectF picture = editor.mainImage.getBitmapRect();
        // The drag starts at the centre of dstRect, so the touch lands on the sticker's body
        // rather than on a corner.
        float x = sticker.dstRect.centerX();
        float y = sticker.dstRect.centerY();
        EditorRunner.drag(editor.stickerView, x, y, x + 80, y);
        EditorRunner.apply(editor);

        // Screen points become picture pixels by subtracting the bitmap rect's origin. For
        // example, a centre at x=160 with picture.left=10, moved 80 to the right, samples column
        // 230.
        int px = Math.round(x + 80 - picture.left);
        int py = Math.round(y - picture.top);
        int orange = editor.sourceBitmap.getPixel(px, py);
        // The disc is told apart from the red background by a green channel near 0x98 (tolerance
        // 2) and zero blue.
        assertEquals(0x98, Color.green(orange), 2);
        assertEquals(0, Color.blue(orange));
        // This point is 120 px left of the sticker's new centre, outside the moved disc, so it
        // must still show the original red.
        assertEquals(Color.RED, editor.sourceBitmap.getPixel(Math.round(x - picture.left - 40), py));
        // Applying returns the editor to mode 0 and leaves the sticker layer with no items.
        assertEquals(0, editor.currentMode);
        assertTrue(editor.stickerView.items.isEmpty());
    }

    @Test
    public void theCornerHandleDeletesTheSticker() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.RED);
        StickerItem sticker = addSticker(editor);
        // A single ACTION_DOWN at the centre of leftTopDetectRect is enough to remove the sticker;
        // no ACTION_UP is sent.
        EditorRunner.touch(editor.stickerView, MotionEvent.ACTION_DOWN,
                sticker.leftTopDetectRect.centerX(), sticker.leftTopDetectRect.centerY());
        assertTrue(editor.stickerView.items.isEmpty());
        EditorRunner.apply(editor);
        // Sampling a pixel after apply checks that the removed sticker left no trace in the
        // committed picture.
        assertEquals(Color.RED, editor.sourceBitmap.getPixel(160, 120));
    }

    @Test
    public void aPackThatCannotBeDownloadedKeepsItsDownloadBadge() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.RED);
        EditorRunner.tool(editor, "Stickers");
        // The pack list is the root view of doodleFragment; its row at position 1 is the pack this
        // test calls emojis.
        View emojis = ((RecyclerView) editor.doodleFragment.getView()).findViewHolderForAdapterPosition(1).itemView;
        emojis.findViewById(R.id.icon).performClick();
        EditorRunner.idle();

        // The failed download is reported in a dialog whose content view holds the server-busy
        // text.
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(com.base.common.R.id.content);
        assertEquals("The server is busy, please try later", content.getText().toString());
        // After the failure the download badge stays visible and no "emoji" preference is written.
        assertEquals(View.VISIBLE, emojis.findViewById(R.id.download_icon).getVisibility());
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("emoji", null));
    }
}
