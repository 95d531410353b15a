/*
 * Runs after a mode switch finishes and the camera has restarted, and restores each mode's
 * features for the current IndicatorMode index. HDR is reapplied in one of two ways depending on
 * the index. Index 2 syncs the drawer settings and turns off food mode while keeping the request.
 * Other indexes may trigger a bottomBar3 click. Index 0 restores pro mode and food mode from flags
 * that earlier passes leave set. Index 1 exits pro mode and sets isProModeEnabled so that a later
 * return to index 0 restores it.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.bestselfie.sticker.R;
import com.base.common.toast.ToastUtil;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.ScreenUtil;

final class CameraMainActivity$81$2$1 implements Runnable {
    final CameraMainActivity$81$2 parent;

    CameraMainActivity$81$2$1(CameraMainActivity$81$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The pending flag is cleared before enableReduction, so the reduction is enabled once per
        // request.
        if (parent.parent.activity.isPendingFocusDone) {
            parent.parent.activity.isPendingFocusDone = false;
            parent.parent.activity.enableReduction();
        }

        // HDR is reapplied only when hdrEnabled is set. Indexes 0 and 2 call enableHdrMode; every
        // other index calls updateHdrState.
        if (IndicatorMode.getCurrentIndex() != 0 && IndicatorMode.getCurrentIndex() != 2) {
            if (parent.parent.activity.hdrEnabled) {
                parent.parent.activity.updateHdrState();
            }
        } else {
            if (parent.parent.activity.hdrEnabled) {
                parent.parent.activity.enableHdrMode();
            }
        }

        if (IndicatorMode.getCurrentIndex() == 2) {
            if (parent.parent.activity.isTiltPending) {
                // Slot 6 of settingValues shows the reduction state as "reduction_on" or
                // "reduction_off" from isTiltPending. The drawer adapter is refreshed so the
                // change appears.
                parent.parent.activity.settingValues.set(6, "reduction_on");
                parent.parent.activity.drawerLayout.adapter.refresh();
            } else {
                parent.parent.activity.settingValues.set(6, "reduction_off");
                parent.parent.activity.drawerLayout.adapter.refresh();
            }

            if (parent.parent.activity.cameraOverlay != null) {
                parent.parent.activity.cameraOverlay.reset();
            }

            // Food mode is turned off for index 2, and slot 11 is set to "food_on".
            // foodModeRequested is set back to true so that a later pass at index 0 turns food
            // mode on again.
            if (parent.parent.activity.foodModeRequested) {
                parent.parent.activity.disableFoodMode();
                parent.parent.activity.hideColorTemperature();
                parent.parent.activity.settingValues.set(11, "food_on");
                parent.parent.activity.drawerLayout.adapter.refresh();
                parent.parent.activity.refreshFoodModeState();
                parent.parent.activity.foodModeRequested = true;
            }

            // LocalBroadcastManager delivers "update_hdr_state" only inside this process.
            LocalBroadcastManager.getInstance(parent.parent.activity).sendBroadcast(new Intent("update_hdr_state"));
        } else if (parent.parent.activity.stickerActive && parent.parent.activity.bottomBar3 != null) {
            parent.parent.activity.bottomBar3.performClick();
        }

        if (IndicatorMode.getCurrentIndex() == 0) {
            if (parent.parent.activity.isProModeEnabled) {
                // Posting with a delay of 0 makes CameraMainActivity$81$2$1$1 run after this pass,
                // once the button visibility below has been set.
                parent.parent.activity.getWindow().getDecorView().postDelayed(new CameraMainActivity$81$2$1$1(this), 0);
                parent.parent.activity.beautyToggle.setVisibility(View.INVISIBLE);
                parent.parent.activity.beautyButton.setVisibility(View.INVISIBLE);
                parent.parent.activity.filterButton.setVisibility(View.GONE);
                parent.parent.activity.btnFlashToggle.setVisibility(View.GONE);
                parent.parent.activity.modeButton.setVisibility(View.GONE);
                parent.parent.activity.stickerButton.setVisibility(View.INVISIBLE);
                parent.parent.activity.controlsLayout.setVisibility(View.INVISIBLE);
                parent.parent.activity.bottomBar2.setVisibility(View.VISIBLE);
                parent.parent.activity.enterProMode();
                // The flag is cleared so pro mode is restored once per return to index 0.
                parent.parent.activity.isProModeEnabled = false;
            }

            // A first-use tip for food mode is shown once. After that,
            // preference_first_open_color_temperature is set to false.
            if (parent.parent.activity.foodModeRequested) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(parent.parent.activity);
                if (defaultSharedPreferences.getBoolean("preference_first_open_color_temperature", true)) {
                    int screenHeight = ScreenUtil.getScreenHeight();

                    try {
                        Toast toast = ToastUtil.makeText(parent.parent.activity, parent.parent.activity.getResources().getString(R.string.first_open_food_mode_tip));
                        // Gravity 80 is Gravity.BOTTOM. The offset is a third of the screen height
                        // on screens taller than 1.9:1 and the height over 3.6 otherwise; for a
                        // height of 2160, that is 720 or 600 pixels.
                        if (CameraMainActivity.aspectRatio > 1.9) {
                            toast.setGravity(80, 0, Math.round((float) screenHeight / 3.0F));
                        } else {
                            toast.setGravity(80, 0, Math.round((float) screenHeight / 3.6F));
                        }

                        toast.show();
                    } catch (Exception e) {
                    }

                    // This write runs after the try block. Even if the toast throws, the tip is
                    // marked as shown and food mode is still enabled.
                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                    editor.putBoolean("preference_first_open_color_temperature", false);
                    editor.apply();
                }

                parent.parent.activity.enableFoodMode();
                parent.parent.activity.showColorTemperature();
            }
        } else if (IndicatorMode.getCurrentIndex() == 1) {
            // Leaving pro mode on index 1 sets isProModeEnabled, so the index 0 branch brings pro
            // mode back.
            if (parent.parent.activity.proModeOn) {
                parent.parent.activity.exitProMode();
                parent.parent.activity.filterButton.setVisibility(View.VISIBLE);
                parent.parent.activity.isProModeEnabled = true;
            }

            // When night mode is active, food mode is turned off but foodModeRequested is set to
            // true, so food mode comes back on a later return to index 0.
            if (parent.parent.activity.isNightModeActive()) {
                parent.parent.activity.disableFoodMode();
                parent.parent.activity.foodModeRequested = true;
            }
        }

    }
}
