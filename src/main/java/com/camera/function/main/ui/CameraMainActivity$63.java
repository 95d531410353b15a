package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.WhiteBalanceItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$63 implements WhiteBalanceItemAdapter.OnItemClickListener {
    final /* synthetic */ SharedPreferences.Editor val$editor;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$63(CameraMainActivity this$0, SharedPreferences.Editor editor) {
        this.this$0 = this$0;
        this.val$editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        // Same flow as the scene picker, but for white balance.
        String value = (String) this.this$0.whiteBalanceItems.get(position);
        this.val$editor.putString("preference_white_balance", value);
        this.val$editor.apply();
        LogAnalytic.onEvent(this.this$0, "pro_click_wb_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.this$0.whiteBalanceValueView.setText(value);
        this.this$0.hintText.setText(value);
        // Reschedules the refresh task after each pick.
        this.this$0.scheduleRefresh(this.this$0.new WhiteBalanceRefreshTask());
        // Applied after apply() so the controller reads the new white balance.
        this.this$0.glController.cameraManager.restart();
    }
}
