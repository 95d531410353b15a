/*
 * Handles a tap on the first beauty tab: it makes skinTab the only true tab flag, reloads beauty
 * state, moves the pager to page 0 and logs an analytics event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$24 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$24(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already active does nothing.
        if(!this.activity.skinTab) {
            this.activity.skinTab = true;
            this.activity.toneTab = false;
            this.activity.faceliftTab = false;
            this.activity.bigEyesTab = false;
            this.activity.loadBeautyState();
            this.activity.beautyPager.setCurrentItem(0);
            LogAnalytic.onEvent(this.activity, "beauty_click_skin");
        }
    }
}
