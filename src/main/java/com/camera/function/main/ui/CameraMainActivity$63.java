/*
 * Applies a white balance entry chosen from its list: it stores the raw value, logs it, shows its
 * display name in both labels, schedules the white balance refresh and restarts the camera.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.WhiteBalanceItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$63 implements WhiteBalanceItemAdapter.OnItemClickListener {
    final SharedPreferences.Editor editor;
    final CameraMainActivity activity;

    CameraMainActivity$63(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.activity.whiteBalanceItems.get(position);
        this.editor.putString("preference_white_balance", value);
        this.editor.apply();
        LogAnalytic.onEvent(this.activity, "pro_click_wb_para", value);
        // The raw value goes to preferences and analytics; only the labels get the display name.
        value = DoubleTapGuard.getDisplayName(value);
        this.activity.whiteBalanceValueView.setText(value);
        this.activity.hintText.setText(value);
        this.activity.scheduleRefresh(this.activity.new WhiteBalanceRefreshTask());
        // Needs a non-null glController and cameraManager.
        this.activity.glController.cameraManager.restart();
    }
}
