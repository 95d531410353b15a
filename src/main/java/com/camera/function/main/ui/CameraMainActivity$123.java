/*
 * Press-and-hold compare button: while the finger is down, the activity shows the comparison and
 * the pressed icon, and lifting the finger restores both.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bestselfie.sticker.R;

final class CameraMainActivity$123 implements View.OnTouchListener {
   final CameraMainActivity activity;

   CameraMainActivity$123(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      switch(event.getAction()) {
      // 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Other actions, such as moves, change
      // nothing.
      case 0:
         CameraMainActivity.startCompare(this.activity);
         this.activity.beautyToggle.setImageResource(R.drawable.ic_compare_pressed);
         break;
      case 1:
         CameraMainActivity.endCompare(this.activity);
         this.activity.beautyToggle.setImageResource(R.drawable.ic_compare);
         break;
      default:
         break;
      }

      // Returning true claims the gesture, so the view keeps receiving events up to ACTION_UP.
      return true;
   }
}
