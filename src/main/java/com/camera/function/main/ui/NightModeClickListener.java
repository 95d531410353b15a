/*
 * Stops recording, then leaves one special mode, checked in this order: pro mode, the night scene
 * setting, then night mode. Only the first match is acted on.
 */
package com.camera.function.main.ui;

import android.view.View;

final class NightModeClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    NightModeClickListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        this.activity.stopRecording();
        if (this.activity.proModeOn) {
            this.activity.exitProMode();
            this.activity.isProModeEnabled = false;
        } else if (this.activity.settingValues.get(9).equals("night_on")) {
            this.activity.toggleNightScene();
            this.activity.bottomBar2.setVisibility(View.GONE);
        } else if (this.activity.isNightModeActive()) {
            this.activity.disableFoodMode();
            this.activity.foodModeRequested = false;
        }
    }
}
