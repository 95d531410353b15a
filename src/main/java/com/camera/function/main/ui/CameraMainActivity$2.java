/*
 * Refreshes the drawer panel, hides the compare mask, and moves the filter auxiliary layout up at
 * once by an amount chosen from the screen aspect ratio.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.image.singleselector.store.DensityUtils;

final class CameraMainActivity$2 implements Runnable {
   final CameraMainActivity activity;

   CameraMainActivity$2(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.drawerLayout.panel.update();
      // Any ratio above 1.9 takes one of the first two branches, and both do the same thing: shift
      // up by 2.7 times the shutter button height. For example, a height of 200 px gives a shift
      // of -540 px.
      if(CameraMainActivity.aspectRatio > 2.05) {
         this.activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
         // Duration 0 applies the translation at once. The shift depends on the shutter button's
         // measured height, and a height of 0 gives no shift.
         this.activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-Math.round(this.activity.takePhotoButton.getHeight() * 2.7F)).setDuration(0L).start();
      } else if(CameraMainActivity.aspectRatio > 1.9 && CameraMainActivity.aspectRatio <= 2.05) {
         this.activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
         this.activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-Math.round(this.activity.takePhotoButton.getHeight() * 2.7F)).setDuration(0L).start();
      } else {
         this.activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
         this.activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-DensityUtils.dpToPx(this.activity, 180.0F)).setDuration(0L).start();
      }

   }
}
