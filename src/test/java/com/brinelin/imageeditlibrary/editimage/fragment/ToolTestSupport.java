/*
 * Helpers shared by the editor tool tests. open writes the given bitmap as a PNG in the app files
 * dir, starts the editor through its static start method from a plain activity, and builds the
 * editor from the captured intent. The other helpers click views found by text or position, then
 * drain the main looper so posted work has run before the caller asserts.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Opens the editor on a picture as its callers do and drives its tools through their views. */
final class ToolTestSupport {

    static EditImageActivity open(Bitmap picture) throws IOException {
        // AsyncTasks run inline on the calling thread, so loading and saving finish before the
        // next statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File file = new File(dir, "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through start and replaying the recorded intent gives the editor the same extras
        // that start puts together, including the output path under out.
        EditImageActivity.start(caller, file.getPath(), new File(dir, "out/IMG_1.jpg").getPath(),
                "single_image_to_edit");
        // The editor is launched for a result, so its intent is taken from the next
        // started-for-result record.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a tool in the editor's menu by its name. */
    static void choose(EditImageActivity editor, String tool) {
        find(editor.galleryFragment.getView(), tool).performClick();
        idle();
    }

    static void apply(EditImageActivity editor) {
        editor.commitButton.performClick();
        idle();
    }

    /** The index-th choice on a tool's page. */
    static View item(Fragment tool, int index) {
        // This expects the tool's root view to hold one child group whose children are the choices
        // in order; any other layout throws ClassCastException or returns null.
        return ((ViewGroup) ((ViewGroup) tool.getView()).getChildAt(0)).getChildAt(index);
    }

    private static TextView find(View view, String text) {
        // A depth-first search returns the first TextView whose text equals the name exactly, or
        // null if there is none, in which case choose throws NullPointerException.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The sum of red, green and blue at a pixel. */
    static int brightness(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Shifting and masking pull out red, green and blue and ignore alpha, so values run from 0
        // for black to 765 for white.
        return (pixel >> 16 & 0xFF) + (pixel >> 8 & 0xFF) + (pixel & 0xFF);
    }
}
