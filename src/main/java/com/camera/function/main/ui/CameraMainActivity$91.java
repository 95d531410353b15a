package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.bestselfie.sticker.R;

/**
 * Selects 1:1 video size and stores it under the front or rear key, depending on which camera the
 * renderer is currently using.
 */
final class CameraMainActivity$91 implements View.OnClickListener {
    final CameraMainActivity Activity;

    CameraMainActivity$91(CameraMainActivity camera) {
        this.Activity = camera;
    }

    @Override
    public final void onClick(View view) {
        this.Activity.videoSizePanel.setVisibility(View.GONE);
        this.Activity.videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
        this.Activity.uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
        this.Activity.fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
        this.Activity.square11SizeIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
        this.Activity.hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.Activity.vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
        // -256 is 0xFFFFFF00, opaque yellow, and highlights the 1:1 label only; the other labels
        // are set back to white (-1).
        this.Activity.uhdSizeLabel.setTextColor(-1);
        this.Activity.fhdSizeLabel.setTextColor(-1);
        this.Activity.hdSizeLabel.setTextColor(-1);
        this.Activity.square11SizeLabel.setTextColor(-256);
        this.Activity.vgaSizeLabel.setTextColor(-1);
        // Each camera keeps its own size preference and "changed" flag, so switching cameras keeps
        // separate choices.
        if (this.Activity.glRender.frontCamera) {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.Activity).edit().putString("front_camera_video_size", "video_size_1_1").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.Activity).edit().putString("rear_camera_video_size", "video_size_1_1").apply();
        }
        // isBackgroundFrameReady is cleared before setupCameraState is called, so the camera state
        // is rebuilt with the new size.
        this.Activity.isBackgroundFrameReady = false;
        this.Activity.setupCameraState();
    }
}
