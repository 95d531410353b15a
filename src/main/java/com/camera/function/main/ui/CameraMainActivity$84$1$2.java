package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorMode;

/**
 * Ends the switch: clears isSwitching, fades out the mask over 100 ms, and drops every pending
 * cameraHandler message and callback.
 */
final class CameraMainActivity$84$1$2 implements Runnable {
    final CameraMainActivity$84$1 switchTask;

    CameraMainActivity$84$1$2(CameraMainActivity$84$1 runnable) {
        this.switchTask = runnable;
    }

    @Override
    public final void run() {
        IndicatorMode.isSwitching = false;
        this.switchTask.scrollListener.activity.cancelAnimators();
        this.switchTask.scrollListener.activity.onModeSwitchFinished();
        this.switchTask.scrollListener.activity.maskView.animate().alpha(0.0f).setDuration(100).start();
        // Passing null removes all callbacks and messages from cameraHandler, including any page-1
        // message still queued.
        this.switchTask.scrollListener.activity.cameraHandler.removeCallbacksAndMessages(null);
    }
}
