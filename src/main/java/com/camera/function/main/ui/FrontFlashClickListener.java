/*
 * Cycles the front camera light on each tap through three states: off, flash on, and LED on, then
 * back to off. Each step sets CameraApplication.frontFlashOn, frontFlashModeKey, the button icon
 * and the "preference_front_flash" preference to match the new state. Taps are ignored while the
 * guard blocks them, while capture is disabled, or in pro mode.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class FrontFlashClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FrontFlashClickListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dismissDialog();
        this.activity.hideCountdownText();

        if (DoubleTapGuard.isClickBlocked(CameraApplication.processName)) {
            return;
        }
        if (!CameraMainActivity.captureEnabled) {
            return;
        }
        if (this.activity.proModeOn) {
            return;
        }
        // A covering panel is replaced by the controls before the state changes.
        if (this.activity.panelOverControls) {
            this.activity.showControls();
        }
        // Only the three known keys are matched; any other value of frontFlashModeKey leaves every
        // state untouched.
        if (this.activity.frontFlashModeKey.equals("front_flash_off")) {
            CameraApplication.frontFlashOn = true;
            this.activity.frontFlashModeKey = "front_flash_on";
            this.activity.btnFlash.setImageResource(R.drawable.ic_flash_on);

            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_front_flash", "front_flash_on").apply();

            // The analytics event is sent only when turning the flash on.
            LogAnalytic.onEvent(this.activity, "main_click_frontflash");
        } else if (this.activity.frontFlashModeKey.equals("front_flash_on")) {
            CameraApplication.frontFlashOn = false;

            // Leaving the flash state calls applyFrontScreenLight, and leaving the LED state calls
            // resetExposureControls, each before the key changes.
            CameraMainActivity.applyFrontScreenLight(this.activity);

            this.activity.frontFlashModeKey = "front_led_on";
            this.activity.btnFlash.setImageResource(R.drawable.ic_led_on);

            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_front_flash", "front_led_on").apply();
        } else if (this.activity.frontFlashModeKey.equals("front_led_on")) {
            CameraApplication.frontFlashOn = false;

            this.activity.resetExposureControls();

            this.activity.frontFlashModeKey = "front_flash_off";
            this.activity.btnFlash.setImageResource(R.drawable.ic_flash_off);

            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_front_flash", "front_flash_off").apply();
        }
    }
}
