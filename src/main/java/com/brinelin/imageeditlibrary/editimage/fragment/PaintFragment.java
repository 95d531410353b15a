/*
 * Drives the doodle tool by wiring its page's buttons and the editor's width slider to the
 * activity's DoodleView. When the page becomes visible it binds the view to the current picture
 * and to the editor's commit and compare buttons. It also resets colour, mode and width, so each
 * visit starts the same way. Clicks switch stroke mode, clear strokes or pick a colour, and slider
 * moves change the width and show a preview dot while touched. backToMain drops the strokes and
 * hides the layer and the slider before returning to the menu.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

/**
 * The doodle tool, mode 11: strokes on the paint layer (DoodleView) over the picture; its page
 * chooses drawing, mosaic or eraser strokes, the colour and clearing, the editor's slider the
 * width; apply takes the picture with the strokes drawn in.
 */
public class PaintFragment extends BaseEditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * COLOR_IDS[i] and COLORS[i] belong together, so both arrays must keep the same length and
     * order.
     */
    private static final int[] COLOR_IDS = {R.id.paint_color_white, R.id.paint_color_black, R.id.paint_color_red,
            R.id.paint_color_yellow, R.id.paint_color_green, R.id.paint_color_blue};
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5};
    /** The width slider's start, and the widths it gives: 2 dp up to 32 dp. */
    private static final int START_WIDTH = 20;

    public EditImageActivity activity;
    /**
     * Set only when the page becomes visible, so the click and slider handlers assume that has
     * already happened.
     */
    public DoodleView paintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_edit_paint, container, false);
        page.findViewById(R.id.paint_draw).setOnClickListener(this);
        page.findViewById(R.id.paint_mosaic).setOnClickListener(this);
        page.findViewById(R.id.paint_eraser).setOnClickListener(this);
        page.findViewById(R.id.paint_clear).setOnClickListener(this);
        for (int i = 0; i < COLOR_IDS.length; i++) {
            View swatch = page.findViewById(COLOR_IDS[i]);
            swatch.setBackgroundColor(COLORS[i]);
            swatch.setOnClickListener(this);
        }
        return page;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // activity is null until it is assigned, so earlier hints are ignored.
        if (isVisibleToUser && activity != null) {
            paintView = activity.doodleView;
            paintView.setSource(activity.sourceBitmap, activity.mainImage);
            paintView.setVisibility(View.VISIBLE);
            paintView.setBtnCommit(activity.commitButton);
            paintView.setBtnCompare(activity.compareButton);
            // Starts with the third swatch's colour and plain drawing each time the page is shown.
            paintView.setColor(COLORS[2]);
            paintView.setMode(DoodleView.Mode.DOODLE);
            // The listener is set before setProgress so a change of value reaches
            // onProgressChanged. The explicit setStrokeWidth covers the case where the progress
            // was already 20, because a SeekBar reports no change then.
            activity.paintStrokeSeekBar.setOnSeekBarChangeListener(this);
            activity.paintStrokeSeekBar.setProgress(START_WIDTH);
            paintView.setStrokeWidth(widthOf(START_WIDTH));
            activity.paintStrokeLayout.setVisibility(View.VISIBLE);
        }
    }

    private float widthOf(int progress) {
        // Maps progress linearly as 2 dp plus 0.3 dp per step, then converts to pixels: progress 0
        // gives 2 dp and the start value 20 gives 8 dp.
        return DensityUtil.dpToPx(activity, 2 + progress * 0.3f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paint_draw) {
            paintView.setMode(DoodleView.Mode.DOODLE);
        } else if (id == R.id.paint_mosaic) {
            paintView.setMode(DoodleView.Mode.MOSAIC);
        } else if (id == R.id.paint_eraser) {
            paintView.setMode(DoodleView.Mode.ERASER);
        } else if (id == R.id.paint_clear) {
            paintView.clearDoodles();
            // Redraws at once so the cleared strokes vanish.
            paintView.invalidate();
        } else {
            for (int i = 0; i < COLOR_IDS.length; i++) {
                if (id == COLOR_IDS[i]) {
                    paintView.setColor(COLORS[i]);
                    // Picking a colour also returns to drawing mode, so a colour chosen while
                    // erasing draws at once.
                    paintView.setMode(DoodleView.Mode.DOODLE);
                }
            }
        }
    }

    /** The width follows the slider; a dot of that width shows while it moves. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        paintView.setStrokeWidth(widthOf(progress));
        // Only user moves show the preview dot; the programmatic setProgress made when the page
        // shows does not.
        if (fromUser) {
            paintView.setPaintAlpha(1f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        paintView.setPaintAlpha(1f);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Alpha 0 hides the preview dot once the finger leaves the slider.
        paintView.setPaintAlpha(0f);
    }

    public static PaintFragment newInstance() {
        return new PaintFragment();
    }

    public void backToMain() {
        if (paintView != null) {
            // paintView stays null if the page never became visible, hence the check.
            paintView.clearDoodles();
            paintView.setPaintAlpha(0f);
            paintView.setVisibility(View.GONE);
        }
        activity.paintStrokeLayout.setVisibility(View.GONE);
        activity.compareButton.setVisibility(View.VISIBLE);
        backToMenu(activity);
    }
}
