/*
 * Uses the static videoRecording and recordingPaused flags to choose between pausing, resuming and
 * the non-recording actions. Pause and resume both reach the encoders through glController, its
 * glRender and that renderer's videoSession, skipping any null link. They share recordElapsed on
 * the preview controller to carry the pause start over to the resume. The blinking animator is
 * stored on the activity, so a later resume cancels the same instance.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.base.common.toast.ToastUtil;
import com.camera.function.main.video.VideoRecorderHolder;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.ScreenUtil;

/**
 * While a video is recorded, this button acts as pause and resume for recording. Otherwise it
 * opens the gallery, or shows a "generating" toast.
 */
final class GalleryClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    GalleryClickListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        // recordingPaused is only read or changed while videoRecording is true; outside recording
        // the tap goes to the gallery or to the toast.
        if (CameraMainActivity.videoRecording) {
            // recordingPaused set to true means paused.
            if (!CameraMainActivity.recordingPaused) {
                CameraMainActivity.recordingPaused = true;

                if (this.activity.glController != null) {
                    CameraPreviewController cameraPreviewController = this.activity.glController;
                    // Remember when the pause began
                    cameraPreviewController.recordElapsed = System.currentTimeMillis();
                    if (cameraPreviewController.glRender != null) {
                        GLRender gLRender = cameraPreviewController.glRender;
                        if (gLRender.videoSession != null) {
                            VideoRecorderHolder videoRecorderHolder = gLRender.videoSession;
                            if (videoRecorderHolder.videoEncoder != null) {
                                // The video and audio encoders are paused separately; either may
                                // be null and is skipped without affecting the other.
                                videoRecorderHolder.videoEncoder.pauseRecording();
                            }
                            if (videoRecorderHolder.audioEncoder != null) {
                                videoRecorderHolder.audioEncoder.pauseRecording();
                            }
                        }
                    }
                }

                // These UI changes run even when glController is null, so the icon and the
                // blinking follow recordingPaused rather than whether the encoders were reached.
                this.activity.thumbnailView.setImageResource(R.drawable.ic_video_pause);
                View llVideoTime = this.activity.findViewById(R.id.ll_video_time);
                // Created once and then reused: alpha goes 0, 1, 0 over 1000 ms and restarts
                // forever, so the time row blinks about once a second.
                if (this.activity.recordingAnimator == null) {
                    this.activity.recordingAnimator =
                            ObjectAnimator.ofFloat(llVideoTime, "alpha", 0.0f, 1.0f, 0.0f);
                    this.activity.recordingAnimator.setRepeatMode(ValueAnimator.RESTART);
                    this.activity.recordingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    this.activity.recordingAnimator.setDuration(1000L);
                }
                this.activity.recordingAnimator.start();
            } else {
                CameraMainActivity.recordingPaused = false;

                if (this.activity.glController != null) {
                    CameraPreviewController cameraPreviewController2 = this.activity.glController;
                    // Add the length of the pause to the accumulated total
                    cameraPreviewController2.recordElapsed = System.currentTimeMillis() - cameraPreviewController2.recordElapsed;
                    // Example: the pause starts at 10,000 ms and ends at 13,000 ms, so
                    // recordElapsed becomes 3,000 and recordStartTime moves 3,000 ms later, and
                    // the pause is not counted as recorded time.
                    cameraPreviewController2.recordStartTime += cameraPreviewController2.recordElapsed;
                    if (cameraPreviewController2.glRender != null) {
                        GLRender gLRender2 = cameraPreviewController2.glRender;
                        if (gLRender2.videoSession != null) {
                            VideoRecorderHolder videoRecorderHolder2 = gLRender2.videoSession;
                            if (videoRecorderHolder2.videoEncoder != null) {
                                videoRecorderHolder2.videoEncoder.resumeRecording();
                            }
                            if (videoRecorderHolder2.audioEncoder != null) {
                                videoRecorderHolder2.audioEncoder.resumeRecording();
                            }
                        }
                    }
                }

                this.activity.thumbnailView.setImageResource(R.drawable.ic_video_play);
                // Alpha is set to 1 before cancel(), which leaves the property at its last set
                // value, so the time row stays fully visible.
                this.activity.findViewById(R.id.ll_video_time).setAlpha(1.0f);
                if (this.activity.recordingAnimator != null) {
                    this.activity.recordingAnimator.cancel();
                }
            }
        } else if (this.activity.galleryTintEnabled) {
            if (!CameraMainActivity.captureEnabled) {
                return;
            }
            // Recording is stopped and the more button enabled before the gallery opens.
            this.activity.stopRecording();
            this.activity.enableMoreButton();
            CameraMainActivity.openGallery(this.activity);
        } else {
            try {
                // The toast sits above the bottom edge by a third of the navigation bar height;
                // for example, 144 px gives 48 px.
                int navBarHeight = ScreenUtil.getNavigationBarHeight();
                ToastUtil makeText = ToastUtil.makeText(this.activity, "");

                View inflate = View.inflate(this.activity, R.layout.toast_generating_view, null);
                TextView textView = (TextView) inflate.findViewById(R.id.text);
                // On the video page the text is a fixed English string; otherwise it comes from
                // the generating_image resource.
                if (this.activity.videoPageOn) {
                    textView.setText("Generating video");
                } else {
                    textView.setText(this.activity.getResources().getString(R.string.generating_image));
                }
                makeText.setView(inflate);
                makeText.setDuration(0);
                makeText.setGravity(Gravity.BOTTOM, 0, navBarHeight / 3);
                makeText.show();
            } catch (Exception e) {
            }
        }
    }
}
