package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.IsoItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$67 implements IsoItemAdapter.OnItemClickListener {
    final /* synthetic */ SharedPreferences.Editor val$editor;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$67(CameraMainActivity this$0, SharedPreferences.Editor editor) {
        this.this$0 = this$0;
        this.val$editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        // Same flow as the scene picker, but for ISO.
        String value = (String) this.this$0.isoItems.get(position);
        this.val$editor.putString("preference_iso", value);
        this.val$editor.apply();
        LogAnalytic.onEvent(this.this$0, "pro_click_iso_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.this$0.isoValueView.setText(value);
        this.this$0.hintText.setText(value);
        // Reschedules the ISO refresh after each pick.
        this.this$0.scheduleRefresh(this.this$0.new IsoRefreshTask());
        // Applied after apply() so the controller reads the new ISO.
        this.this$0.glController.cameraManager.restart();
    }
}
