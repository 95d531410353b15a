/*
 * Builds the vignette page as a row of colour swatches and, when the page becomes visible, binds
 * effectView to the activity's vignette preview and wires the strength bar and its back button.
 * The chosen colour lives in color across visits. Tapping a swatch stores it, shows the bar and
 * redraws at the bar's current progress, while moving the bar redraws with the stored colour.
 * backToMain hides the bar and the preview and calls release on the preview before returning to
 * the menu.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;

/**
 * The vignette tool, mode 6: its page lists the vignette colours; choosing one shows the strength
 * bar over the picture, and the preview (effectView) shades the picture's edges as it moves.
 */
public class VignetteFragment extends BaseEditFragment {
    /** The vignette colours, in the order of the page. */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE};

    public EditImageActivity activity;
    public VignetteImageView effectView;
    /**
     * Black until a swatch is tapped, and kept between visits to the page.
     */
    private int color = Color.BLACK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = itemRow(inflater.getContext());
        // Each swatch's listener closes over its own colour, so a tap on the second swatch sets
        // color to white.
        for (final int itemColor : COLORS) {
            addItem(row, new ColorDrawable(itemColor), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = itemColor;
                    activity.vignetteSeekbarLayout.setVisibility(View.VISIBLE);
                    // The bar's current progress is used, so changing colour keeps the chosen
                    // strength.
                    effectView.setVignette(color, activity.vignetteSeekBar.getProgress());
                }
            });
        }
        return (View) row.getParent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            effectView = activity.vignetteView;
            // Starts at strength 0, so no vignette shows until a swatch tap applies the bar's
            // value.
            effectView.setVignette(color, 0);
            effectView.setBitmap(activity.sourceBitmap);
            effectView.setVisibility(View.VISIBLE);
            // A bar at 0 is raised to 60 so the first swatch tap shows a visible vignette, while a
            // value left from an earlier visit is kept. This runs before the listener below is
            // attached.
            if (activity.vignetteSeekBar.getProgress() == 0) {
                activity.vignetteSeekBar.setProgress(60);
            }
            activity.vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effectView.setVignette(color, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The back button only hides the bar; the colour and the preview stay as they are.
            activity.vignetteBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.vignetteSeekbarLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public static VignetteFragment newInstance() {
        return new VignetteFragment();
    }

    public void backToMain() {
        activity.vignetteSeekbarLayout.setVisibility(View.GONE);
        activity.vignetteView.setVisibility(View.GONE);
        // setUserVisibleHint hands the preview the source bitmap again on the next visit, after
        // this release.
        activity.vignetteView.release();
        backToMenu(activity);
    }
}
