/*
 * Exercises the tag tool on a dark grey 200x150 picture. openWithTag picks the first style, types
 * text into the dialog that appears and confirms it, leaving one child view in tagStickerView. One
 * test drags that tag and saves, then maps the tag's view bounds back through the inverse of the
 * image matrix to find it in the saved bitmap, where it counts background and near-white text
 * pixels. The other test taps the delete corner. Touches are sent as raw MotionEvents to the
 * parent view, in its own coordinates.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.apply;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.choose;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.idle;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.item;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagFragmentTest {
    /**
     * A pixel must equal this value exactly to count as tag background in the saved picture.
     */
    private static final int TAG_1 = 0xFFE53935;

    /** Opens the tag tool on a grey picture and adds a tag with the first bundled style. */
    private static EditImageActivity openWithTag(String text) throws Exception {
        Bitmap grey = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.DKGRAY);
        EditImageActivity editor = open(grey);
        choose(editor, "Tag");
        // Clicking the first style opens an AlertDialog whose view is the EditText for the tag's
        // text.
        item(editor.tagFragment, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return editor;
    }

    private static void touch(View view, int action, float x, float y) {
        // Events are built with zero down and event times and no meta state; positions are in
        // tagStickerView's space, matching its children's getX and getY.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aMovedTagIsDrawnWithItsTextIntoTheSavedPicture() throws Exception {
        // The save preferences are set first so pressing save skips the save dialog and keeps
        // original quality in PNG format.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("edit_save_dialog_need_show", false)
                .putString("edit_save_quality_without_show_save_dialog", "Original")
                .putString("edit_save_format_without_show_save_dialog", ".png")
                .apply();
        EditImageActivity editor = openWithTag("Hello");
        View tag = editor.tagStickerView.getChildAt(0);
        float x = tag.getX();
        float y = tag.getY();
        // The press lands 5 px inside the tag's corner and moves by (40, 20). The tag must follow
        // by the same delta; for example, a tag at x=30 ends at x=70.
        touch(editor.tagStickerView, MotionEvent.ACTION_DOWN, x + 5, y + 5);
        touch(editor.tagStickerView, MotionEvent.ACTION_MOVE, x + 45, y + 25);
        touch(editor.tagStickerView, MotionEvent.ACTION_UP, x + 45, y + 25);
        assertEquals(x + 40, tag.getX(), 0.5f);
        assertEquals(y + 20, tag.getY(), 0.5f);

        apply(editor);
        assertEquals(0, editor.currentMode);
        // Bounds are taken after apply and mapped through the inverted image matrix, because the
        // view sits in screen space while the bitmap is in picture pixels.
        RectF place = new RectF(tag.getX(), tag.getY(), tag.getX() + tag.getWidth(), tag.getY() + tag.getHeight());
        Matrix toPicture = new Matrix();
        editor.mainImage.getImageViewMatrix().invert(toPicture);
        toPicture.mapRect(place);
        editor.saveButton.performClick();
        // Advancing the main looper by 400 ms lets delayed work posted by the save run before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(0, editor.tagStickerView.getChildCount());
        Bitmap result = editor.sourceBitmap;
        int background = 0;
        int text = 0;
        // The scan skips one pixel on each edge, so rounding of the mapped rect and soft borders
        // are not counted.
        for (int px = Math.round(place.left) + 1; px < place.right - 1; px++) {
            for (int py = Math.round(place.top) + 1; py < place.bottom - 1; py++) {
                int pixel = result.getPixel(px, py);
                background += pixel == TAG_1 ? 1 : 0;
                // Text is any pixel with all three channels above 240, which allows for
                // anti-aliased rather than exact white.
                text += Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240 ? 1 : 0;
            }
        }
        assertTrue(background > 0);
        assertTrue(text > 0);
        // A pixel away from the tag must keep the dark grey.
        assertEquals(Color.DKGRAY, result.getPixel(1, 1));
    }

    @Test
    public void theDeleteButtonOfTheChosenTagRemovesIt() throws Exception {
        EditImageActivity editor = openWithTag("Bye");
        View tag = editor.tagStickerView.getChildAt(0);

        // The delete target is the tag's top-right corner in parent coordinates; DOWN and UP are
        // both sent to that point.
        touch(editor.tagStickerView, MotionEvent.ACTION_DOWN, tag.getX() + tag.getWidth(), tag.getY());
        touch(editor.tagStickerView, MotionEvent.ACTION_UP, tag.getX() + tag.getWidth(), tag.getY());

        assertEquals(0, editor.tagStickerView.getChildCount());
    }
}
