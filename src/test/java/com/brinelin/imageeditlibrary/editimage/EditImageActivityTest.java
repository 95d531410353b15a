/*
 * Drives EditImageActivity end to end under Robolectric with native graphics. Each test writes a
 * red 400x300 PNG, opens the editor through EditImageActivity.start as a caller would, then works
 * the editor's buttons, menu and save flow and reads state from its package-visible fields.
 * AsyncTask work runs inline, and EditorRunner.idle() follows each UI step, so results have landed
 * before the assertions. The save tests first set the remembered-choice preferences, which decide
 * whether the save dialog appears.
 */
package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.base.common.R;
import com.base.common.ShareActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.EditorRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    private File picture;
    /**
     * The requested output lives in an out folder that exists only once a save has written there.
     */
    private String outPath;

    @Before
    public void setUp() throws Exception {
        // With Runnable::run, each AsyncTask's background part runs on the calling thread at
        // execute time; its results still come back through the main looper, hence the idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        picture = new File(dir, "picture.png");
        outPath = new File(dir, "out/IMG_1.jpg").getPath();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A solid red fill lets the tests check any pixel of a shown bitmap against Color.RED.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the editor the way the picture review does, through start(). */
    private EditImageActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(caller, picture.getPath(), outPath, "single_image_to_edit");
        // start() launches for a result; the editor is built from that captured intent, so it sees
        // exactly the extras start() put in.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        EditorRunner.idle();
        return editor;
    }

    @Test
    public void openLoadsThePictureScaledToTheScreenIntoTheMainImage() {
        EditImageActivity editor = open();
        Bitmap shown = ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
        assertSame(editor.sourceBitmap, shown);
        // 400 x 300 on a 320 px wide screen
        assertEquals(320, shown.getWidth());
        // 240 = 300 * 320 / 400, so the height keeps the picture's 4:3 ratio.
        assertEquals(240, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(10, 10));
        // The image view's bitmap rect is also 320 wide, within half a pixel, so the picture fills
        // the screen width unzoomed.
        assertEquals(320, editor.mainImage.getBitmapRect().width(), 0.5f);
    }

    @Test
    public void emptyPathShowsTheNoChooseToastAndOpensNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(caller, "", outPath, "single_image_to_edit");
        // An empty path starts no activity at all; the toast is its only effect.
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("No picture chosen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToolOpensFromTheMenuExitReturnsAndApplyCommits() {
        EditImageActivity editor = open();
        View menu = editor.galleryFragment.getView();

        // Menu entries are found by their visible text. Filter gives mode 2 and page 2 of
        // bottomGallery, and the Tag broadcast below gives 7 and 7, so the mode number is also the
        // pager index.
        EditorRunner.findText(menu, "Filter").performClick();
        EditorRunner.idle();
        assertEquals(2, editor.currentMode);
        assertEquals(2, editor.bottomGallery.getCurrentItem());
        assertEquals(View.VISIBLE, editor.bottomBtnLayout.getVisibility());
        assertEquals("Filter", editor.currentEditName.getText().toString());
        assertEquals(View.GONE, editor.saveButton.getVisibility());

        // While a tool is open, its apply/exit bar shows and save hides; exit restores both and
        // returns to mode 0 and page 0.
        editor.exitButton.performClick();
        EditorRunner.idle();
        assertEquals(0, editor.currentMode);
        assertEquals(0, editor.bottomGallery.getCurrentItem());
        assertEquals(View.GONE, editor.bottomBtnLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());

        Bitmap before = editor.sourceBitmap;
        EditorRunner.findText(menu, "Stickers").performClick();
        EditorRunner.idle();
        editor.commitButton.performClick();
        EditorRunner.idle();
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.bottomBtnLayout.getVisibility());
        // Applying Stickers with nothing placed keeps the same sourceBitmap object.
        assertSame(before, editor.sourceBitmap);
        // An applied edit makes back ask before leaving.
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void addTagBroadcastOpensTheTagToolThroughTheMenu() {
        EditImageActivity editor = open();
        // Sending this local broadcast action lands on the Tag tool, mode 7, just as a menu click
        // would.
        LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("receiver_show_addtagfragment"));
        EditorRunner.idle();
        assertEquals(7, editor.currentMode);
        assertEquals(7, editor.bottomGallery.getCurrentItem());
        assertEquals(View.VISIBLE, editor.bottomBtnLayout.getVisibility());
        assertEquals("Tag", editor.currentEditName.getText().toString());
    }

    @Test
    public void holdingCompareShowsThePictureAsLoaded() {
        EditImageActivity editor = open();
        Bitmap edited = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // A 50x50 edit replaces the shown bitmap, so the compare image can be told apart from it.
        editor.setBitmap(edited);

        // Pressing shows compareImage in place of mainImage, holding the 320-wide red picture as
        // loaded rather than the edit; releasing swaps them back.
        editor.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, editor.compareImage.getVisibility());
        assertEquals(View.GONE, editor.mainImage.getVisibility());
        Bitmap original = ((BitmapDrawable) editor.compareImage.getDrawable()).getBitmap();
        assertEquals(320, original.getWidth());
        assertEquals(Color.RED, original.getPixel(1, 1));

        editor.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, editor.mainImage.getVisibility());
        assertEquals(View.GONE, editor.compareImage.getVisibility());
    }

    @Test
    public void saveWithTheRememberedChoiceWritesThatSizeAndFormatAndReturnsOk() {
        // With the dialog switched off and Original/.png remembered, save writes at once without
        // asking.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("edit_save_dialog_need_show", false)
                .putString("edit_save_quality_without_show_save_dialog", "Original")
                .putString("edit_save_format_without_show_save_dialog", ".png")
                .apply();
        EditImageActivity editor = open();

        editor.saveButton.performClick();
        // Main-looper time is advanced 400 ms rather than only idled, so posts the save delays
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The output extension follows the chosen format: IMG_1.jpg becomes IMG_1.png.
        String pngPath = outPath.replace(".jpg", ".png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read. Original keeps the file's 400x300, not the 320-wide copy shown
        // on screen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pngPath, options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(400, options.outWidth);
        assertEquals(300, options.outHeight);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // After writing, the editor also starts ShareActivity with the written path in
        // "extra_output".
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(pngPath, share.getStringExtra("extra_output"));
    }

    @Test
    public void saveThroughTheDialogWritesTheChosenSizeAndRemembersIt() {
        EditImageActivity editor = open();

        editor.saveButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The quality popup is taken as the application's latest popup window, and its ll_middle
        // row is the second size.
        dialog.findViewById(R.id.save_quality).performClick();
        ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getContentView().findViewById(R.id.ll_middle).performClick();
        dialog.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // the second size of a picture under 720 wide is 1080 wide, kept to the picture's 4:3
        Bitmap saved = BitmapFactory.decodeFile(outPath);
        assertEquals(1080, saved.getWidth());
        assertEquals(810, saved.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The dialog's choice is stored so later saves skip the dialog: quality as the width
        // "1080", and the untouched format as ".jpg".
        assertFalse(prefs.getBoolean("edit_save_dialog_need_show", true));
        assertEquals("1080", prefs.getString("edit_save_quality_without_show_save_dialog", null));
        assertEquals(".jpg", prefs.getString("edit_save_format_without_show_save_dialog", null));
    }

    @Test
    public void saveWithoutARememberedFormatShowsTheErrorAndWritesNothing() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("edit_save_dialog_need_show", false)
                .putString("edit_save_quality_without_show_save_dialog", "Original")
                .apply();
        EditImageActivity editor = open();

        editor.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // With no remembered format the save fails with a toast, and the out folder is never
        // created, so nothing was written.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(outPath).getParentFile().exists());
    }
}
