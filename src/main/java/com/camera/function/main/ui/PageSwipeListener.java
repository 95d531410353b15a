/*
 * Turns swipes on the preview into camera and page changes. Vertical swipes call switchCamera,
 * with 1 for up and 2 for down, unless a pinch or the recording UI is active or capture is
 * disabled. Horizontal swipes move the indicator one page, within indices 0 to 2, unless a panel
 * covers the controls. Slow and fast swipes differ only in isBackgroundFrameReady, the flag passed
 * to the scroll call, and the fast-switch analytics event.
 */
package com.camera.function.main.ui;

import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.LogAnalytic;

final class PageSwipeListener implements CameraPreviewController.SwipeListener {
    final CameraMainActivity activity;

    PageSwipeListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onSwipeUp() {
        this.activity.dismissDialog();
        this.activity.hideCountdownText();

        // A swipe reported during a pinch is ignored, so zooming does not also switch cameras.
        if (CameraPreviewController.pinchInProgress) {
            return;
        }
        if (this.activity.recordingUiShown) {
            return;
        }
        // Any exception from switchCamera is dropped, and the swipe then does nothing.
        try {
            if (CameraMainActivity.captureEnabled) {
                this.activity.switchCamera(1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSwipeDown() {
        this.activity.dismissDialog();
        this.activity.hideCountdownText();

        if (CameraPreviewController.pinchInProgress) {
            return;
        }
        if (this.activity.recordingUiShown) {
            return;
        }
        try {
            if (CameraMainActivity.captureEnabled) {
                this.activity.switchCamera(2);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSlowSwipeLeft() {
        // scrollToNext is called only below index 2, so horizontal swipes reach at most page 2.
        if (IndicatorMode.getCurrentIndex() >= 2) {
            return;
        }
        if (this.activity.panelOverControls) {
            return;
        }
        // isBackgroundFrameReady is set before setupCameraState runs, and both happen before the
        // scroll starts.
        this.activity.isBackgroundFrameReady = false;
        this.activity.setupCameraState();
        this.activity.indicatorView.scrollToNext(true);
    }

    @Override
    public final void onFastSwipeLeft() {
        if (IndicatorMode.getCurrentIndex() >= 2) {
            return;
        }
        if (this.activity.panelOverControls) {
            return;
        }
        this.activity.isBackgroundFrameReady = true;
        this.activity.setupCameraState();
        this.activity.indicatorView.scrollToNext(false);

        LogAnalytic.onEvent(this.activity, "page_fast_switch ");
    }

    @Override
    public final void onSlowSwipeRight() {
        // Page 0 has no previous page, so a right swipe stops here.
        if (IndicatorMode.getCurrentIndex() <= 0) {
            return;
        }
        if (this.activity.panelOverControls) {
            return;
        }
        this.activity.isBackgroundFrameReady = false;
        this.activity.setupCameraState();
        this.activity.indicatorView.scrollToPrevious(true);
    }

    @Override
    public final void onFastSwipeRight() {
        if (IndicatorMode.getCurrentIndex() <= 0) {
            return;
        }
        if (this.activity.panelOverControls) {
            return;
        }
        this.activity.isBackgroundFrameReady = true;
        this.activity.setupCameraState();
        this.activity.indicatorView.scrollToPrevious(false);

        LogAnalytic.onEvent(this.activity, "page_fast_switch ");
    }
}
