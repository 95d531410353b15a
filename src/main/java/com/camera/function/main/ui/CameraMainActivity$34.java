package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

final class CameraMainActivity$34 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$34(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Rear 3x button: highlights 3x, clears 1x and 2x, and requests zoom level 30, double the 2x
     * level.
     */
    @Override
    public final void onClick(View view) {
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.this$0.rearFocus1x.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        this.this$0.rearFocus1x.setBackgroundResource(0);

        this.this$0.rearFocus2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        this.this$0.rearFocus2x.setBackgroundResource(0);

        this.this$0.rearFocus3x.setImageResource(R.drawable.ic_rear_camera_faous_3x_select);
        this.this$0.rearFocus3x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        CameraController cm = this.this$0.glController.cameraManager;
        // A null controller skips the zoom but keeps the button highlight.
        if (cm != null) {
            cm.setZoomIndex(30);
        }
    }
}
