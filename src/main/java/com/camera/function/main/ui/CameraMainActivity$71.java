package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$71 implements View.OnClickListener {
    final /* synthetic */ SharedPreferences val$preferences;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$71(CameraMainActivity this$0, SharedPreferences preferences) {
        this.this$0 = this$0;
        this.val$preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        CameraMainActivity activity;
        String value;
        // Toggles the scene panel: a second tap closes it and hides the hint.
        if (this.this$0.sceneLayout.isSelected()) {
            this.this$0.resetSceneButton();
            this.this$0.hintText.setVisibility(4);
            this.this$0.hintView.setVisibility(4);
        } else {
            activity = this.this$0;
            LogAnalytic.onEvent(activity, "pro_click_scn");
            // Opening the panel selects the button, shows the list and hint view, and shows the
            // saved scene ("auto" if unset).
            activity.sceneLayout.setSelected(true);
            activity.btnScene.setImageResource(R.drawable.ic_scene_slt);
            activity.hintIcon.setVisibility(8);
            activity.sceneList.setVisibility(0);
            activity.hintView.setVisibility(0);
            activity.sceneValueView.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
            activity.hintText.setVisibility(4);
            value = this.val$preferences.getString("preference_scene", "auto");
            this.this$0.hintText.setText(DoubleTapGuard.getDisplayName(value));
            // Resets every other pro option so only one panel is open at a time.
            this.this$0.resetIsoButton();
            this.this$0.resetColorButton();
            this.this$0.resetWhiteBalanceButton();
            this.this$0.resetExposureButton();
            this.this$0.resetFocusButton();
            this.this$0.scheduleRefresh(this.this$0.new SceneRefreshTask());
        }
    }
}
