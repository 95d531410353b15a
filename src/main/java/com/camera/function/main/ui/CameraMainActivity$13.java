/*
 * Handles the rear 1x zoom button. While captures are enabled, it marks 1x as selected, clears the
 * 2x and 3x highlights, and sets zoom index 0 on the camera controller when one exists.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

final class CameraMainActivity$13 implements View.OnClickListener {
   final CameraMainActivity activity;

   CameraMainActivity$13(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // The camera-switch sequence sets captureEnabled to true at its end, and taps made while it
      // is false do nothing.
      if(CameraMainActivity.captureEnabled) {
         this.activity.rearZoom1x.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
         this.activity.rearZoom1x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
         this.activity.rearZoom2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
         // Resource id 0 removes the background, so only the selected button keeps the highlight.
         this.activity.rearZoom2x.setBackgroundResource(0);
         this.activity.rearZoom3x.setImageResource(R.drawable.ic_rear_camera_faous_3x);
         this.activity.rearZoom3x.setBackgroundResource(0);
         CameraController controller = this.activity.glController.cameraManager;
         if(controller != null) {
            controller.setZoomIndex(0);
         }
      }

   }
}
