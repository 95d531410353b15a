package com.camera.function.main.ui;

final class CameraMainActivity$58 implements Runnable {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$58(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // Clears the static overlay flag when this task runs.
        CameraFocusOverlay.enabled = false;
    }
}
