/*
 * Cycles the preview aspect ratio on each tap, from 4:3 to full screen to 1:1 and back to 4:3. It
 * acts only on indicator page 0 and only while capture is enabled. Before switching it shows the
 * controls again, closes the more menu, and taps bottomBar3 if a sticker is active. Each branch
 * then sets the static ratio flags, the mode icon, IndicatorMode.ratioChanged and the zoom layout
 * backgrounds, and calls setupCameraState after clearing isBackgroundFrameReady.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.indicator.IndicatorMode;

final class AspectRatioClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    AspectRatioClickListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        // Taps on any page other than index 0 are ignored, so the ratio can only change on page 0.
        if (IndicatorMode.getCurrentIndex() != 0) {
            return;
        }
        if (!CameraMainActivity.captureEnabled) {
            return;
        }
        // When a panel covers the controls, the controls are shown again and pendingFilterToggle
        // is cleared before the ratio changes.
        if (this.activity.panelOverControls) {
            this.activity.showControls();
            if (this.activity.pendingFilterToggle) {
                this.activity.pendingFilterToggle = false;
            }
        }
        if (this.activity.isShutterSelected()) {
            this.activity.hideMoreMenu();
        }
        // With a sticker active, a programmatic click on bottomBar3 runs that button's own handler
        // before the ratio changes; a null bar is skipped.
        if (this.activity.stickerActive) {
            if (this.activity.bottomBar3 != null) {
                this.activity.bottomBar3.performClick();
            }
        }
        // At most one of ratio4x3, ratioFullScreen and ratio1x1 is true at a time.
        // Every branch sets all three flags together so this rule holds.
        if (CameraMainActivity.ratio4x3) {
            CameraMainActivity.ratio4x3 = false;
            CameraMainActivity.ratioFullScreen = true;
            CameraMainActivity.ratio1x1 = false;
            this.activity.modeButton.setImageResource(R.drawable.ic_ratio_fs);
            IndicatorMode.ratioChanged = true;

            // isBackgroundFrameReady is cleared before setupCameraState in every branch, the same
            // order the slow page swipes use.
            this.activity.isBackgroundFrameReady = false;
            this.activity.setupCameraState();
            if (this.activity.rearZoomLayout != null) {
                this.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
            }
            if (this.activity.frontZoomLayout != null) {
                this.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
            }
        } else if (CameraMainActivity.ratioFullScreen) {
            CameraMainActivity.ratio4x3 = false;
            CameraMainActivity.ratioFullScreen = false;
            CameraMainActivity.ratio1x1 = true;
            this.activity.modeButton.setImageResource(R.drawable.ic_ratio_1x1);
            IndicatorMode.ratioChanged = true;

            // 1:1 is the only ratio that uses the square zoom background; the other two share the
            // regular one. Either zoom layout may be null and is then skipped.
            this.activity.isBackgroundFrameReady = false;
            this.activity.setupCameraState();
            if (this.activity.rearZoomLayout != null) {
                this.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
            }
            if (this.activity.frontZoomLayout != null) {
                this.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
            }
        } else {
            CameraMainActivity.ratio4x3 = true;
            CameraMainActivity.ratioFullScreen = false;
            CameraMainActivity.ratio1x1 = false;
            this.activity.modeButton.setImageResource(R.drawable.ic_ratio_4x3);
            IndicatorMode.ratioChanged = true;

            this.activity.isBackgroundFrameReady = false;
            this.activity.setupCameraState();
            if (this.activity.rearZoomLayout != null) {
                this.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
            }
            if (this.activity.frontZoomLayout != null) {
                this.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
            }
        }
    }
}
