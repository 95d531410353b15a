/*
 * Opens CameraSettingsActivity from the main camera screen. The current camera facing and collage
 * state go along as intent extras, which the settings activity forwards to its fragment.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.DoubleTapGuard;

final class SettingsClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SettingsClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Cancelling focus, stopping the recording and sending the analytics event all happen
        // before the DoubleTapGuard check, so they also run for blocked taps.
        if (this.activity.isFocusing()) {
            this.activity.cancelFocus();
        }
        this.activity.stopRecording();
        LogAnalytic.onEvent(this.activity, "main_click_setting");
        if (!DoubleTapGuard.isClickBlocked(this.activity.currentMode)) {
            Intent intent = new Intent(this.activity, CameraSettingsActivity.class);
            // These extra keys match the ones CameraSettingsActivity.onCreate reads.
            intent.putExtra("isCameraFacingFront", this.activity.glRender.frontCamera);
            intent.putExtra("isCollageMode", this.activity.collageActive);
            intent.setFlags(67108864);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_in, 0);
        }
    }
}
