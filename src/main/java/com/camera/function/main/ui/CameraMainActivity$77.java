/*
 * Handles clicks on the pro-mode focus button, which opens and closes the focus mode list. Opening
 * it shows the saved focus mode name as the hint, resets the other five panels and schedules
 * FocusRefreshTask. Clicking while the button is selected resets it and hides the hint.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$77 implements View.OnClickListener {
    final CameraMainActivity activity;
    final  SharedPreferences preferences;

    CameraMainActivity$77(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        activity = cameraMainActivity;
        preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.focusLayout.isSelected()) {
            activity.resetFocusButton();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.hintView.setVisibility(View.INVISIBLE);
            return;
        }
        LogAnalytic.onEvent(activity, "pro_click_focus");
        activity.focusLayout.setSelected(true);
        activity.btnFocus.setImageResource(R.drawable.ic_focus_slt);
        activity.hintIcon.setVisibility(View.GONE);
        activity.focusList.setVisibility(View.VISIBLE);
        activity.hintView.setVisibility(View.VISIBLE);
        activity.focusValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
        activity.hintText.setVisibility(View.INVISIBLE);
        // The default "focus_mode_auto" shows as "auto". substring(11) removes exactly the 11
        // characters of "focus_mode_", so every stored value must be at least that long.
        String string = preferences.getString("preference_focus_mode", "focus_mode_auto");
        // strip the "focus_mode_" prefix
        activity.hintText.setText(DoubleTapGuard.getDisplayName(string.substring(11, string.length())));
        // Exposure is reset here, but focus is not, because focus is the panel being opened.
        activity.resetIsoButton();
        activity.resetSceneButton();
        activity.resetColorButton();
        activity.resetWhiteBalanceButton();
        activity.resetExposureButton();
        activity.scheduleRefresh(activity.new FocusRefreshTask());

    }
}
