/*
 * Runs on the UI thread and refreshes cameraOverlay after the camera restart in
 * CameraMainActivity$81.
 */
package com.camera.function.main.ui;

final class CameraMainActivity$81$1 implements Runnable {
    final CameraMainActivity$81 parent;

    CameraMainActivity$81$1(CameraMainActivity$81 cameraMainActivity$81) {
        parent = cameraMainActivity$81;
    }

    @Override
    public final void run() {
        parent.activity.cameraOverlay.refresh();
    }
}
