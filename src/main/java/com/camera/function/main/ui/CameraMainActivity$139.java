/*
 * Hides the activity's overlay view, if it exists, when the watched animation ends. A cancelled
 * animation also reaches onAnimationEnd, so it hides the view too.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CameraMainActivity$139 extends AnimatorListenerAdapter {
   final CameraMainActivity activity;

   public CameraMainActivity$139(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      if(this.activity.overlayView != null) {
         this.activity.overlayView.setVisibility(View.INVISIBLE);
      }

   }
}
