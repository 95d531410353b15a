/*
 * Click handler for the UHD entry of the video size panel. It closes the panel and shows the UHD
 * icon on videoSizeButton. Only the UHD item gets its selected icon and the label color -256,
 * while the other labels turn white. It then stores the choice and rebuilds the camera state.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.bestselfie.sticker.R;

final class CameraMainActivity$88 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$88(CameraMainActivity camera) {
        this.activity = camera;
    }

    @Override
    public final void onClick(View view) {
        this.activity.videoSizePanel.setVisibility(View.GONE);
        this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
        this.activity.uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
        this.activity.fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
        this.activity.square11SizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.activity.hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
        this.activity.uhdSizeLabel.setTextColor(-256);
        this.activity.fhdSizeLabel.setTextColor(Color.WHITE);
        this.activity.hdSizeLabel.setTextColor(Color.WHITE);
        this.activity.square11SizeLabel.setTextColor(Color.WHITE);
        this.activity.vgaSizeLabel.setTextColor(Color.WHITE);
        // The other size entries pick their keys from glRender.frontCamera, but this one writes
        // only the rear camera keys.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();
        // isBackgroundFrameReady is cleared, and setupCameraState is called, only after both
        // preferences are written.
        this.activity.isBackgroundFrameReady = false;
        this.activity.setupCameraState();
    }
}
