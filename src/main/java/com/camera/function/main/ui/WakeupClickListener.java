/*
 * Wakes the main camera screen. It restarts the camera preview when a controller and camera
 * manager exist. Then, unless DoubleTapGuard blocks the tap, it hides the sleep tip, removes
 * pending message 273 from previewHandler and stores the tap time in lastActivityTime.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class WakeupClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    WakeupClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The preview restart happens before the guard, so it runs even for blocked taps; the two
        // null checks skip it when the camera is not set up.
        if (this.activity.glController != null) {
            CameraController cameraManager = this.activity.glController.cameraManager;
            if (cameraManager != null) {
                cameraManager.startPreview();
            }
        }
        if (DoubleTapGuard.isClickBlocked(this.activity.currentMode)) {
            return;
        }
        this.activity.sleepTipView.setVisibility(View.GONE);
        this.activity.previewHandler.removeMessages(273);
        this.activity.lastActivityTime = System.currentTimeMillis();
        LogAnalytic.onEvent(this.activity, "main_click_wakeup");
    }
}
