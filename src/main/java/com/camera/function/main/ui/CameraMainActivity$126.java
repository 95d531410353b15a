/*
 * Exposure-lock button handler. A first tap locks auto exposure, hides the exposure slider and its
 * two icons, and shows a message. A tap while the button is selected calls showExposureControls
 * instead.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;

final class CameraMainActivity$126 implements View.OnClickListener {
   final CameraMainActivity activity;

   CameraMainActivity$126(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // The button's selected state decides the branch. It is set true here and is not cleared
      // anywhere in this handler.
      if(!this.activity.exposureLockButton.isSelected()) {
         CameraMainActivity host = this.activity;
         host.exposureLockButton.setImageResource(R.drawable.exposure_locked);
         host.exposureLockButton.setSelected(true);
         if(host.glRender.frontCamera) {
            host.exposureSeekBar.setVisibility(View.INVISIBLE);
            host.exposureIconLow.setVisibility(View.INVISIBLE);
            host.exposureIconHigh.setVisibility(View.INVISIBLE);
         } else {
            // Only the rear-camera path cancels a pending auto-hide before hiding the slider. The
            // front path hides the slider directly.
            if(host.isAutoHidePending()) {
               host.cancelAutoHide();
            }

            host.exposureSeekBar.setVisibility(View.INVISIBLE);
            host.exposureIconLow.setVisibility(View.INVISIBLE);
            host.exposureIconHigh.setVisibility(View.INVISIBLE);
         }

         host.glController.toggleAutoExposureLock();
         host.showMessage(host.getResources().getString(R.string.exposure_lock));
      } else {
         this.activity.showExposureControls();
      }

   }
}
