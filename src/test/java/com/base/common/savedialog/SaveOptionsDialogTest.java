/*
 * Exercises SaveOptionsDialog together with ResolutionOptions. The sizes that ResolutionOptions
 * builds from a picture's dimensions, or from a file read upright through its EXIF orientation,
 * are the list the dialog offers. The dialog then reports the chosen size and format to a
 * SaveOptionsListener, or cancels it. Recorder keeps what it was told so each test can assert on
 * it afterwards. The popups are reached through the dialog's package-visible dialog, qualityPopup
 * and formatPopup fields.
 */
package com.base.common.savedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.helper.ResolutionOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaveOptionsDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps the arguments of the last onSave and counts onCancel calls; showAgain is a Boolean, so
     * it stays null when onSave never ran.
     */
    static class Recorder implements SaveOptionsListener {
        SaveSelection selection;
        Boolean showAgain;
        int cancels;

        @Override
        public void onSave(SaveSelection selection, boolean showAgain) {
            this.selection = selection;
            this.showAgain = showAgain;
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    }

    @Test
    public void handsTheChosenSizeAndFormatToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For 2000x1500 this gives Original, Middle 1080x810 and Normal 720x540, as
        // sizesFollowThePictureWidth asserts, so index 1 is the 1080-wide entry.
        ArrayList<ResolutionItem> sizes = ResolutionOptions.getResolutionOptionsForSize(activity.getResources(), 2000, 1500);
        Recorder listener = new Recorder();
        // as the editor opens it
        SaveOptionsDialog saveDialog = new SaveOptionsDialog(activity, "Original", ".jpg",
                "/storage/DCIM/Camera/IMG_1.jpg", sizes, listener);
        saveDialog.dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The path label shows only the folder of the output path; the file name IMG_1.jpg is
        // dropped.
        assertEquals("/storage/DCIM/Camera",
                ((TextView) saveDialog.dialog.findViewById(R.id.tv_save_path)).getText().toString());

        // The quality and format buttons each open their popup before a row in it is clicked:
        // ll_middle picks the second size and ll_png_format the .png format.
        saveDialog.dialog.findViewById(R.id.save_quality).performClick();
        saveDialog.qualityPopup.getContentView().findViewById(R.id.ll_middle).performClick();
        saveDialog.dialog.findViewById(R.id.save_format).performClick();
        saveDialog.formatPopup.getContentView().findViewById(R.id.ll_png_format).performClick();
        saveDialog.dialog.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // assertSame requires the listener to get the very ResolutionItem from the list passed in,
        // not an equal one.
        assertSame(sizes.get(1), listener.selection.resolution);
        assertEquals(".png", listener.selection.format);
        assertFalse(listener.showAgain);
        assertEquals(0, listener.cancels);
        assertFalse(saveDialog.dialog.isShowing());
    }

    @Test
    public void withNoSizeThereIsNoDialogAndTheListenerIsCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder listener = new Recorder();
        SaveOptionsDialog saveDialog = new SaveOptionsDialog(activity, "Original", ".jpg",
                "/storage/DCIM/Camera/IMG_1.jpg", new ArrayList<ResolutionItem>(), listener);
        // With an empty size list the constructor builds no dialog at all and calls onCancel
        // exactly once, never onSave.
        assertNull(saveDialog.dialog);
        assertEquals(1, listener.cancels);
        assertNull(listener.selection);
    }

    @Test
    public void sizesFollowThePictureWidth() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Heights keep the picture's ratio: 1080*1500/2000 = 810 and 720*1500/2000 = 540. An
        // 800-wide picture is offered a larger High 1080 entry. A portrait 600x800 gets
        // 1080*800/600 = 1440 and 720*800/600 = 960.
        assertSizes(ResolutionOptions.getResolutionOptionsForSize(res, 2000, 1500),
                "Original 2000x1500", "Middle 1080x810", "Normal 720x540");
        assertSizes(ResolutionOptions.getResolutionOptionsForSize(res, 800, 600),
                "Original 800x600", "High 1080x810", "Normal 720x540");
        assertSizes(ResolutionOptions.getResolutionOptionsForSize(res, 600, 800),
                "Original 600x800", "High 1080x1440", "Middle 720x960");
    }

    @Test
    public void aPictureTurnedByItsExifIsOfferedItsUprightSizes() throws Exception {
        File file = folder.newFile("turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stored pixels are landscape 400x300; only the EXIF tag written next says to turn
            // them a quarter.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The expected sizes start from the swapped 300x400, so the file route applies the
        // rotation before building the same list as the portrait case.
        assertSizes(ResolutionOptions.getResolutionOptionsForFile(
                RuntimeEnvironment.getApplication().getResources(), file.getAbsolutePath()),
                "Original 300x400", "High 1080x1440", "Middle 720x960");
    }

    /**
     * Compares each item as "quality widthxheight", built from its quality field and
     * getResolution(), after checking that the list length matches.
     */
    private static void assertSizes(ArrayList<ResolutionItem> items, String... expected) {
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], items.get(i).quality + " " + items.get(i).getResolution());
        }
    }
}
