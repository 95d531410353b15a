/*
 * Maps the colour temperature seek bar position to a white balance strength for the live render,
 * and stores the raw position, not the strength, in default shared preferences.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.module.ColorTemperatureSeekBar;

final class CameraMainActivity$29 implements ColorTemperatureSeekBar.OnTemperatureChangeListener {
    final CameraMainActivity activity;

    CameraMainActivity$29(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTemperatureChanged(int progress) {
        float t;

        // Below 50 the slope is 3/500 and from 50 up it is 3/250, so progress 0 gives -0.3, 50
        // gives 0 and 100 gives 0.6.
        if (progress < 50) {
            t = (progress - 50) * 3.0f / 500.0f;
        } else {
            t = (progress - 50) * 3.0f / 250.0f;
        }
        this.activity.glRender.setWhiteBalanceStrength(t);

        // The preview is always updated, but the value is saved only when proModeOn is
        // false.
        if (!this.activity.proModeOn) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
            editor.putInt("preference_color_temperature_value", progress);
            editor.apply();
        }
    }
}
