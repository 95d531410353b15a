package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.SceneItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$60 implements SceneItemAdapter.OnItemClickListener {
    final /* synthetic */ SharedPreferences.Editor val$editor;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$60(CameraMainActivity this$0, SharedPreferences.Editor editor) {
        this.this$0 = this$0;
        this.val$editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        // Saves the chosen scene, logs the raw value, and shows its display name in both the value
        // label and the hint.
        String value = (String) this.this$0.sceneItems.get(position);
        this.val$editor.putString("preference_scene", value);
        this.val$editor.apply();
        LogAnalytic.onEvent(this.this$0, "pro_click_scn_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.this$0.sceneValueView.setText(value);
        this.this$0.hintText.setText(value);
        // Reschedules the scene refresh task on every pick.
        this.this$0.scheduleRefresh(this.this$0.new SceneRefreshTask());
        // Settings are applied after the preference is saved so applySettings sees the new scene.
        this.this$0.glController.cameraManager.restart();
    }
}
