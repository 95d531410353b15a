/*
 * Reacts to paging of the mode indicator: while a page is passing it shows or hides the collage
 * panel, and once a page settles it sets up the camera screen for that page. Both callbacks do
 * nothing unless IndicatorMode.switchEnabled is set, and they ignore indices other than 0, 1 and
 * 2. On settling, each page first calls prepareModeSwitch and closes any open panel. It then
 * brings the video page state and the aspect ratio to what that page needs, and ends by clearing
 * CameraApplication.isIndicatorLocked.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.view.View;

import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.indicator.IndicatorView;

final class CameraMainActivity$82 implements IndicatorView.OnIndicatorPageListener {
    final CameraMainActivity activity;

    CameraMainActivity$82(CameraMainActivity camera) {
        this.activity = camera;
    }

    /**
     * Called while the indicator moves between pages, with i as the page index. Only the collage
     * panel is handled here.
     */
    @Override
    public final void onIndicatorPageChanged(int i) {
        if (IndicatorMode.switchEnabled) {
            switch (i) {
                case 0:
                    // On page 0 the collage panel is hidden only when one of the three ratio flags
                    // is set; with none set, nothing happens.
                    if (CameraMainActivity.ratioFullScreen || CameraMainActivity.ratio4x3 || CameraMainActivity.ratio1x1) {
                        this.activity.hideCollagePanel();
                        return;
                    }
                    return;
                case 1:
                    // Page 1 does not touch the panel directly. It hands the work to cameraHandler
                    // as a message whose what is 1.
                    Message collagePanelMsg = Message.obtain();
                    collagePanelMsg.what = 0x1;
                    this.activity.cameraHandler.sendMessage(collagePanelMsg);
                    return;
                case 2:
                    // Page 2 hides the collage panel without checking any ratio flag.
                    this.activity.hideCollagePanel();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onIndicatorPageSettled(int i) {
        if (IndicatorMode.switchEnabled) {
            switch (i) {
                case 0:
                    this.activity.prepareModeSwitch();
                    if (this.activity.isPanelShowing()) {
                        this.activity.hidePanel();
                    }
                    // The mode and flash toggle buttons are shown again on page 0 and hidden on
                    // page 1, and page 2 leaves them as they are; each is skipped when null.
                    if (this.activity.modeButton != null) {
                        this.activity.modeButton.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.btnFlashToggle != null) {
                        this.activity.btnFlashToggle.setVisibility(View.VISIBLE);
                    }
                    // The controls stay hidden while a panel covers them or btnFlash is
                    // selected, so they do not cover those views.
                    if (!(this.activity.controlsLayout == null || this.activity.panelOverControls || this.activity.btnFlash.isSelected())) {
                        this.activity.controlsLayout.setVisibility(View.VISIBLE);
                    }
                    // Page 0 must not be in the paused state, so togglePauseOverlay runs only when
                    // videoPageOn is set.
                    if (this.activity.videoPageOn) {
                        this.activity.toggleVideoPage();
                    }
                    this.activity.hideTiltAndOrientationIndicators();
                    // Checked in priority order: ratioFullScreen wins over ratio4x3, which
                    // wins over ratio1x1. With none of them set, the aspect ratio is left
                    // unchanged.
                    if (CameraMainActivity.ratioFullScreen) {
                        this.activity.changeRatio("fs");
                    } else if (CameraMainActivity.ratio4x3) {
                        this.activity.changeRatio("4x3");
                    } else if (CameraMainActivity.ratio1x1) {
                        // Both branches switch to 1x1. The check only records in
                        // CameraApplication.squareRatioSupported whether glController has a
                        // preview size for that ratio.
                        if (this.activity.glController.hasPreviewSizeForRatio("1x1")) {
                            CameraApplication.squareRatioSupported = true;
                            this.activity.changeRatio("1x1");
                        } else {
                            CameraApplication.squareRatioSupported = false;
                            this.activity.changeRatio("1x1");
                        }
                    }
                    CameraApplication.isIndicatorSwitching = false;
                    CameraApplication.isIndicatorLocked = false;
                    return;
                case 1:
                    this.activity.prepareModeSwitch();
                    if (this.activity.isPanelShowing()) {
                        this.activity.hidePanel();
                    }
                    if (this.activity.modeButton != null) {
                        this.activity.modeButton.setVisibility(View.GONE);
                    }
                    if (this.activity.btnFlashToggle != null) {
                        this.activity.btnFlashToggle.setVisibility(View.GONE);
                    }
                    if (!(this.activity.controlsLayout == null || this.activity.panelOverControls || this.activity.btnFlash.isSelected())) {
                        this.activity.controlsLayout.setVisibility(View.VISIBLE);
                    }
                    // Here toggleVideoPage is guarded by the opposite test to pages 0 and 2: it
                    // runs only when videoPageOn is clear.
                    if (!this.activity.videoPageOn) {
                        this.activity.toggleVideoPage();
                    }
                    // An active collage is ended on the video page: its indicator is hidden, the
                    // collage is reset and glController is set to collage mode 0.
                    if (this.activity.collageActive) {
                        this.activity.collageIndicator.setVisibility(View.GONE);
                        this.activity.resetCollage();
                        this.activity.glController.setCollageMode(0);
                    }
                    this.activity.hideTiltAndOrientationIndicators();
                    this.activity.onVideoPageShown();
                    // Page 1 is the only page that sets isIndicatorSwitching. It stays true until
                    // page 0 or page 2 settles and clears it.
                    CameraApplication.isIndicatorSwitching = true;
                    CameraApplication.isIndicatorLocked = false;
                    return;
                case 2:
                    this.activity.prepareModeSwitch();
                    // Only page 2 resets the color temperature, and it fixes the ratio at 4x3
                    // instead of reading the ratio flags that page 0 uses.
                    this.activity.resetColorTemperature();
                    if (this.activity.isPanelShowing()) {
                        this.activity.hidePanel();
                    }
                    if (this.activity.videoPageOn) {
                        this.activity.toggleVideoPage();
                    }
                    this.activity.onThirdPageShown();
                    this.activity.changeRatio("4x3");
                    CameraApplication.isIndicatorSwitching = false;
                    CameraApplication.isIndicatorLocked = false;
                    break;
                default:
                    break;
            }
        }
    }
}
