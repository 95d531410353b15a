/*
 * Keeps the four beauty tab flags in step with the beauty pager when the selected page changes. It
 * uses the same page indices 0 to 3 as the tab click handlers, so swiping and tapping leave the
 * same flag state. Only page selection matters; the scroll callbacks do nothing.
 */
package com.camera.function.main.ui;

import android.support.v4.view.ViewPager;

final class CameraMainActivity$28 implements ViewPager.OnPageChangeListener {
    final CameraMainActivity activity;

    CameraMainActivity$28(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each case sets exactly one flag true before calling loadBeautyState; a position outside
        // 0 to 3 matches no case and leaves the flags and beauty state untouched.
        switch(position) {
            case 0: {
                this.activity.skinTab = true;
                this.activity.toneTab = false;
                this.activity.faceliftTab = false;
                this.activity.bigEyesTab = false;
                this.activity.loadBeautyState();
                break;
            }
            case 1: {
                this.activity.skinTab = false;
                this.activity.toneTab = true;
                this.activity.faceliftTab = false;
                this.activity.bigEyesTab = false;
                this.activity.loadBeautyState();
                break;
            }
            case 2: {
                this.activity.skinTab = false;
                this.activity.toneTab = false;
                this.activity.faceliftTab = true;
                this.activity.bigEyesTab = false;
                this.activity.loadBeautyState();
                break;
            }
            case 3: {
                this.activity.skinTab = false;
                this.activity.toneTab = false;
                this.activity.faceliftTab = false;
                this.activity.bigEyesTab = true;
                this.activity.loadBeautyState();
                break;
            }
        }
    }
}
