/*
 * Background task: it lowers its thread to priority 10, THREAD_PRIORITY_BACKGROUND, and then loads
 * the storage details and the last picture for the activity.
 */
package com.camera.function.main.ui;

import android.os.Process;

final class CameraMainActivity$14 implements Runnable {
   final CameraMainActivity activity;

   CameraMainActivity$14(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Process.setThreadPriority(10);
      CameraMainActivity.loadStorageAndLastPicture(this.activity);
   }
}
