/*
 * Builds the exposure slider's tick labels. Slider positions 0 to maxIndex map to exposure values
 * of (baseIndex + position) times the controller's exposureStep.
 */
package com.camera.function.main.ui;

import android.util.SparseArray;

import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class CameraMainActivity$19 implements BubbleSeekBar.LabelProvider {
   final CameraMainActivity activity;
   final int maxIndex;
   final int baseIndex;

   CameraMainActivity$19(CameraMainActivity activity, int maxIndex, int baseIndex) {
      this.activity = activity;
      this.maxIndex = maxIndex;
      this.baseIndex = baseIndex;
   }

   @Override
   public final SparseArray<String> buildLabels() {
      SparseArray<String> labels = new SparseArray<>();

      for(int i = 0; i <= this.maxIndex; ++i) {
         CameraPreviewController controller = this.activity.glController;
         // Example: baseIndex -4 and step 0.5 give -2.0 at position 0, which is labelled, and -1.5
         // at position 1, which is skipped.
         float value = (this.baseIndex + i) * controller.exposureStep;
         // only label whole-number exposure values
         if(Math.abs(value - (int) value) < 0.01F) {
            // Keys are slider positions, not exposure indices, and the text comes from
            // roundToTenth.
            labels.put(i, String.valueOf(CameraMainActivity.roundToTenth(value)));
         }
      }

      return labels;
   }
}
