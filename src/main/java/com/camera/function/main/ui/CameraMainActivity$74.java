/*
 * Handles clicks on the pro-mode color button, which opens and closes its option list. If the
 * button is already selected, a click closes it through resetColorButton and hides the hint.
 * Otherwise the click opens the list and shows the saved color's display name. It then closes the
 * other five pro-mode panels and hands ColorRefreshTask to scheduleRefresh.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$74 implements View.OnClickListener {
    final CameraMainActivity activity;
    final  SharedPreferences preferences;

    CameraMainActivity$74(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        activity = cameraMainActivity;
        preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        // The selected state of colorLayout is the open flag, so the same button both opens and
        // closes the list.
        if (activity.colorLayout.isSelected()) {
            activity.resetColorButton();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.hintView.setVisibility(View.INVISIBLE);
            return;
        }
        LogAnalytic.onEvent(activity, "pro_click_color");
        activity.colorLayout.setSelected(true);
        activity.btnColor.setImageResource(R.drawable.ic_color_slt);
        activity.hintIcon.setVisibility(View.GONE);
        activity.colorList.setVisibility(View.VISIBLE);
        activity.hintView.setVisibility(View.VISIBLE);
        activity.colorValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
        activity.hintText.setVisibility(View.INVISIBLE);
        // The stored default is "none", and it is shown as "standard". An unset preference and a
        // stored "none" therefore read the same.
        String string = preferences.getString("preference_color", "none");
        if (string.equals("none")) {
            string = "standard";
        }
        activity.hintText.setText(DoubleTapGuard.getDisplayName(string));
        // Resetting the ISO, scene, white balance, exposure and focus buttons keeps one panel
        // selected at a time.
        activity.resetIsoButton();
        activity.resetSceneButton();
        activity.resetWhiteBalanceButton();
        activity.resetExposureButton();
        activity.resetFocusButton();
        activity.scheduleRefresh(activity.new ColorRefreshTask());
    }
}
