/*
 * Maps a float range onto a whole number of steps. getProgressFloat and setProgressFloat convert
 * between the two, and only user moves are passed on as floats. Labels from the provider are keyed
 * by step index and drawn under their step.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

/**
 * A seek bar over a float range in equal sections (pro mode's exposure values): the labels that
 * its provider gives are drawn under their sections, and each move is handed on as the value.
 */
public class BubbleSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface LabelProvider {
        SparseArray<String> buildLabels();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min, max;
    private SparseArray<String> labels = new SparseArray<>();
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        super.setOnSeekBarChangeListener(this);
    }

    /** The range from min to max in sections equal steps. */
    public void setRange(float min, float max, int sections) {
        this.min = min;
        this.max = max;
        // At least one step, so getMax is never zero in the conversions and in onDraw.
        setMax(Math.max(1, sections));
    }

    public void setLabelProvider(LabelProvider provider) {
        // Replaces the labels with the provider's array; its keys are step indexes, from 0 to the
        // step count.
        labels = provider.buildLabels();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public float getProgressFloat() {
        // Range -2 to 2 in 8 steps, at progress 6: -2 + 4 * 6 / 8 = 1.0.
        return min + (max - min) * getProgress() / getMax();
    }

    public void setProgressFloat(float value) {
        // Rounds to the nearest step: 0.3 in that range gives round(2.3 * 8 / 4) = round(4.6) = 5.
        setProgress(Math.round((value - min) * getMax() / (max - min)));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as setProgressFloat, are not reported.
        if (fromUser && listener != null) {
            listener.onProgressChanged(getProgressFloat());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < labels.size(); i++) {
            // Spread over the width inside the padding: a view 400 wide with padding 20 puts key 2
            // of 8 at 20 + 360 * 2 / 8 = 110.
            float x = getPaddingLeft() + width * labels.keyAt(i) / getMax();
            // The baseline sits one descent above the bottom, so descenders stay inside the view.
            canvas.drawText(labels.valueAt(i), x, getHeight() - paint.descent(), paint);
        }
    }
}
