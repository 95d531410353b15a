package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.ui.adapter.FocusItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$69 implements FocusItemAdapter.OnItemClickListener {
    final /* synthetic */ SharedPreferences.Editor val$editor;
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$69(CameraMainActivity this$0, SharedPreferences.Editor editor) {
        this.this$0 = this$0;
        this.val$editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.this$0.focusItems.get(position);
        // The editor is committed only at the end of this method, after the UI update.
        this.val$editor.putString("preference_focus_mode", value);
        CameraPreviewController glc = this.this$0.glController;
        // While a photo is being taken (captureState 2) the mode is only stored, not sent to the preview controller.
        if (glc.captureState != 2) {
            glc.selectFocusMode(value, false, true);
        }
        // Removes the first 11 characters of the stored value for logging and display. A value
        // shorter than 11 characters throws.
        value = value.substring(11, value.length());
        LogAnalytic.onEvent(this.this$0, "pro_click_focus_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.this$0.focusValueView.setText(value);
        this.this$0.hintText.setText(value);
        this.this$0.scheduleRefresh(this.this$0.new FocusRefreshTask());
        this.val$editor.apply();
    }
}
