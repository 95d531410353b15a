/*
 * Click handler for the middle rear zoom button: it marks that button as the selected one of the
 * three rear zoom buttons and asks the camera controller for zoom index 15.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

// rear camera only
final class CameraMainActivity$23 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$23(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // captureEnabled is a static flag on the activity; while it is false, the tap is dropped
        // before any icon or zoom change.
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.activity.rearZoom1x.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        this.activity.rearZoom1x.setBackgroundResource(0);

        this.activity.rearZoom2x.setImageResource(R.drawable.ic_rear_camera_faous_2x_select);
        this.activity.rearZoom2x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        this.activity.rearZoom3x.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        this.activity.rearZoom3x.setBackgroundResource(0);

        CameraController cm = this.activity.glController.cameraManager;
        if (cm != null) {
           cm.setZoomIndex(15);
        }
    }
}
