/*
 * Checks the Background tool on a red 200 x 150 picture. A bundled background is drawn around the
 * picture, while a pack that must be downloaded fails and stays marked as not yet downloaded. Both
 * tests start from openOnRed(), and the dialog ids come from com.base.common.R rather than the
 * library's own R.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.apply;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.choose;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.idle;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.item;
import static com.brinelin.imageeditlibrary.editimage.fragment.ToolTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.common.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.resource.BackgroundResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompoundFragmentTest {

    /**
     * Every test gets a fresh editor with the tool already chosen, so item positions refer to the
     * same list.
     */
    private static EditImageActivity openOnRed() throws Exception {
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EditImageActivity editor = open(red);
        choose(editor, "Background");
        return editor;
    }

    @Test
    public void aBundledBackgroundShowsAroundThePicture() throws Exception {
        EditImageActivity editor = openOnRed();
        // Position 0 is a bundled background and needs no download.
        item(editor.compoundFragment, 0).performClick();
        apply(editor);

        Bitmap result = editor.sourceBitmap;
        // The width stays 200. The background shows at the edge, at (2, 2), while the centre keeps
        // the picture's red.
        assertEquals(200, result.getWidth());
        assertEquals(0xFF90CAF9, result.getPixel(2, 2));
        assertEquals(Color.RED, result.getPixel(100, 75));
        // isApplied records that the commit used this background.
        assertTrue(editor.compoundFragment.isApplied);
    }

    @Test
    public void aPackWhoseAddressIsHiddenFailsToDownloadAndKeepsItsBadge() throws Exception {
        EditImageActivity editor = openOnRed();
        // Position 3 is a pack that must be downloaded. The test reads its badge as child 1, and
        // child 2 as a view that stays hidden.
        ViewGroup pack = (ViewGroup) item(editor.compoundFragment, 3);

        pack.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows at once on the tap; idle() then runs the download attempt to its
        // failure.
        assertTrue(dialog.isShowing());
        idle();

        assertEquals("The server is busy, please try later",
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // No preference is stored under the pack's first key and isTypeOneReady stays false, so
        // the pack is still not ready.
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor)
                .getString(BackgroundResources.prefKeys[0], null));
        assertFalse(BackgroundResources.isTypeOneReady(editor));
        assertEquals(View.VISIBLE, pack.getChildAt(1).getVisibility());
        assertEquals(View.GONE, pack.getChildAt(2).getVisibility());

        // The dialog's close button dismisses it.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
