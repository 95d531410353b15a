/*
 * Toggles the pro-mode scene panel from its button. A tap on the selected panel closes it through
 * resetSceneButton and hides both hint views. Otherwise the panel opens, its list and hint view
 * show, and the saved scene's display name is loaded into the hint text. The ISO, colour, white
 * balance, exposure and focus panels are then reset.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$71 implements View.OnClickListener {
    final SharedPreferences preferences;
    final CameraMainActivity activity;

    CameraMainActivity$71(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        CameraMainActivity activity;
        String value;
        if (this.activity.sceneLayout.isSelected()) {
            this.activity.resetSceneButton();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.hintView.setVisibility(View.INVISIBLE);
        } else {
            activity = this.activity;
            LogAnalytic.onEvent(activity, "pro_click_scn");
            activity.sceneLayout.setSelected(true);
            activity.btnScene.setImageResource(R.drawable.ic_scene_slt);
            activity.hintIcon.setVisibility(View.GONE);
            activity.sceneList.setVisibility(View.VISIBLE);
            activity.hintView.setVisibility(View.VISIBLE);
            activity.sceneValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
            activity.hintText.setVisibility(View.INVISIBLE);
            // Reads the stored scene, falling back to auto when none was saved, so the hint shows
            // the saved scene.
            value = this.preferences.getString("preference_scene", "auto");
            this.activity.hintText.setText(DoubleTapGuard.getDisplayName(value));
            this.activity.resetIsoButton();
            this.activity.resetColorButton();
            this.activity.resetWhiteBalanceButton();
            this.activity.resetExposureButton();
            this.activity.resetFocusButton();
            // The refresh is scheduled only when opening, not when closing.
            this.activity.scheduleRefresh(this.activity.new SceneRefreshTask());
        }
    }
}
