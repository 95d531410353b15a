/*
 * Makes the shutter, thumbnail, camera-switch button, bottom bar and indicator layout visible
 * again. Each field is null-checked, so the task still runs if a view is unassigned.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;

final class CameraMainActivity$128 implements Runnable {
   final CameraMainActivity activity;

   CameraMainActivity$128(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      if(this.activity.takePhotoButton != null) {
         this.activity.takePhotoButton.setVisibility(View.VISIBLE);
      }

      if(this.activity.thumbnailView != null) {
         this.activity.thumbnailView.setVisibility(View.VISIBLE);
      }

      if(this.activity.switchCameraButton != null) {
         this.activity.switchCameraButton.setVisibility(View.VISIBLE);
      }

      if(this.activity.bottomBar != null) {
         this.activity.bottomBar.setVisibility(View.VISIBLE);
      }

      // The indicator layout is looked up by id each time and is not null-checked, so it must
      // exist in the current layout.
      this.activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
   }
}
