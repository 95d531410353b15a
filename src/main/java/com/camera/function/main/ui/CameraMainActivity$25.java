/*
 * Handles a tap on the second beauty tab, page 1: it sets toneTab as the only true flag of the
 * four, reloads beauty state, shows that page and logs the tap.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$25 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$25(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Repeat taps on the active tab skip the reload and the event.
        if(!this.activity.toneTab) {
            this.activity.skinTab = false;
            this.activity.toneTab = true;
            this.activity.faceliftTab = false;
            this.activity.bigEyesTab = false;
            this.activity.loadBeautyState();
            this.activity.beautyPager.setCurrentItem(1);
            LogAnalytic.onEvent(this.activity, "beauty_click_tone");
        }
    }
}
