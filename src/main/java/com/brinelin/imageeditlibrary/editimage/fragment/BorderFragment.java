package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The border tool, mode 9 (shell: the tool's own views and work are still to come; the page shows,
 * back returns to the menu and apply commits the picture as it is).
 */
public class BorderFragment extends BaseEditFragment {
    public EditImageActivity activity;
    /** Commits the tool's work on the given picture and leaves the tool. */
    public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public Matrix imageMatrix;

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                activity.setBitmap(result);
            }
            backToMain();
        }
    }

    public static BorderFragment newInstance() {
        return new BorderFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
