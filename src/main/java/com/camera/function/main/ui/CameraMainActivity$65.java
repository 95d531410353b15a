/*
 * Applies a colour entry chosen from its list: it saves the entry, logs and labels it, schedules
 * the colour refresh and restarts the camera.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.ColorItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$65 implements ColorItemAdapter.OnItemClickListener {
    final SharedPreferences.Editor editor;
    final CameraMainActivity activity;

    CameraMainActivity$65(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.activity.colorItems.get(position);
        this.editor.putString("preference_color", value);
        this.editor.apply();
        // The raw value is saved first, so preferences keep none while the log and labels show it
        // as standard.
        if (value.equals("none")) {
            value = "standard";
        }
        LogAnalytic.onEvent(this.activity, "pro_click_color_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.activity.colorValueView.setText(value);
        // The hint text is made invisible and then its text is set, unlike the other list
        // handlers, which leave its visibility as it is.
        this.activity.hintText.setVisibility(View.INVISIBLE);
        this.activity.hintText.setText(value);
        this.activity.scheduleRefresh(this.activity.new ColorRefreshTask());
        this.activity.glController.cameraManager.restart();
    }
}
