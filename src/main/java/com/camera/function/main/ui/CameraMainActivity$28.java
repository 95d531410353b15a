package com.camera.function.main.ui;

import android.support.v4.view.ViewPager;

final class CameraMainActivity$28 implements ViewPager.OnPageChangeListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$28(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the tab flags in step with swipes. Pages 0 to 3 map to skin, tone, facelift and big
     * eyes, the same order the tab click handlers use.
     */
    @Override
    public void onPageSelected(int position) {
        // A tab click also ends up here through setCurrentItem, so loadBeautyState can run twice
        // for one tap. Positions outside 0 to 3 change nothing.
        switch(position) {
            case 0: {
                this.this$0.skinTab = true;
                this.this$0.toneTab = false;
                this.this$0.faceliftTab = false;
                this.this$0.bigEyesTab = false;
                this.this$0.loadBeautyState();
                break;
            }
            case 1: {
                this.this$0.skinTab = false;
                this.this$0.toneTab = true;
                this.this$0.faceliftTab = false;
                this.this$0.bigEyesTab = false;
                this.this$0.loadBeautyState();
                break;
            }
            case 2: {
                this.this$0.skinTab = false;
                this.this$0.toneTab = false;
                this.this$0.faceliftTab = true;
                this.this$0.bigEyesTab = false;
                this.this$0.loadBeautyState();
                break;
            }
            case 3: {
                this.this$0.skinTab = false;
                this.this$0.toneTab = false;
                this.this$0.faceliftTab = false;
                this.this$0.bigEyesTab = true;
                this.this$0.loadBeautyState();
                break;
            }
        }
    }
}
