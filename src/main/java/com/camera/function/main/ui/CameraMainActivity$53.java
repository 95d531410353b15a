package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

// front camera only
final class CameraMainActivity$53 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$53(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Front 2x button: highlights 2x, clears 1x and requests zoom level 15, the same as the rear
     * 2x button.
     */
    @Override
    public final void onClick(View view) {
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.this$0.frontFocus1x.setImageResource(R.drawable.ic_front_camera_faous_1x);
        this.this$0.frontFocus1x.setBackgroundResource(0);
        this.this$0.frontFocus2x.setImageResource(R.drawable.ic_front_camera_faous_2x_select);
        this.this$0.frontFocus2x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        CameraController cm = this.this$0.glController.cameraManager;
        // A null controller skips the zoom call only.
        if (cm != null) {
           cm.setZoomIndex(15);
        }
    }
}
