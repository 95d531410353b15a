/*
 * Click handler for the third rear zoom button: it gives that button the selected icon and focus
 * background, clears the other two rear buttons, then sets zoom index 30.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

final class CameraMainActivity$34 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$34(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.activity.rearZoom1x.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        this.activity.rearZoom1x.setBackgroundResource(0);

        this.activity.rearZoom2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        this.activity.rearZoom2x.setBackgroundResource(0);

        this.activity.rearZoom3x.setImageResource(R.drawable.ic_rear_camera_faous_3x_select);
        this.activity.rearZoom3x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        // With no camera controller the buttons still switch but no zoom is applied; with
        // captureEnabled false, neither happens.
        CameraController cm = this.activity.glController.cameraManager;
        if (cm != null) {
            cm.setZoomIndex(30);
        }
    }
}
