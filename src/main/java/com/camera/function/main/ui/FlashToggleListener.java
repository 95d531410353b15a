/*
 * Handles taps on the rear flash button in three modes, and activity.flashMode holds the current
 * key in all of them for the next tap. On the video page it toggles between off and torch on the
 * camera only. In night mode it toggles off and torch with their own icons and stores the torch
 * choice as a boolean preference. Otherwise it steps through off, auto, on and torch, skipping
 * keys that isSecondaryFocusMode rejects, and saves the result as the "preference_flash" string.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FlashToggleListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FlashToggleListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        // The dialog and countdown text are dismissed even when the guard or the disabled capture
        // state then ignores the tap.
        this.activity.dismissDialog();
        this.activity.hideCountdownText();
        if (DoubleTapGuard.isClickBlocked(this.activity.currentMode)) {
            return;
        }
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        CameraController cameraController = this.activity.glController.cameraManager;

        // On the video page, the button only toggles between off and torch. Nothing is written to
        // preferences here.
        if (this.activity.videoPageOn) {

            if (this.activity.flashMode.equals("flash_off")) {
                this.activity.flashMode = "flash_torch";

                cameraController.setFlashMode("flash_torch");
                this.activity.flashButton.setImageResource(R.drawable.ic_flash_on);
                return;
            }
            this.activity.flashMode = "flash_off";

            cameraController.setFlashMode("flash_off");
            this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
            return;

        } else if (this.activity.isNightModeActive()) {
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this.activity);
            SharedPreferences.Editor editor = shared.edit();

            // Any mode other than "flash_off", including auto or on carried over from the normal
            // path, is treated as on and switches to off.
            if (this.activity.flashMode.equals("flash_off")) {
                this.activity.flashMode = "flash_torch";

                cameraController.setFlashMode("flash_torch");
                this.activity.flashButton.setImageResource(R.drawable.ic_food_flash_torch);

                editor.putBoolean("preference_open_torch_in_food", true);
            } else {
                this.activity.flashMode = "flash_off";

                cameraController.setFlashMode("flash_off");
                this.activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);

                editor.putBoolean("preference_open_torch_in_food", false);
            }
            editor.apply();
        } else {
            // The list order is the cycle order: the key after the current one is tried first,
            // wrapping from torch back to off.
            List<String> list = new ArrayList<String>();
            list.add("flash_off");
            list.add("flash_auto");
            list.add("flash_on");
            list.add("flash_torch");

            int index = list.indexOf(this.activity.flashMode);
            String key = list.get(0);
            // At most four tries. Example: flashMode "flash_auto" has index 1, so "flash_on" is
            // tried, then "flash_torch", then "flash_off", and on the fourth try "flash_auto"
            // itself. If flashMode is not in the list, indexOf gives -1 and "flash_off" is tried
            // first.
            for (int tries = 0; tries < list.size(); tries++) {
                if (index != list.size() - 1) {
                    index++;
                } else {
                    index = 0;
                }
                key = list.get(index);
                if (this.activity.glController.isSecondaryFocusMode(key)) {
                    break;
                }
            }

            // Modes the camera rejects are skipped. If none is accepted, flashMode keeps its old
            // value, and that old value is what gets saved.
            if (this.activity.glController.isSecondaryFocusMode(key)) {

                LogAnalytic.onEvent(this.activity, "main_click_" + key);

                cameraController.setFlashMode(key);

                // The map must hold an icon for every key in the list, because the Integer it
                // returns is unboxed directly.
                Map<String, Integer> iconMap = CameraMainActivity.buildFlashIconMap();

                this.activity.flashButton.setImageResource((iconMap.get(key)).intValue());
                this.activity.flashMode = key;
            }
            // Written on every tap in this path, whether or not the mode changed.
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_flash", this.activity.flashMode).apply();
        }
    }
}
