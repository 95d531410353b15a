package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$73 implements View.OnClickListener {
    final /* synthetic */ SharedPreferences val$preferences;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$73(CameraMainActivity this$0, SharedPreferences preferences) {
        this.this$0 = this$0;
        this.val$preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        CameraMainActivity activity;
        String value;
        // Toggles the white-balance panel: a second tap closes it and hides the hint.
        if (this.this$0.whiteBalanceLayout.isSelected()) {
            this.this$0.resetWhiteBalanceButton();
            this.this$0.hintText.setVisibility(4);
            this.this$0.hintView.setVisibility(4);
        } else {
            activity = this.this$0;
            LogAnalytic.onEvent(activity, "pro_click_wb");
            // Opening the panel shows the list and the saved white balance, or "auto" if unset.
            activity.whiteBalanceLayout.setSelected(true);
            activity.btnWhiteBalance.setImageResource(R.drawable.ic_white_balance_slt);
            activity.hintIcon.setVisibility(8);
            activity.whiteBalanceList.setVisibility(0);
            activity.hintView.setVisibility(0);
            activity.whiteBalanceValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
            activity.hintText.setVisibility(4);
            value = this.val$preferences.getString("preference_white_balance", "auto");
            this.this$0.hintText.setText(DoubleTapGuard.getDisplayName(value));
            // Resets the other pro options so only one panel is open.
            this.this$0.resetIsoButton();
            this.this$0.resetSceneButton();
            this.this$0.resetColorButton();
            this.this$0.resetExposureButton();
            this.this$0.resetFocusButton();
            this.this$0.scheduleRefresh(this.this$0.new WhiteBalanceRefreshTask());
        }
        // This runs whether the panel is opening or closing. Unless night mode is pending, it
        // scrolls the options row by one button width.
        if (!this.this$0.isCameraReady2) {
            activity = this.this$0;
            activity.modeScroller.smoothScrollBy(activity.whiteBalanceLayout.getWidth(), 0);
        }
        // updateProModeBackground runs on every tap, whichever way the panel toggles.
        this.this$0.updateProModeBackground();
    }
}
