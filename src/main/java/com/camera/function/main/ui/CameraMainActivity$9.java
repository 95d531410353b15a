/*
 * Applies an exposure compensation step to the running camera and then opens the exposure
 * controls. The constructor takes the step, counted up from the camera's minimum exposure, and a
 * step of 0 is replaced by 6. The camera call is made while holding the CameraController's lock,
 * and only when isStarted is set. A RuntimeException from that call is reported with a toast
 * instead of being thrown.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;

final class CameraMainActivity$9 implements Runnable {
    final CameraMainActivity activity;
    /**
     * The step is an offset from parameters.minExposure and is also used directly as the seek bar
     * progress.
     */
    final int exposureStep;

    CameraMainActivity$9(CameraMainActivity camera, int exposureStep) {
        this.activity = camera;
        this.exposureStep = exposureStep;
    }

    @Override
    public final void run() {
        if (this.activity.glController != null) {
            CameraController cameraController = this.activity.glController.cameraManager;
            if (cameraController != null) {
                CameraController.CameraParameters parameters = cameraController.getParameters();
                if (parameters != null) {
                    // For example, with minExposure at -12, a step of 0 sets compensation -6 and
                    // progress 6, and a step of 4 sets -8 and progress 4.
                    if (this.exposureStep == 0) {
                        synchronized (cameraController) {
                            if (cameraController.isStarted) {
                                try {
                                    cameraController.setExposureCompensation(parameters.minExposure + 6);
                                } catch (RuntimeException e) {
                                    // If showing the toast also fails, the error is dropped.
                                    try {
                                        ToastUtil.makeText(this.activity, this.activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                        }
                        // The seek bar is moved even when the camera was not started or the camera
                        // call failed.
                        this.activity.exposureSeekBar.setProgress(6);
                    } else {
                        synchronized (cameraController) {
                            if (cameraController.isStarted) {
                                try {
                                    cameraController.setExposureCompensation(parameters.minExposure + this.exposureStep);
                                } catch (RuntimeException e) {
                                    try {
                                        ToastUtil.makeText(this.activity, this.activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                        }
                        this.activity.exposureSeekBar.setProgress(this.exposureStep);
                    }
                }
                // These views are updated whenever cameraController exists, even when
                // getParameters returned null and no exposure was set.
                this.activity.btnFlash.setSelected(true);
                this.activity.btnFlash.setImageResource(R.drawable.ic_led_on);
                this.activity.exposureSeekBar.setVisibility(View.VISIBLE);
                this.activity.exposureLockButton.setVisibility(View.INVISIBLE);
                this.activity.exposureIconLow.setVisibility(View.VISIBLE);
                this.activity.exposureIconHigh.setVisibility(View.VISIBLE);
            }
        }
    }
}
