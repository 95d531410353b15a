/*
 * Listens to its own changes and passes every progress value to the one temperature listener. A
 * call to setOnSeekBarChangeListener would replace that self-listening, since a SeekBar holds a
 * single change listener.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Food mode's colour temperature, 0 (cool) to 100 (warm) with 50 neutral; each move is handed on. */
public class ColorTemperatureSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface OnTemperatureChangeListener {
        void onTemperatureChanged(int progress);
    }

    private OnTemperatureChangeListener listener;

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // super is called so the bar listens to itself.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnTemperatureChangeListener(OnTemperatureChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // fromUser is ignored, so setProgress calls are passed on too.
            listener.onTemperatureChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
