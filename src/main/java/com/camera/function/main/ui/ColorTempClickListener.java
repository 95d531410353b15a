/*
 * Toggles the color temperature slider. A tap on the selected button resets the color temperature;
 * otherwise the button is selected, its icon is swapped and the seek bar is shown.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

/** Toggles color temperature slider */
final class ColorTempClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ColorTempClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Taps that DoubleTapGuard blocks for this process are dropped before any state changes.
        if (DoubleTapGuard.isBlocked(CameraApplication.processName)) return;
        if (activity.colorTempButton.isSelected()) {
            activity.resetColorTemperature();
        } else {
            LogAnalytic.onEvent(activity, "food_click_wb");
            CameraMainActivity act = activity;
            // Any pending auto-hide is cancelled before the slider opens.
            if (act.isAutoHidePending()) {
                act.cancelAutoHide();
            }
            act.colorTempButton.setSelected(true);
            act.colorTempButton.setImageResource(R.drawable.selector_color_temperature_slt);
            ColorTemperatureSeekBar seekBar = (ColorTemperatureSeekBar) act.findViewById(R.id.sb_color_temperature);
            seekBar.setVisibility(View.VISIBLE);
        }
    }
}
