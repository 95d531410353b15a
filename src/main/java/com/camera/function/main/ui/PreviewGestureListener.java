/*
 * Handles touches on the camera preview. onGesture first closes whatever overlay is open, starts a
 * capture when touch capture is on, or restores the preview when the touch lands inside the last
 * focus ring. Otherwise it maps the touch to a camera focus area, triggers autofocus and may show
 * the focus controls. Both onGesture and onTap then slide the pro-mode hint row away once,
 * resetting the pro buttons, while proHintShown is false.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

import java.util.ArrayList;

/** Handles tap-to-focus and swipe gestures on the camera preview */
final class PreviewGestureListener implements CameraPreviewController.GestureListener {
    final CameraMainActivity activity;

    PreviewGestureListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGesture(MotionEvent event) {
        // Touches that the guard blocks for the current mode are dropped with no side effects.
        if (DoubleTapGuard.isClickBlocked(activity.currentMode)) return;

        activity.dismissDialog();
        activity.hideCountdownText();

        // An open dropdown, or a panel over the controls, consumes the touch: it is closed and any
        // pending filter toggle is cleared.
        if (activity.dropdownPanel != null && activity.dropdownPanel.getVisibility() == View.VISIBLE) {
            activity.dropdownPanel.setVisibility(View.GONE);
            if (activity.pendingFilterToggle) {
                activity.pendingFilterToggle = false;
            }
            return;
        }
        if (activity.panelOverControls) {
            activity.showControls();
            if (activity.pendingFilterToggle) {
                activity.pendingFilterToggle = false;
            }
            return;
        }

        // When setting index 2 is "touch_on", the touch becomes a capture with no focus step.
        if (activity.settingValues.get(2).equals("touch_on")) {
            activity.startCapture();
            return;
        }

        float x = event.getX();
        float y = event.getY();
        // focusArea is rebuilt from the static ring bounds; after a reset they are all 0, giving
        // an empty rectangle that contains no point.
        activity.focusArea.set(CameraMainActivity.ringLeft, CameraMainActivity.ringTop,
                CameraMainActivity.ringRight, CameraMainActivity.ringBottom);

        if (activity.focusArea.contains(x, y)) {
            if (!activity.videoPageOn) {
                activity.restorePreview();
                CameraMainActivity.ringLeft = 0.0f;
                CameraMainActivity.ringTop = 0.0f;
                CameraMainActivity.ringRight = 0.0f;
                CameraMainActivity.ringBottom = 0.0f;
                LogAnalytic.onEvent(activity, "focus_click_photo");
            }
            return;
        }

        CameraController cam = activity.glController.cameraManager;
        if (cam != null) {
            // Focus runs only while holding the controller's lock and with the camera started.
            synchronized (cam) {
                if (cam.isStarted) {
                    LogAnalytic.onEvent(activity, "main_click_screen");
                    try {
                        activity.glController.resetFocusState();

                        CameraPreviewController ctrl = activity.glController;
                        if (ctrl.cameraManager != null) {
                            ctrl.focusAreaSupported = false;
                            float px = event.getX();
                            float py = event.getY();
                            int areaSize = 100;
                            float[] point = new float[]{px, py};
                            // Map the touch point into camera coordinates (-1000..1000)
                            ctrl.updateZoomMatrix();
                            // Inverting the zoom matrix into rotationMatrix maps the view point
                            // back to camera coordinates.
                            ctrl.zoomMatrix.invert(ctrl.rotationMatrix);
                            ctrl.rotationMatrix.mapPoints(point);
                            float fx = point[0];
                            float fy = point[1];
                            Rect area = new Rect();
                            // A 100-unit square is centred on the mapped point and shifted,
                            // keeping its size, to stay inside -1000..1000. Example: a point at
                            // (980, -30) gives left 930 and right 1030, so right becomes 1000 and
                            // left 900, while top -80 and bottom 20 stay.
                            area.left = (int) fx - areaSize / 2;
                            area.right = (int) fx + areaSize / 2;
                            area.top = (int) fy - areaSize / 2;
                            area.bottom = (int) fy + areaSize / 2;
                            if (area.left < -1000) {
                                area.left = -1000;
                                area.right = area.left + areaSize;
                            } else if (area.right > 1000) {
                                area.right = 1000;
                                area.left = area.right - areaSize;
                            }
                            if (area.top < -1000) {
                                area.top = -1000;
                                area.bottom = area.top + areaSize;
                            } else if (area.bottom > 1000) {
                                area.bottom = 1000;
                                area.top = area.bottom - areaSize;
                            }
                            ArrayList<Camera.Area> areas = new ArrayList<>();
                            areas.add(new Camera.Area(area, 1000));
                            // focusAreaSupported becomes true only when the camera accepts the
                            // area, and the touch coordinates are then stored in previewWidth and
                            // previewHeight. Autofocus is triggered either way.
                            if (ctrl.cameraManager.setFocusAreas(areas)) {
                                ctrl.focusAreaSupported = true;
                                ctrl.previewWidth = (int) event.getX();
                                ctrl.previewHeight = (int) event.getY();
                            }
                            ctrl.triggerAutoFocus();
                        }
                    } catch (RuntimeException e) {
                        // A RuntimeException from the camera is logged with its message instead of
                        // ending the gesture.
                        LogAnalytic.onEvent(activity, "camera_release_focus", e.getMessage());
                    }

                    // The focus controls show only when the tap set no focus area.
                    if (!activity.glController.focusAreaSupported) {
                        try {
                            // The controls also stay hidden while a panel covers the controls, pro
                            // mode or night mode is on, or captureState is 2.
                            if (!activity.panelOverControls && !activity.proModeOn &&
                                    activity.glController.captureState != 2 &&
                                    !activity.isNightModeActive()) {
                                activity.showFocusControls();
                            }
                        } catch (RuntimeException e) {
                        }
                    }
                }
            }
        }

        // This block runs after the focus step, even when no camera exists, but not after an early
        // return above.
        if (activity.proHintRow != null && activity.maskRow != null && activity.hintIcon != null && !activity.proHintShown) {
            float hintHeight = activity.proHintRow.getHeight();
            // proHintRow slides down by its own height over 300 ms; the listener shows hintIcon
            // when the slide ends.
            ObjectAnimator anim = ObjectAnimator.ofFloat(activity.proHintRow, "translationY", 0, hintHeight);
            anim.setDuration(300);
            anim.start();
            anim.addListener(new PreviewSwipeAnimListener(this));

            activity.resetIsoButton();
            activity.resetSceneButton();
            activity.resetColorButton();
            activity.resetWhiteBalanceButton();
            activity.resetExposureButton();
            activity.resetFocusButton();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.hintView.setVisibility(View.INVISIBLE);
            // Setting proHintShown keeps this block from running again while the flag stays true.
            // maskRow moves by the same height and fades to full opacity over 100 ms.
            activity.proHintShown = true;
            activity.maskRow.animate().translationYBy(hintHeight).alpha(1.0f).setDuration(100).start();
        }
    }

    @Override
    public final void onTap() {
        // Same hint dismissal as in onGesture, run for a tap, with PreviewTapAnimListener showing
        // the hint icon at the end.
        if (activity.proHintRow != null && activity.maskRow != null && activity.hintIcon != null && !activity.proHintShown) {
            float hintHeight = activity.proHintRow.getHeight();
            ObjectAnimator anim = ObjectAnimator.ofFloat(activity.proHintRow, "translationY", 0, hintHeight);
            anim.setDuration(300);
            anim.start();
            anim.addListener(new PreviewTapAnimListener(this));

            activity.resetIsoButton();
            activity.resetSceneButton();
            activity.resetColorButton();
            activity.resetWhiteBalanceButton();
            activity.resetExposureButton();
            activity.resetFocusButton();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.hintView.setVisibility(View.INVISIBLE);
            activity.proHintShown = true;
            activity.maskRow.animate().translationYBy(hintHeight).alpha(1.0f).setDuration(100).start();
        }
    }
}
