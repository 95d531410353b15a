/*
 * Selects the second front zoom button, the mirror of the first front button handler, and requests
 * zoom index 15, the same index the middle rear button uses.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

// front camera only
final class CameraMainActivity$53 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$53(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While captureEnabled is false, the tap leaves the icons and zoom unchanged.
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.activity.frontZoom1x.setImageResource(R.drawable.ic_front_camera_faous_1x);
        this.activity.frontZoom1x.setBackgroundResource(0);
        this.activity.frontZoom2x.setImageResource(R.drawable.ic_front_camera_faous_2x_select);
        this.activity.frontZoom2x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        // Zoom is sent only when the controller exists.
        CameraController cm = this.activity.glController.cameraManager;
        if (cm != null) {
           cm.setZoomIndex(15);
        }
    }
}
