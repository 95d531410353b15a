package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.ColorItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$65 implements ColorItemAdapter.OnItemClickListener {
    final /* synthetic */ SharedPreferences.Editor val$editor;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$65(CameraMainActivity this$0, SharedPreferences.Editor editor) {
        this.this$0 = this$0;
        this.val$editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.this$0.colorItems.get(position);
        this.val$editor.putString("preference_color", value);
        this.val$editor.apply();
        // The stored value stays "none"; only the logged and shown value becomes "standard".
        if (value.equals("none")) {
            value = "standard";
        }
        LogAnalytic.onEvent(this.this$0, "pro_click_color_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.this$0.colorValueView.setText(value);
        // Unlike the other pickers, this one hides the hint text while it is being updated.
        this.this$0.hintText.setVisibility(4);
        this.this$0.hintText.setText(value);
        this.this$0.scheduleRefresh(this.this$0.new ColorRefreshTask());
        // Applied after the preference is written.
        this.this$0.glController.cameraManager.restart();
    }
}
