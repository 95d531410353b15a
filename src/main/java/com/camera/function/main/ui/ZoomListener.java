/*
 * Applies pinch zoom from the shutter button to the camera and shows the new zoom ratio as a
 * message. During the gesture the thumbnail and switch-camera buttons are hidden. When the gesture
 * ends they are shown again, unless a panel covers the controls.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.DoubleTapGuard;

final class ZoomListener implements TakePhotoButton.ZoomCallback {
    final CameraMainActivity activity;

    ZoomListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onZoomChanged(float delta) {
        CameraController cameraController = this.activity.glController.cameraManager;
        // With no camera controller, the zoom and the message are skipped, but the buttons are
        // still hidden below.
        if (cameraController != null) {
            cameraController.adjustZoom(delta);
            // The message shows the ratio read back from glController after the change, prefixed
            // with "x ".
            this.activity.showMessage("x " + DoubleTapGuard.formatZoom(this.activity.glController.getZoomRatio()));
        }
        // INVISIBLE, so the views keep their layout space while hidden. They
        // are not restored if a panel covers the controls when the gesture ends.
        this.activity.thumbnailView.setVisibility(View.INVISIBLE);
        this.activity.switchCameraButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onZoomGestureEnd() {
        if (!this.activity.panelOverControls) {
            this.activity.thumbnailView.setVisibility(View.VISIBLE);
            this.activity.switchCameraButton.setVisibility(View.VISIBLE);
        }
    }
}
