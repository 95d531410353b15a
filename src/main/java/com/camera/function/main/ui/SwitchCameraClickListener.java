package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.DoubleTapGuard;

/** Switches between front and back camera */
final class SwitchCameraClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SwitchCameraClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissDialog();
        activity.hideCountdownText();
        // Dialog and countdown are cleared even when a rapid click is then dropped.
        if (DoubleTapGuard.isClickBlocked(R.id.switch_camera)) return;

        // While recording on indicator state 1, the tap only restores the preview and the
        // switch is not shown.
        if (activity.recordingUiShown && IndicatorMode.getCurrentIndex() == 1) {
            activity.restorePreview();
            return;
        }
        activity.switchCameraButton.setImageResource(R.drawable.switch_camera_icon);
        try {
            // The camera switches only when capture is enabled; errors here are ignored.
            if (CameraMainActivity.captureEnabled) {
                activity.switchCamera(0);
            }
        } catch (Exception ignored) {}
    }
}
