/*
 * Builds the tilt-shift page as a row of shape items and, each time the page becomes visible with
 * activity set, binds canvasView to the activity's tilt-shift preview, hands it the source bitmap
 * and wires the blur bar to it. Choosing a shape only changes the preview's selected index, while
 * moving the bar updates both the number label and the preview's blur. ApplyTask passes its bitmap
 * through unchanged and, back on the main thread, installs it in the activity before backToMain
 * hides the preview and bar and returns to the menu. The shape clicks rely on canvasView, which is
 * assigned only when the page is shown.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;

/**
 * The tilt-shift tool, mode 8: its page chooses a sharp band or a sharp circle, the blur bar sets
 * how much the rest blurs, and dragging on the preview (canvasView) moves the sharp part.
 */
public class TiltShiftFragment extends BaseEditFragment {
    /** The sharp shapes, in the order of the page: the selectedIndex of the preview. */
    private static final int[] SHAPES = {R.drawable.tilt_shift_linear, R.drawable.tilt_shift_radial};

    public EditImageActivity activity;
    public ApplyTask applyTask;
    public TiltShiftImageView canvasView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = itemRow(inflater.getContext());
        for (int i = 0; i < SHAPES.length; i++) {
            // Copies the loop counter into a final local so each anonymous listener keeps its own
            // index into SHAPES: 0 for the band, 1 for the circle.
            final int index = i;
            addItem(row, getResources().getDrawable(SHAPES[i]), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canvasView.setSelectedIndex(index);
                }
            });
        }
        // The row's parent, set up by itemRow, is returned as the page's root view rather than the
        // row itself.
        return (View) row.getParent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is bound while activity is still null; each later visible call rebinds the
        // preview and replaces the bar's listener.
        if (isVisibleToUser && activity != null) {
            canvasView = activity.tiltShiftView;
            canvasView.setBitmap(activity.sourceBitmap);
            canvasView.setVisibility(View.VISIBLE);
            activity.tiltShiftBlurLayout.setVisibility(View.VISIBLE);
            activity.tiltShiftBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    activity.tiltShiftBlurText.setText(String.valueOf(progress));
                    canvasView.setBlur(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The bar resets to 50 on every visit, but SeekBar fires its listener only when the
            // value changes, so the label and blur are also set directly below for a bar that
            // already stood at 50.
            activity.tiltShiftBlurSeekBar.setProgress(50);
            activity.tiltShiftBlurText.setText("50");
            canvasView.setBlur(50);
        }
    }

    /** Commits the tool's work on the given picture and leaves the tool. */
    public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public Matrix imageMatrix;

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // The picture is returned as given, and no blur is drawn into it here.
            return params[0];
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the activity's picture as it was, but the tool is still closed.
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
        activity.tiltShiftBlurLayout.setVisibility(View.GONE);
        activity.tiltShiftView.setVisibility(View.GONE);
        // The preview gets null here and gets the source picture again in setUserVisibleHint each
        // time the page is shown.
        activity.tiltShiftView.setBitmap(null);
        backToMenu(activity);
    }
}
