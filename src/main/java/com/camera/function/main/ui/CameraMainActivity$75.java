/*
 * Handles clicks on the pro-mode ISO button, which opens and closes its value list. A click on the
 * selected button resets it and hides the hint. Otherwise the click selects the button and shows
 * the list with the saved ISO's display name. It then resets the other five panels and schedules
 * IsoRefreshTask.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$75  implements View.OnClickListener {
    final CameraMainActivity activity;
    final  SharedPreferences preferences;

    CameraMainActivity$75(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        activity = cameraMainActivity;
        preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isoLayout.isSelected()) {
            activity.resetIsoButton();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.hintView.setVisibility(View.INVISIBLE);
            return;
        }
        LogAnalytic.onEvent(activity, "pro_click_iso");
        activity.isoLayout.setSelected(true);
        activity.btnIso.setImageResource(R.drawable.ic_iso_slt);
        activity.hintIcon.setVisibility(View.GONE);
        activity.isoList.setVisibility(View.VISIBLE);
        activity.hintView.setVisibility(View.VISIBLE);
        activity.isoValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
        activity.hintText.setVisibility(View.INVISIBLE);
        // The default "auto" goes straight to DoubleTapGuard.getDisplayName. Unlike the color
        // handler, no value is remapped first.
        String string = preferences.getString("preference_iso", "auto");
        activity.hintText.setText(DoubleTapGuard.getDisplayName(string));
        // The order of the resets does not matter; each one deselects one sibling panel so only
        // ISO stays open.
        activity.resetSceneButton();
        activity.resetColorButton();
        activity.resetWhiteBalanceButton();
        activity.resetExposureButton();
        activity.resetFocusButton();
        activity.scheduleRefresh(activity.new IsoRefreshTask());

    }
}
