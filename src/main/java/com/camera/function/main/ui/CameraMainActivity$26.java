/*
 * Handles a tap on the third beauty tab, page 2: faceliftTab becomes the only true flag of the
 * four before loadBeautyState runs, then the tap is logged.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$26 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$26(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Skipped entirely when this tab is already active.
        if(!this.activity.faceliftTab) {
            this.activity.skinTab = false;
            this.activity.toneTab = false;
            this.activity.faceliftTab = true;
            this.activity.bigEyesTab = false;
            this.activity.loadBeautyState();
            this.activity.beautyPager.setCurrentItem(2);
            LogAnalytic.onEvent(this.activity, "beauty_click_facelift");
        }
    }
}
