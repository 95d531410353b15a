package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.ScreenUtil;

/**
 * Applies mode-dependent state after the indicator scroll ends, reading the current index fresh
 * each time it is needed.
 */
final class CameraMainActivity$84$1$1 implements Runnable {
    final CameraMainActivity$84$1 switchTask;

    CameraMainActivity$84$1$1(CameraMainActivity$84$1 task) {
        this.switchTask = task;
    }

    @Override
    public final void run() {
        // The flag is cleared before finishPendingFocus runs, so a pending focus completes only
        // once.
        if (this.switchTask.scrollListener.Activity.isPendingFocusDone) {
            this.switchTask.scrollListener.Activity.isPendingFocusDone = false;
            this.switchTask.scrollListener.Activity.enableReduction();
        }
        // HDR is paused on every index except 0 and 2 and resumed on those two; both paths require
        // hdrEnabled.
        if (IndicatorMode.getCurrentIndex() != 0 && IndicatorMode.getCurrentIndex() != 2) {
            if (this.switchTask.scrollListener.Activity.hdrEnabled) {
                this.switchTask.scrollListener.Activity.updateHdrState();
            }
        } else if (this.switchTask.scrollListener.Activity.hdrEnabled) {
            this.switchTask.scrollListener.Activity.enableHdrMode();
        }
        if (IndicatorMode.getCurrentIndex() == 2) {
            if (this.switchTask.scrollListener.Activity.isTiltPending) {
                // Settings slot 6 mirrors isTiltPending; the drawer adapter is refreshed so the
                // list shows the new value.
                this.switchTask.scrollListener.Activity.settingValues.set(6, "reduction_on");
                this.switchTask.scrollListener.Activity.drawerLayout.adapter.refresh();
            } else {
                this.switchTask.scrollListener.Activity.settingValues.set(6, "reduction_off");
                this.switchTask.scrollListener.Activity.drawerLayout.adapter.refresh();
            }
            if (this.switchTask.scrollListener.Activity.cameraOverlay != null) {
                this.switchTask.scrollListener.Activity.cameraOverlay.reset();
            }
            // On index 2 food mode is turned off, slot 11 is set to "food_on", and
            // foodModeRequested is recorded, presumably so it can be restored later.
            if (this.switchTask.scrollListener.Activity.foodModeRequested) {
                this.switchTask.scrollListener.Activity.disableFoodMode();
                this.switchTask.scrollListener.Activity.hideColorTemperature();
                this.switchTask.scrollListener.Activity.settingValues.set(11, "food_on");
                this.switchTask.scrollListener.Activity.drawerLayout.adapter.refresh();
                this.switchTask.scrollListener.Activity.refreshFoodModeState();
                this.switchTask.scrollListener.Activity.foodModeRequested = true;
            }
            LocalBroadcastManager.getInstance(this.switchTask.scrollListener.Activity).sendBroadcast(new Intent("update_hdr_state"));
        } else if (this.switchTask.scrollListener.Activity.stickerActive && this.switchTask.scrollListener.Activity.bottomBar3 != null) {
            this.switchTask.scrollListener.Activity.bottomBar3.performClick();
        }
        if (IndicatorMode.getCurrentIndex() == 0) {
            if (this.switchTask.scrollListener.Activity.isProModeEnabled) {
                // The view changes are posted with a 0 ms delay so they run after this pass, in
                // the next message-loop turn.
                this.switchTask.scrollListener.Activity.getWindow().getDecorView().postDelayed(new CameraMainActivity$84$1$1$1(this), 0);
                this.switchTask.scrollListener.Activity.beautyToggle.setVisibility(4);
                this.switchTask.scrollListener.Activity.beautyButton.setVisibility(4);
                this.switchTask.scrollListener.Activity.filterButton.setVisibility(8);
                this.switchTask.scrollListener.Activity.btnFlashToggle.setVisibility(8);
                this.switchTask.scrollListener.Activity.modeButton.setVisibility(8);
                this.switchTask.scrollListener.Activity.stickerButton.setVisibility(4);
                this.switchTask.scrollListener.Activity.controlsLayout.setVisibility(4);
                this.switchTask.scrollListener.Activity.bottomBar2.setVisibility(0);
                this.switchTask.scrollListener.Activity.enterProMode();
                // Cleared here, so pro mode is entered only once per request.
                this.switchTask.scrollListener.Activity.isProModeEnabled = false;
            }
            if (this.switchTask.scrollListener.Activity.foodModeRequested) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.switchTask.scrollListener.Activity);
                // The tip is shown only on the first open; the flag is written false afterwards,
                // even if showing the toast threw.
                if (sharedPreferences.getBoolean("preference_first_open_color_temperature", true)) {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    try {
                        Toast toast = ToastUtil.makeText(this.switchTask.scrollListener.Activity, this.switchTask.scrollListener.Activity.getResources().getString(R.string.first_open_food_mode_tip));
                        // The tip sits higher on tall screens: offset is height/3 above ratio 1.9,
                        // else height/3.6. For example, with a height of 2160 the offsets are 720
                        // and 600.
                        if (CameraMainActivity.aspectRatio > 1.9d) {
                            toast.setGravity(80, 0, Math.round(((float) screenHeight) / 3.0f));
                        } else {
                            toast.setGravity(80, 0, Math.round(((float) screenHeight) / 3.6f));
                        }
                        toast.show();
                    } catch (Exception e) {
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("preference_first_open_color_temperature", false);
                    edit.apply();
                }
                this.switchTask.scrollListener.Activity.enableFoodMode();
                this.switchTask.scrollListener.Activity.showColorTemperature();
                // This return skips the index 1 branch; nothing else follows it anyway.
                return;
            }
        } else if (IndicatorMode.getCurrentIndex() == 1) {
            // When hasNoFrontFlash is set, index 1 leaves pro mode and sets isProModeEnabled so
            // that index 0 will re-enter it later.
            if (this.switchTask.scrollListener.Activity.hasNoFrontFlash) {
                this.switchTask.scrollListener.Activity.exitProMode();
                this.switchTask.scrollListener.Activity.filterButton.setVisibility(0);
                this.switchTask.scrollListener.Activity.isProModeEnabled = true;
            }
            if (this.switchTask.scrollListener.Activity.isNightModeActive()) {
                this.switchTask.scrollListener.Activity.hideColorTemperature();
                this.switchTask.scrollListener.Activity.foodModeRequested = true;
            }
        }
    }
}
