/*
 * Runnable that asks the controller's activity to animate its focus ring, swallowing any exception
 * that call throws.
 */
package com.camera.function.main.preview;

import com.camera.function.main.camera.CameraController;

public final class RestartFocusTask implements Runnable {

    final CameraController controller;

    public RestartFocusTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            this.controller.mainActivity.animateFocusRing();

        } catch (Exception e) {
        }
    }
}
