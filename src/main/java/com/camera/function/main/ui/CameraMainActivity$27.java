/*
 * Handles a tap on the fourth beauty tab, page 3: bigEyesTab becomes the only true flag, beauty
 * state reloads, the pager moves and the tap is logged.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$27 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$27(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No work is done when the tab is already selected, so repeat taps log nothing.
        if(!this.activity.bigEyesTab) {
            this.activity.skinTab = false;
            this.activity.toneTab = false;
            this.activity.faceliftTab = false;
            this.activity.bigEyesTab = true;
            this.activity.loadBeautyState();
            this.activity.beautyPager.setCurrentItem(3);
            LogAnalytic.onEvent(this.activity, "beauty_click_enlarge");
        }
    }
}
