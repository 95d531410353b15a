/*
 * Applies the per-mode camera state once an indicator switch has come to rest, reading the page
 * from IndicatorMode.getCurrentIndex(). The steps run in order: a pending reduction is enabled
 * once, HDR is refreshed for the page, page 2 or the sticker bar is handled, and last, page 0 or
 * page 1 gets its pro mode and food mode handling. The activity flags isProModeEnabled and
 * foodModeRequested carry state from one page switch to the next.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.ScreenUtil;

final class CameraMainActivity$84$1$1 implements Runnable {
    final CameraMainActivity$84$1 switchTask;

    CameraMainActivity$84$1$1(CameraMainActivity$84$1 task) {
        this.switchTask = task;
    }

    @Override
    public final void run() {
        // isPendingFocusDone is a one-shot flag. It is cleared before enableReduction, so the
        // reduction runs once for each pending request.
        if (this.switchTask.scrollListener.activity.isPendingFocusDone) {
            this.switchTask.scrollListener.activity.isPendingFocusDone = false;
            this.switchTask.scrollListener.activity.enableReduction();
        }
        // Any index other than 0 and 2, such as 1, refreshes HDR through updateHdrState, while
        // pages 0 and 2 call enableHdrMode. Both happen only when hdrEnabled is set.
        if (IndicatorMode.getCurrentIndex() != 0 && IndicatorMode.getCurrentIndex() != 2) {
            if (this.switchTask.scrollListener.activity.hdrEnabled) {
                this.switchTask.scrollListener.activity.updateHdrState();
            }
        } else if (this.switchTask.scrollListener.activity.hdrEnabled) {
            this.switchTask.scrollListener.activity.enableHdrMode();
        }
        if (IndicatorMode.getCurrentIndex() == 2) {
            // Slot 6 of settingValues mirrors isTiltPending as reduction_on or reduction_off, and
            // the drawer adapter is refreshed after the write.
            if (this.switchTask.scrollListener.activity.isTiltPending) {
                this.switchTask.scrollListener.activity.settingValues.set(6, "reduction_on");
                this.switchTask.scrollListener.activity.drawerLayout.adapter.refresh();
            } else {
                this.switchTask.scrollListener.activity.settingValues.set(6, "reduction_off");
                this.switchTask.scrollListener.activity.drawerLayout.adapter.refresh();
            }
            if (this.switchTask.scrollListener.activity.cameraOverlay != null) {
                this.switchTask.scrollListener.activity.cameraOverlay.reset();
            }
            // A food mode request is switched off for page 2 but kept. Slot 11 is set to food_on,
            // and foodModeRequested is set back to true after the calls, so page 0 turns food mode
            // on again later.
            if (this.switchTask.scrollListener.activity.foodModeRequested) {
                this.switchTask.scrollListener.activity.disableFoodMode();
                this.switchTask.scrollListener.activity.hideColorTemperature();
                this.switchTask.scrollListener.activity.settingValues.set(11, "food_on");
                this.switchTask.scrollListener.activity.drawerLayout.adapter.refresh();
                this.switchTask.scrollListener.activity.refreshFoodModeState();
                this.switchTask.scrollListener.activity.foodModeRequested = true;
            }
            LocalBroadcastManager.getInstance(this.switchTask.scrollListener.activity).sendBroadcast(new Intent("update_hdr_state"));
        } else if (this.switchTask.scrollListener.activity.stickerActive && this.switchTask.scrollListener.activity.bottomBar3 != null) {
            this.switchTask.scrollListener.activity.bottomBar3.performClick();
        }
        if (IndicatorMode.getCurrentIndex() == 0) {
            if (this.switchTask.scrollListener.activity.isProModeEnabled) {
                // Re-entering pro mode happens once: the layout is shown by a runnable posted with
                // no delay, the regular controls are hidden, enterProMode runs and
                // isProModeEnabled is cleared.
                this.switchTask.scrollListener.activity.getWindow().getDecorView().postDelayed(new CameraMainActivity$84$1$1$1(this), 0);
                this.switchTask.scrollListener.activity.beautyToggle.setVisibility(View.INVISIBLE);
                this.switchTask.scrollListener.activity.beautyButton.setVisibility(View.INVISIBLE);
                this.switchTask.scrollListener.activity.filterButton.setVisibility(View.GONE);
                this.switchTask.scrollListener.activity.btnFlashToggle.setVisibility(View.GONE);
                this.switchTask.scrollListener.activity.modeButton.setVisibility(View.GONE);
                this.switchTask.scrollListener.activity.stickerButton.setVisibility(View.INVISIBLE);
                this.switchTask.scrollListener.activity.controlsLayout.setVisibility(View.INVISIBLE);
                this.switchTask.scrollListener.activity.bottomBar2.setVisibility(View.VISIBLE);
                this.switchTask.scrollListener.activity.enterProMode();
                this.switchTask.scrollListener.activity.isProModeEnabled = false;
            }
            if (this.switchTask.scrollListener.activity.foodModeRequested) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.switchTask.scrollListener.activity);
                // The tip toast appears only on the first food mode entry, because the preference
                // defaults to true and is then written false. Its y offset is the screen height
                // over 3 when aspectRatio exceeds 1.9, otherwise the height over 3.6; for a 2160
                // pixel screen that gives 720 or 600.
                if (sharedPreferences.getBoolean("preference_first_open_color_temperature", true)) {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    try {
                        Toast toast = ToastUtil.makeText(this.switchTask.scrollListener.activity, this.switchTask.scrollListener.activity.getResources().getString(R.string.first_open_food_mode_tip));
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
                this.switchTask.scrollListener.activity.enableFoodMode();
                this.switchTask.scrollListener.activity.showColorTemperature();
                return;
            }
        } else if (IndicatorMode.getCurrentIndex() == 1) {
            // When proModeOn is set, index 1 leaves pro mode and sets isProModeEnabled so
            // that index 0 will re-enter it later.
            if (this.switchTask.scrollListener.activity.proModeOn) {
                this.switchTask.scrollListener.activity.exitProMode();
                this.switchTask.scrollListener.activity.filterButton.setVisibility(View.VISIBLE);
                this.switchTask.scrollListener.activity.isProModeEnabled = true;
            }
            // In night mode the color temperature control is hidden and foodModeRequested is set,
            // so the next switch to page 0 enables food mode.
            if (this.switchTask.scrollListener.activity.isNightModeActive()) {
                this.switchTask.scrollListener.activity.hideColorTemperature();
                this.switchTask.scrollListener.activity.foodModeRequested = true;
            }
        }
    }
}
