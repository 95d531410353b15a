/*
 * Flattens the tag views into the edited picture on a background thread and then asks the activity
 * to save. onPreExecute fixes the matrix on the main thread. doInBackground draws each tag onto a
 * mutable copy, mapping it from view coordinates back to picture pixels. onPostExecute clears the
 * tags and installs the result before saving.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

/**
 * Draws the tags into the picture, which is shown with imageMatrix (the main image's matrix when
 * none is given), then saves it.
 */
public class TagCommitTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Matrix imageMatrix;
    private final EditImageActivity activity;

    public TagCommitTask(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (imageMatrix == null) {
            imageMatrix = activity.mainImage.getImageViewMatrix();
        }
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        if (params[0] == null) {
            return null;
        }
        // Draws into a mutable ARGB copy, so the passed bitmap itself is left unchanged.
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toPicture = new Matrix();
        // The inverse of the display matrix maps view coordinates to picture pixels. If the
        // picture is shown at half size with no offset, a tag at view x 100 lands at picture x
        // 200.
        imageMatrix.invert(toPicture);
        canvas.concat(toPicture);
        TagStickerView tags = activity.tagStickerView;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // Each tag is saved and restored on its own, so one tag's translation does not shift
            // the next.
            int saved = canvas.save();
            canvas.translate(tag.getX(), tag.getY());
            tag.draw(canvas);
            canvas.restoreToCount(saved);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            activity.tagStickerView.removeAllViews();
            activity.setBitmap(result);
        }
        // saveImage runs even when the picture was null and nothing was drawn.
        activity.saveImage();
    }
}
