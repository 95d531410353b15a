/*
 * Applies a scene chosen from the scene list: it saves the scene, logs it, shows its display name,
 * schedules the scene refresh and restarts the camera.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.SceneItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$60 implements SceneItemAdapter.OnItemClickListener {
    final SharedPreferences.Editor editor;
    final CameraMainActivity activity;

    CameraMainActivity$60(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.activity.sceneItems.get(position);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads already see the new scene.
        this.editor.putString("preference_scene", value);
        this.editor.apply();
        LogAnalytic.onEvent(this.activity, "pro_click_scn_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.activity.sceneValueView.setText(value);
        this.activity.hintText.setText(value);
        this.activity.scheduleRefresh(this.activity.new SceneRefreshTask());
        // Requires glController and its cameraManager to be non-null.
        this.activity.glController.cameraManager.restart();
    }
}
