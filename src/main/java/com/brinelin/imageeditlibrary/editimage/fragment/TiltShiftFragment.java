package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;

/**
 * The tilt-shift tool, mode 8 (shell: the tool's own views and work are still to come; the page
 * shows, back returns to the menu and apply commits the picture as it is).
 */
public class TiltShiftFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public ApplyTask applyTask;
    public TiltShiftImageView canvasView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            canvasView = activity.tiltShiftView;
            canvasView.setBitmap(activity.sourceBitmap);
        }
    }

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

    public static TiltShiftFragment newInstance() {
        return new TiltShiftFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
