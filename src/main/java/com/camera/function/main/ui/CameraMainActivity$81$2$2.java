/*
 * Ends a mode switch: it clears IndicatorMode.isSwitching, cancels the running animators, runs
 * onModeSwitchFinished and fades the mask out over 100 ms. Then it drops every queued callback and
 * message on cameraHandler.
 */
package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorMode;

final class CameraMainActivity$81$2$2 implements Runnable {
    final CameraMainActivity$81$2 parent;

    CameraMainActivity$81$2$2(CameraMainActivity$81$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        IndicatorMode.isSwitching = false;
        parent.parent.activity.cancelAnimators();
        parent.parent.activity.onModeSwitchFinished();
        parent.parent.activity.maskView.animate().alpha(0.0f).setDuration(100).start();
        // A null token makes removeCallbacksAndMessages remove everything queued on cameraHandler.
        parent.parent.activity.cameraHandler.removeCallbacksAndMessages(null);
    }
}
