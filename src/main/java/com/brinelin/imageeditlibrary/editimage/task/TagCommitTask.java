package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * Draws the tags into the picture shown with imageMatrix, then saves it (shell: the tag tool
 * draws them; the picture is saved as it is).
 */
public class TagCommitTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Matrix imageMatrix;
    private final EditImageActivity activity;

    public TagCommitTask(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        return params[0];
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            activity.setBitmap(result);
        }
        activity.saveImage();
    }
}
