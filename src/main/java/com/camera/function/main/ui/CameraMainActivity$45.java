/*
 * Selects the first front zoom button: it swaps both front button icons and backgrounds so only
 * this one shows as selected, then requests zoom index 0.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

// front camera only
final class CameraMainActivity$45 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$45(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Nothing changes while captureEnabled is false.
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.activity.frontZoom1x.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        this.activity.frontZoom1x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        this.activity.frontZoom2x.setImageResource(R.drawable.ic_front_camera_faous_2x);
        this.activity.frontZoom2x.setBackgroundResource(0);

        // A null controller leaves the zoom as it is, while the icons have already switched.
        CameraController cm = this.activity.glController.cameraManager;
        if (cm != null) {
           cm.setZoomIndex(0);
        }
    }
}
