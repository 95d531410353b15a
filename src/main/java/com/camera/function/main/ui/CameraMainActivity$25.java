package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$25 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$25(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View view) {
        // Same pattern as the skin tab; the tone tab is pager page 1.
        if(!this.this$0.toneTab) {
            this.this$0.skinTab = false;
            this.this$0.toneTab = true;
            this.this$0.faceliftTab = false;
            this.this$0.bigEyesTab = false;
            this.this$0.loadBeautyState();
            this.this$0.beautyPager.setCurrentItem(1);
            LogAnalytic.onEvent(this.this$0, "beauty_click_tone");
        }
    }
}
