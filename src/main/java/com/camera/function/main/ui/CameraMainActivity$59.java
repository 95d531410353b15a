/*
 * Runnable that sets the camera flash to flash_off, but only when the preview controller reports
 * flash_off through isSecondaryFocusMode.
 */
package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;

final class CameraMainActivity$59 implements Runnable {
    final CameraMainActivity activity;

    CameraMainActivity$59(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A missing controller or camera manager ends the run silently.
        if (this.activity.glController == null || !this.activity.glController.isSecondaryFocusMode("flash_off")) {
            return;
        }

        CameraController cm = this.activity.glController.cameraManager;
        if (cm == null) {
            return;
        }

        cm.setFlashMode("flash_off");
    }
}
