package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

// front camera only
final class CameraMainActivity$45 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$45(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Front 1x button: highlights 1x, clears 2x and resets zoom to level 0.
     */
    @Override
    public final void onClick(View view) {
        if (!CameraMainActivity.captureEnabled) {
            return;
        }

        this.this$0.frontFocus1x.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        this.this$0.frontFocus1x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        this.this$0.frontFocus2x.setImageResource(R.drawable.ic_front_camera_faous_2x);
        this.this$0.frontFocus2x.setBackgroundResource(0);

        CameraController cm = this.this$0.glController.cameraManager;
        // A null controller skips the zoom call only.
        if (cm != null) {
           cm.setZoomIndex(0);
        }
    }
}
