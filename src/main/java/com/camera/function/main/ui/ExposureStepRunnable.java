/*
 * Applies an exposure compensation step to the running camera and mirrors it on the exposure seek
 * bar. It does nothing unless the GL controller, its camera and the camera parameters all exist
 * and a long press has fired. The new value is the current exposureIndex plus level, except that
 * level 0 adds 4 and sets the seek bar to 4.
 */
package com.camera.function.main.ui;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

/** Adjusts exposure compensation by step */
final class ExposureStepRunnable implements Runnable {
    final CameraMainActivity activity;
    final int level;

    ExposureStepRunnable(CameraMainActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void run() {
        if (activity.glController == null) return;
        final CameraController cam = activity.glController.cameraManager;
        if (cam == null) return;
        CameraController.CameraParameters p = cam.getParameters();
        if (p == null || !activity.longPressFired) return;

        if (level == 0) {
            // Locking on the controller and checking isStarted keeps the setter from running on a
            // camera being closed on another thread.
            synchronized (cam) {
                if (cam.isStarted) {
                    try {
                        // Example: with exposureIndex -2, level 0 sets -2 + 4 = 2 and level 3 sets
                        // -2 + 3 = 1.
                        cam.setExposureCompensation(p.exposureIndex + 4);
                    } catch (RuntimeException e) {
                        try {
                            ToastUtil.makeText(activity,
                                    activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                        } catch (Exception ignored) {}
                    }
                }
            }
            // The seek bar is updated even when the camera was not started or the setter failed.
            activity.exposureSeekBar.setProgress(4);
        } else {
            synchronized (cam) {
                if (cam.isStarted) {
                    try {
                        cam.setExposureCompensation(p.exposureIndex + level);
                    } catch (RuntimeException e) {
                        try {
                            ToastUtil.makeText(activity,
                                    activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                        } catch (Exception ignored) {}
                    }
                }
            }
            activity.exposureSeekBar.setProgress(level);
        }
    }
}
