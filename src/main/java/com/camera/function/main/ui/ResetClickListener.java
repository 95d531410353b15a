package com.camera.function.main.ui;

import android.view.View;

/** Dismisses the dialog, hides the countdown text and resets the camera mode when tapped */
final class ResetClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ResetClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Dialog and countdown are cleared first so the mode reset is not covered by a stale
        // prompt or timer text.
        activity.dismissDialog();
        activity.hideCountdownText();
        activity.resetCameraMode();
    }
}
