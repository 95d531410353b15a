/*
 * A Runnable that sends the activity's current flashMode to the camera again. It does so only if
 * glController exists, isSecondaryFocusMode accepts the mode, and a camera controller is present;
 * if any check fails, nothing happens.
 */
package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;

public final class ReapplyFilterTask implements Runnable {
    final CameraMainActivity activity;

    public ReapplyFilterTask(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void run() {
        if (this.activity.glController != null && this.activity.glController.isSecondaryFocusMode(this.activity.flashMode)) {
            CameraController cameraController = this.activity.glController.cameraManager;
            if (cameraController != null) {
                cameraController.setFlashMode(this.activity.flashMode);
            }
        }
    }
}
