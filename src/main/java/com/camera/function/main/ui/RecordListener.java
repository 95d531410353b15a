/*
 * Handles long press and release of the shutter. With video enabled and no collage, a press checks
 * the microphone permission, prepares the UI and sends message 275 to frameHandler after 200 ms.
 * The release then removes that message if recording has not started, or stops the recording.
 * Otherwise, off the video page and with HDR off, the press sends message 0 to captureCountHandler
 * and the release calls endBurst. toggleLongPressShutter runs on the press and again on each video
 * release path.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.module.TakePhotoButton;

final class RecordListener implements TakePhotoButton.RecordCallback {
    final CameraMainActivity activity;

    RecordListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onRecordPress() {
        if (CameraApplication.videoEnabled && !this.activity.collageActive) {
            try {
                // Without the permission, the press only asks for it and nothing else runs; if the
                // check throws, the denied-forever toast is shown instead.
                if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                    this.activity.requestMicrophonePermission();
                    return;
                }
            } catch (Exception e) {
                try {
                    ToastUtil.makeText(this.activity, R.string.microphone_permission_denied_forever_message).show();
                } catch (Exception e2) {
                }
                return;
            }

            try {
                if (this.activity.hasStickers()) {
                    this.activity.stickerView.deselectAll();
                }

                if (this.activity.isFocusing()) {
                    this.activity.cancelFocus();
                }

                this.activity.cancelAutoHide();

                this.activity.hideCountdownText();

                CameraMainActivity.toggleLongPressShutter();

                this.activity.progressBar.setVisibility(View.VISIBLE);

                // An aspectRatio strictly between 1.8 and 1.9, such as 1.85, scales the bar to
                // 1.3; any other, such as 1.78 or 2.06, scales it to 1.2.
                if (CameraMainActivity.aspectRatio > 1.8d && CameraMainActivity.aspectRatio < 1.9d) {
                    this.activity.progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(200).start();
                } else {
                    this.activity.progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
                }

                // Message 275 arrives 200 ms after the press; onRecordRelease removes it if
                // recordingStarted is still false.
                this.activity.frameHandler.sendEmptyMessageDelayed(275, 200);
            } catch (Exception e3) {
            }
        } else if (!this.activity.videoPageOn) {

            // Entry 0 of settingValues equal to "hdr_on" turns the hold action off, and so does an
            // active collage.
            if (!this.activity.settingValues.get(0).equals("hdr_on") && !this.activity.collageActive) {

                this.activity.pendingPhotoSave = true;

                this.activity.cancelAutoHide();

                CameraApplication.photoCaptureInProgress = true;
                this.activity.captureCountHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public final void onRecordRelease() {
        // This is the same test the press used, so press and release take matching paths unless
        // videoEnabled or collageActive changes in between.
        if (!CameraApplication.videoEnabled || this.activity.collageActive) {
            if (!this.activity.videoPageOn) {
                if (!this.activity.settingValues.get(0).equals("hdr_on") && !this.activity.collageActive) {

                    // Clears the flags the press set, and also clears and hides filterLabel.
                    this.activity.pendingPhotoSave = false;

                    CameraMainActivity.endBurst(this.activity);

                    CameraApplication.photoCaptureInProgress = false;

                    this.activity.filterLabel.setText("");
                    this.activity.filterLabel.setVisibility(View.GONE);
                }
            }
        } else {
            // With recordingStarted still false, the pending message and the timers are dropped
            // and the progress is reset, so no recording begins.
            if (!CameraApplication.recordingStarted) {
                this.activity.frameHandler.removeMessages(275);

                this.activity.cancelTimers();

                this.activity.resetCaptureProgress();

                CameraMainActivity.toggleLongPressShutter();
            } else {
                // Cleared first, so a repeated release takes the not-started path.
                CameraApplication.recordingStarted = false;

                if (this.activity.takePhotoButton != null) {
                    // Any ratio above 1.8 uses the "_s8" icon, with no 1.9 upper limit as in the
                    // press.
                    if (CameraMainActivity.aspectRatio > 1.8d) {
                        this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
                    } else {
                        this.activity.takePhotoButton.setImageResource(R.drawable.ic_record);
                    }
                }

                long elapsed = System.currentTimeMillis() - this.activity.recordStartTime;
                // Outside 1.2 to 10 s the stop is posted, delayed until about 1.9 s after the start
                if (elapsed < 1200L || elapsed > 10000L) {
                    // Example: released 500 ms after the start, the stop runs about 1,400 ms
                    // later, at about 1.9 s. The start time is read again for the delay, so the
                    // time since elapsed was taken is counted too.
                    this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            CameraMainActivity.toggleLongPressShutter();

                            RecordListener.this.activity.cancelTimers();

                            RecordListener.this.activity.resetCaptureProgress();

                            // glController is checked when the posted stop runs, not when it is
                            // posted.
                            if (RecordListener.this.activity.glController != null) {
                                RecordListener.this.activity.glController.stopVideoRecording();
                                RecordListener.this.activity.enableMoreButton();
                            }
                        }
                    }, 1900L - (System.currentTimeMillis() - this.activity.recordStartTime));
                } else {
                    CameraMainActivity.toggleLongPressShutter();

                    this.activity.cancelTimers();

                    this.activity.resetCaptureProgress();

                    if (this.activity.glController != null) {
                        this.activity.glController.stopVideoRecording();
                        this.activity.enableMoreButton();
                    }
                }
            }
        }
    }
}
