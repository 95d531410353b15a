package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;

final class CameraMainActivity$59 implements Runnable {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$59(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // The flash is turned off only when a controller exists and is in secondary focus mode for
        // "flash_off".
        if (this.this$0.glController == null || !this.this$0.glController.isSecondaryFocusMode("flash_off")) {
            return;
        }

        CameraController cm = this.this$0.glController.cameraManager;
        if (cm == null) {
            return;
        }

        // This is reached only with a non-null camera controller.
        cm.setFlashMode("flash_off");
    }
}
