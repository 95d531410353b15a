/*
 * Closes the effects bar. Unless DoubleTapGuard blocks the click for the current process name, it
 * resets effects and hides bottomBar3, and it leaves the compare toggle shown only when faceActive
 * or beautyActive is set.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.ProcessUtils;
import com.camera.function.main.util.DoubleTapGuard;

final class CameraMainActivity$122 implements View.OnClickListener {
   final CameraMainActivity activity;

   CameraMainActivity$122(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      if(!DoubleTapGuard.isClickBlocked(ProcessUtils.getCurrentProcessName())) {
         this.activity.resetEffects();
         this.activity.bottomBar3.setVisibility(View.INVISIBLE);
         this.activity.beautyToggle.setVisibility(View.INVISIBLE);
         // The random-filter button also sets faceActive to true, so after a random pick this
         // handler keeps the toggle visible.
         if(this.activity.faceActive || this.activity.beautyActive) {
            this.activity.beautyToggle.setVisibility(View.VISIBLE);
         }
      }

   }
}
