/*
 * Runs on uiHandler after CameraMainActivity$81 blurs a frame, and sets up the UI for the new
 * IndicatorMode index. It shows the blurred bitmap under mask_view. For index 0, 1 or 2 it
 * prepares the switch, hides any open panel and sets buttons and the video page for that mode. It
 * then sets the ratio and the CameraApplication indicator flags. It finally posts
 * CameraMainActivity$81$3$1 with the same index. While IndicatorMode.isLocked is set, only the
 * bitmap and mask are shown.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bestselfie.sticker.R;
import com.camera.function.main.indicator.IndicatorMode;

final class CameraMainActivity$81$3 implements Runnable {
    final CameraMainActivity$81 parent;
    final ImageView view;
    final Bitmap bitmap;

    CameraMainActivity$81$3(CameraMainActivity$81 cameraMainActivity$81, ImageView imageView, Bitmap bitmap2) {
        parent = cameraMainActivity$81;
        view = imageView;
        bitmap = bitmap2;
    }

    @Override
    public final void run() {
        view.setImageBitmap(bitmap);
        parent.activity.findViewById(R.id.mask_view).setVisibility(View.VISIBLE);
        // The index is read once, so the follow-up step gets the same value even if the mode
        // changes meanwhile.
        int i = IndicatorMode.getCurrentIndex();
        if (!IndicatorMode.isLocked) {
            switch (i) {
                case 0:
                    parent.activity.prepareModeSwitch();

                    if (parent.activity.isPanelShowing()) {
                        parent.activity.hidePanel();
                    }

                    if (parent.activity.modeButton != null) {
                        parent.activity.modeButton.setVisibility(View.VISIBLE);
                    }

                    if (parent.activity.btnFlashToggle != null) {
                        parent.activity.btnFlashToggle.setVisibility(View.VISIBLE);
                    }

                    // Controls appear only when no panel covers them and the flash button is not
                    // selected.
                    if (parent.activity.controlsLayout != null && !parent.activity.panelOverControls && !parent.activity.btnFlash.isSelected()) {
                        parent.activity.controlsLayout.setVisibility(View.VISIBLE);
                    }

                    // Mode 0 needs the video page off, mode 1 needs it on, and mode 2 needs it
                    // off. toggleVideoPage is called only when the state differs.
                    if (parent.activity.videoPageOn) {
                        parent.activity.toggleVideoPage();
                    }

                    // The saved ratio flags are checked in order: fullscreen, then 4:3, then 1:1.
                    // If none is set, the ratio is left as it is.
                    parent.activity.hideTiltAndOrientationIndicators();
                    if (CameraMainActivity.ratioFullScreen) {
                        parent.activity.changeRatio("fs");
                    } else if (CameraMainActivity.ratio4x3) {
                        parent.activity.changeRatio("4x3");
                    } else if (CameraMainActivity.ratio1x1) {
                        // Both branches call changeRatio("1x1"). The only difference is
                        // squareRatioSupported, which is set from hasPreviewSizeForRatio before
                        // the ratio change.
                        if (!parent.activity.glController.hasPreviewSizeForRatio("1x1")) {
                            CameraApplication.squareRatioSupported = false;
                            parent.activity.changeRatio("1x1");
                        } else {
                            CameraApplication.squareRatioSupported = true;
                            parent.activity.changeRatio("1x1");
                        }
                    }

                    // Index 0 clears both indicator flags, while index 1 below leaves
                    // isIndicatorSwitching true.
                    CameraApplication.isIndicatorSwitching = false;
                    CameraApplication.isIndicatorLocked = false;
                    break;
                case 1:
                    parent.activity.prepareModeSwitch();

                    if (parent.activity.isPanelShowing()) {
                        parent.activity.hidePanel();
                    }

                    if (parent.activity.modeButton != null) {
                        parent.activity.modeButton.setVisibility(View.GONE);
                    }

                    if (parent.activity.btnFlashToggle != null) {
                        parent.activity.btnFlashToggle.setVisibility(View.GONE);
                    }

                    if (parent.activity.controlsLayout != null && !parent.activity.panelOverControls && !parent.activity.btnFlash.isSelected()) {
                        parent.activity.controlsLayout.setVisibility(View.VISIBLE);
                    }

                    if (!parent.activity.videoPageOn) {
                        parent.activity.toggleVideoPage();
                    }

                    // Collage is turned off before the video page is used: its indicator is
                    // hidden, it is reset, and the GL controller is set to collage mode 0.
                    if (parent.activity.collageActive) {
                        parent.activity.collageIndicator.setVisibility(View.GONE);
                        parent.activity.resetCollage();
                        parent.activity.glController.setCollageMode(0);
                    }

                    parent.activity.hideTiltAndOrientationIndicators();
                    parent.activity.onVideoPageShown();
                    CameraApplication.isIndicatorSwitching = true;
                    CameraApplication.isIndicatorLocked = false;
                    break;
                case 2:
                    parent.activity.prepareModeSwitch();

                    // Index 2 resets the color temperature, turns the video page off and always
                    // uses the 4x3 ratio, whatever the saved ratio flags say.
                    parent.activity.resetColorTemperature();
                    if (parent.activity.isPanelShowing()) {
                        parent.activity.hidePanel();
                    }

                    if (parent.activity.videoPageOn) {
                        parent.activity.toggleVideoPage();
                    }

                    parent.activity.onThirdPageShown();
                    parent.activity.changeRatio("4x3");
                    CameraApplication.isIndicatorSwitching = false;
                    CameraApplication.isIndicatorLocked = false;
                    break;
                default:
                    break;
            }


            // The follow-up is posted only when the mode is not locked. The 50 ms delay lets this
            // pass's view changes apply first.
            parent.activity.indicatorScroller.postDelayed(new CameraMainActivity$81$3$1(this, i), 50L);
        }
    }
}
