/*
 * Applies exposure compensation from the slider. The progress is compared with each step value,
 * (baseIndex + i) times exposureStep. A matching step sets the camera's compensation index to
 * baseIndex + i and shows the value in two text views.
 */
package com.camera.function.main.ui;

import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class CameraMainActivity$20 implements BubbleSeekBar.OnProgressChangedListener {
   final CameraMainActivity activity;
   final int maxIndex;
   final int baseIndex;

   CameraMainActivity$20(CameraMainActivity activity, int maxIndex, int baseIndex) {
      this.activity = activity;
      this.maxIndex = maxIndex;
      this.baseIndex = baseIndex;
   }

   @Override
   public final void onProgressChanged(float progress) {
      for(int i = 0; i <= this.maxIndex; ++i) {
         try {
            if(this.activity.glController != null) {
               CameraPreviewController controller = this.activity.glController;
               // A difference under 0.01 counts as a match. Example: baseIndex -4, step 0.5 and
               // progress -1.0 match at i = 2, which sets index -2 and shows -1.0.
               if(Math.abs(progress - (this.baseIndex + i) * controller.exposureStep) < 0.01F) {
                  this.activity.glController.cameraManager.setExposureCompensation(this.baseIndex + i);
                  CameraPreviewController current = this.activity.glController;
                  String text = String.valueOf(CameraMainActivity.roundToTenth((this.baseIndex + i) * current.exposureStep));
                  // Zero is shown as 0 rather than 0.0.
                  if(text.equals("0.0")) {
                     text = "0";
                  }

                  if(this.activity.exposureValueView != null) {
                     this.activity.exposureValueView.setText(text);
                  }

                  if(this.activity.hintText != null) {
                     this.activity.hintText.setText(text);
                  }
               }
            }
         } catch (Exception e) {
         }
      }

      // Runs on every progress change, whether or not a step matched, and passes a fresh
      // AutoHideTask each time.
      this.activity.scheduleRefresh(this.activity.new AutoHideTask());
   }
}
