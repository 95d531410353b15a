/*
 * Toggles the pro-mode exposure panel, which uses bubbleSeekBar instead of a list. Opening it
 * shows the slider's current value as the hint, resets the other five panels and schedules
 * AutoHideTask. Unlike the other pro buttons, this handler does not return early on close. The
 * scroll and background update at the end run on both opening and closing.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$76 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$76(CameraMainActivity cameraMainActivity) {
        activity = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.exposureLayout.isSelected()) {
            activity.resetExposureButton();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.hintView.setVisibility(View.INVISIBLE);
        } else {
            LogAnalytic.onEvent(activity, "pro_click_exposure");
            activity.exposureLayout.setSelected(true);
            activity.btnExposure.setImageResource(R.drawable.ic_exposure_btn_slt);
            activity.hintIcon.setVisibility(View.GONE);
            activity.bubbleSeekBar.setVisibility(View.VISIBLE);
            activity.hintView.setVisibility(View.VISIBLE);
            activity.bsbExposureLayout.setVisibility(View.VISIBLE);
            activity.exposureValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
            activity.hintText.setVisibility(View.INVISIBLE);
            // The hint shows the slider's float value. String.valueOf prints zero as "0.0", so
            // that one case is shortened to "0"; a value such as -1.5 keeps its decimal form.
            String str = String.valueOf(activity.bubbleSeekBar.getProgressFloat());
            if (str.equals("0.0")) {
                str = "0";
            }

            activity.hintText.setText(str);
            activity.resetIsoButton();
            activity.resetSceneButton();
            activity.resetColorButton();
            activity.resetWhiteBalanceButton();
            activity.resetFocusButton();
            // AutoHideTask is scheduled here, where the list-based buttons schedule a refresh task
            // of their own.
            activity.scheduleRefresh(activity.new AutoHideTask());
        }
        // When isCameraReady2 is false, the mode scroller moves right by one exposure-button
        // width. This happens whether the panel was just opened or closed.
        if (!activity.isCameraReady2) {
            activity.modeScroller.smoothScrollBy(activity.exposureLayout.getWidth(), 0);
        }
        activity.updateProModeBackground();
    }
}
