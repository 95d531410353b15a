/*
 * Runnable that calls its controller's takePictureSimple, a capture that drops the JPEG and only
 * restarts the preview.
 */
package com.camera.function.main.preview;

import com.camera.function.main.camera.CameraController;

public final class CaptureTask implements Runnable {

    final CameraController controller;

    public CaptureTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.takePictureSimple();
    }
}
