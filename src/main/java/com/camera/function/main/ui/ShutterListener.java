/*
 * Logs which shutter was tapped and starts a capture unless the click guard for the tpb button
 * blocks it. The dialog and countdown text are dismissed first on every tap.
 */
package com.camera.function.main.ui;

import com.bestselfie.sticker.R;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

final class ShutterListener implements TakePhotoButton.ShutterCallback {
    final CameraMainActivity activity;

    ShutterListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onShutterClick() {
        this.activity.dismissDialog();
        this.activity.hideCountdownText();

        // Analytics are logged only off the video page. A null renderer counts as the rear camera.
        if (!this.activity.videoPageOn) {
            if (this.activity.glRender != null) {
                if (this.activity.glRender.frontCamera) {
                    LogAnalytic.onEvent(this.activity, "main_click_selfieshutter");
                } else {
                    LogAnalytic.onEvent(this.activity, "main_click_shutter");
                }
            } else {
                LogAnalytic.onEvent(this.activity, "main_click_shutter");
            }
        }
        // The guard is checked after logging, so a blocked tap is still logged but does not call
        // startCapture.
        if (!DoubleTapGuard.isClickBlocked(R.id.tpb)) {
            this.activity.startCapture();
        }
    }
}
