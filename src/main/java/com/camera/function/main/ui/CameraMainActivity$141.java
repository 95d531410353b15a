/*
 * At the end of the watched animation, it hides the overlay view and enters the HDR waiting state
 * by showing its layout and starting the loading view. Each view is skipped if it is null.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CameraMainActivity$141 extends AnimatorListenerAdapter {
   final CameraMainActivity activity;

   public CameraMainActivity$141(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      if(this.activity.overlayView != null) {
         this.activity.overlayView.setVisibility(View.INVISIBLE);
      }

      if(this.activity.hdrWaitLayout != null) {
         this.activity.hdrWaitLayout.setVisibility(View.VISIBLE);
      }

      if(this.activity.hdrLoadingView != null) {
         this.activity.hdrLoadingView.start();
      }

   }
}
