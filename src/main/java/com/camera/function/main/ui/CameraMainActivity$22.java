/*
 * Flashes the camera mode label. It sets the text to the selfie or auto string for the current
 * camera, shows the view, fades its alpha from 1 to 0 over one second, and then sets it GONE.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.bestselfie.sticker.R;

final class CameraMainActivity$22 implements Runnable {
   final CameraMainActivity activity;
   final TextView view;

   CameraMainActivity$22(CameraMainActivity activity, TextView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public final void run() {
      // Without a renderer the text is left as it was, but the fade still runs.
      if(this.activity.glRender != null) {
         if(this.activity.glRender.frontCamera) {
            this.view.setText(this.activity.getResources().getString(R.string.camera_selfie));
         } else {
            this.view.setText(this.activity.getResources().getString(R.string.camera_auto));
         }
      }

      this.view.setVisibility(View.VISIBLE);
      // Each run starts the fade from 1, so a label left at alpha 0 by an earlier fade shows
      // again.
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "alpha", new float[]{1.0F, 0.0F});
      animator.setDuration(1000L);
      animator.addListener(new Animator.AnimatorListener() {
         @Override
         public final void onAnimationCancel(Animator animation) {
         }

         @Override
         public final void onAnimationEnd(Animator animation) {
            // GONE also frees the label's layout space once it has faded out.
            CameraMainActivity$22.this.view.setVisibility(View.GONE);
         }

         @Override
         public final void onAnimationRepeat(Animator animation) {
         }

         @Override
         public final void onAnimationStart(Animator animation) {
         }
      });
      animator.start();
   }
}
