/*
 * Click handler for the square 1:1 entry of the video size panel. It closes the panel and shows
 * the 1:1 image on videoSizeButton. Only square11SizeIcon gets its selected icon and only
 * square11SizeLabel gets color -256. It then records video_size_1_1 for the current camera and
 * rebuilds the camera state.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.bestselfie.sticker.R;

final class CameraMainActivity$91 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$91(CameraMainActivity camera) {
        this.activity = camera;
    }

    @Override
    public final void onClick(View view) {
        this.activity.videoSizePanel.setVisibility(View.GONE);
        this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
        this.activity.uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
        this.activity.fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
        // Every item icon is set on each click, so a selection left over from an earlier click is
        // replaced.
        this.activity.square11SizeIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
        this.activity.hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
        this.activity.uhdSizeLabel.setTextColor(Color.WHITE);
        this.activity.fhdSizeLabel.setTextColor(Color.WHITE);
        this.activity.hdSizeLabel.setTextColor(Color.WHITE);
        this.activity.square11SizeLabel.setTextColor(-256);
        this.activity.vgaSizeLabel.setTextColor(Color.WHITE);
        // The stored key depends on glRender.frontCamera: the front or rear change flag through
        // the application's preferences, and the matching size key through the activity's.
        if (this.activity.glRender.frontCamera) {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_1_1").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_1_1").apply();
        }
        // isBackgroundFrameReady is cleared, then setupCameraState runs, after the new size is
        // stored.
        this.activity.isBackgroundFrameReady = false;
        this.activity.setupCameraState();
    }
}
