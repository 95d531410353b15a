/*
 * Applies a focus mode chosen from its list: it stores the mode, passes it to the preview
 * controller unless a photo is in progress, and shows a shortened name in the labels.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.ui.adapter.FocusItemAdapter;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$69 implements FocusItemAdapter.OnItemClickListener {
    final SharedPreferences.Editor editor;
    final CameraMainActivity activity;

    CameraMainActivity$69(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int position) {
        String value = (String) this.activity.focusItems.get(position);
        this.editor.putString("preference_focus_mode", value);
        CameraPreviewController glc = this.activity.glController;
        // While a photo is being taken (captureState 2) the mode is only stored, not sent to the preview controller.
        if (glc.captureState != 2) {
            glc.selectFocusMode(value, false, true);
        }
        // Drops the first 11 characters for logging and display; a value shorter than 11
        // characters makes substring throw.
        value = value.substring(11, value.length());
        LogAnalytic.onEvent(this.activity, "pro_click_focus_para", value);
        value = DoubleTapGuard.getDisplayName(value);
        this.activity.focusValueView.setText(value);
        this.activity.hintText.setText(value);
        this.activity.scheduleRefresh(this.activity.new FocusRefreshTask());
        // Unlike the other list handlers, apply comes last, after the label updates and refresh
        // scheduling; the putString above has already staged the change in the editor.
        this.editor.apply();
    }
}
