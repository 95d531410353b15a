/*
 * Starts a capture through the activity each time the floating camera button reports a click, with
 * no guard and no extra state.
 */
package com.camera.function.main.ui;

final class CameraMainActivity$125 implements FloatingCameraButton.OnFloatingCBClickListener {
   final CameraMainActivity activity;

   CameraMainActivity$125(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFloatingCBClick() {
      this.activity.startCapture();
   }
}
