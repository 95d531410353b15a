package com.camera.function.main.ui;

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
        // Throws if glController is null.
        CameraController cameraController = this.activity.glController.cameraManager;
        if (cameraController != null) {
            cameraController.adjustZoom(delta);
            this.activity.showMessage("x " + DoubleTapGuard.formatZoom(this.activity.glController.getZoomRatio()));
        }
        // 4 is INVISIBLE and 0 is VISIBLE, so the views keep their layout space while hidden. They
        // are not restored if a panel covers the controls when the gesture ends.
        this.activity.thumbnailView.setVisibility(4);
        this.activity.switchCameraButton.setVisibility(4);
    }

    @Override
    public final void onZoomGestureEnd() {
        if (!this.activity.panelOverControls) {
            this.activity.thumbnailView.setVisibility(0);
            this.activity.switchCameraButton.setVisibility(0);
        }
    }
}
