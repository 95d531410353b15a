/*
 * Applies an ISO entry chosen from its list: it saves the raw value under preference_iso, logs it,
 * shows its display name and schedules the ISO refresh before restarting the camera.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.IsoItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$67 implements IsoItemAdapter.OnItemClickListener {
    final SharedPreferences.Editor editor;
    final CameraMainActivity activity;

    CameraMainActivity$67(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.activity.isoItems.get(position);
        this.editor.putString("preference_iso", value);
        this.editor.apply();
        LogAnalytic.onEvent(this.activity, "pro_click_iso_para", value);
        // The labels show the DoubleTapGuard display name, while preferences and analytics keep
        // the raw list value.
        value = DoubleTapGuard.getDisplayName(value);
        this.activity.isoValueView.setText(value);
        this.activity.hintText.setText(value);
        this.activity.scheduleRefresh(this.activity.new IsoRefreshTask());
        // Assumes glController and its cameraManager are non-null.
        this.activity.glController.cameraManager.restart();
    }
}
