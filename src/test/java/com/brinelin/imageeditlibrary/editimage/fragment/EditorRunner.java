/*
 * Helpers shared by the editor tool tests. open() writes a two-colour picture to a PNG, calls the
 * editor's start entry point from a caller activity, and builds the editor from the Intent that
 * call fired. The other helpers choose a tool, commit it, run queued main-thread work and send
 * touches. Each helper that causes work ends with idle(), so a test can assert right after it
 * returns.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Opens the editor on a picture as its callers do (EditImageActivity.start) and works its tools. */
public final class EditorRunner {
    private EditorRunner() {
    }

    /** A 400 x 300 picture, left half `left`, right half `right`, shown 320 x 240. */
    static EditImageActivity open(int left, int right) throws Exception {
        // AsyncTask work then runs inline on the calling thread, so work the editor starts in the
        // background is done by the time the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        // The right colour fills the whole bitmap first; the left 200 columns are then painted
        // over.
        new Canvas(bitmap).drawRect(0, 0, 200, 300, paint);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the editor reads back the exact colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A started plain activity serves as the caller, so the Intent that start() sends can be
        // read from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(caller, picture.getPath(), new File(picture.getParent(), "out.jpg").getPath(),
                "single_image_to_edit");
        // Reading it with getNextStartedActivityForResult requires start() to have used
        // startActivityForResult.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // visible() attaches the window so views are laid out and have sizes, which touch
        // coordinates and getBitmapRect depend on.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().visible().get();
        idle();
        return editor;
    }

    /** Chooses the tool from the editor's menu. */
    static void tool(EditImageActivity editor, String name) {
        findText(editor.galleryFragment.getView(), name).performClick();
        idle();
    }

    static void apply(EditImageActivity editor) {
        editor.commitButton.performClick();
        idle();
    }

    public static void idle() {
        // Runs every task that is due now on the paused main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys. The event goes through the
        // view's own touch dispatch, and idle() then runs what it posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Drags on the view from (x0, y0) to (x1, y1) in a few steps. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Four moves at quarter steps, the last one landing on the end point; from x 20 to 140
        // they fall at 50, 80, 110 and 140.
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    public static TextView findText(View view, String text) {
        // Searches depth first, parent before children, and returns the first match. Text is
        // compared exactly after toString(), and null comes back when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
