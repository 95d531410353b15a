/*
 * Moves the preview container left by the reported spread height, by setting its left margin to
 * the negated value.
 */
package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.glessential.GLRootView;

final class PreviewOffsetListener implements GLRootView.SpreadHeightListener {
    final CameraMainActivity activity;

    PreviewOffsetListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onSpreadHeight(int value) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.activity.previewContainer.getLayoutParams();
        // Example: a value of 120 gives leftMargin -120, and a value of 0 gives 0. Setting the
        // params again is what applies the new margin.
        lp.leftMargin = -value;
        this.activity.previewContainer.setLayoutParams(lp);
    }
}
