/*
 * Runnable that turns off the static CameraFocusOverlay.enabled flag, which all instances share.
 */
package com.camera.function.main.ui;

final class CameraMainActivity$58 implements Runnable {
    final CameraMainActivity activity;

    CameraMainActivity$58(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CameraFocusOverlay.enabled = false;
    }
}
