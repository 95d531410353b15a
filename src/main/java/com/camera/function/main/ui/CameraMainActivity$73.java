/*
 * Toggles the pro-mode white balance panel. A tap on the selected panel closes it and hides the
 * hints. Otherwise it opens the list, loads the saved value into the hint text, resets the ISO,
 * scene, colour, exposure and focus panels and schedules the white balance refresh. After either
 * branch it may also scroll the mode bar.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$73 implements View.OnClickListener {
    final SharedPreferences preferences;
    final CameraMainActivity activity;

    CameraMainActivity$73(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        CameraMainActivity activity;
        String value;
        if (this.activity.whiteBalanceLayout.isSelected()) {
            this.activity.resetWhiteBalanceButton();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.hintView.setVisibility(View.INVISIBLE);
        } else {
            activity = this.activity;
            LogAnalytic.onEvent(activity, "pro_click_wb");
            activity.whiteBalanceLayout.setSelected(true);
            activity.btnWhiteBalance.setImageResource(R.drawable.ic_white_balance_slt);
            activity.hintIcon.setVisibility(View.GONE);
            activity.whiteBalanceList.setVisibility(View.VISIBLE);
            activity.hintView.setVisibility(View.VISIBLE);
            activity.whiteBalanceValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
            activity.hintText.setVisibility(View.INVISIBLE);
            // auto is the fallback when no white balance was saved.
            value = this.preferences.getString("preference_white_balance", "auto");
            this.activity.hintText.setText(DoubleTapGuard.getDisplayName(value));
            // Resetting those five panels keeps none of them selected alongside this one.
            this.activity.resetIsoButton();
            this.activity.resetSceneButton();
            this.activity.resetColorButton();
            this.activity.resetExposureButton();
            this.activity.resetFocusButton();
            this.activity.scheduleRefresh(this.activity.new WhiteBalanceRefreshTask());
        }
        // While isCameraReady2 is false, after opening or after closing, the mode scroller scrolls
        // horizontally with animation by the width of the white balance layout.
        if (!this.activity.isCameraReady2) {
            activity = this.activity;
            activity.modeScroller.smoothScrollBy(activity.whiteBalanceLayout.getWidth(), 0);
        }
        // updateProModeBackground runs on every tap, whichever way the panel toggles.
        this.activity.updateProModeBackground();
    }
}
