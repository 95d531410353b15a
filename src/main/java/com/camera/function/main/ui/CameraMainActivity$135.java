/*
 * Consumes every touch on the view it is attached to, so touches stop there and do nothing.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$135 implements View.OnTouchListener {
   final CameraMainActivity activity;

   CameraMainActivity$135(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      return true;
   }
}
