package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$26 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$26(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View view) {
        // Same pattern as the skin tab; the facelift tab is pager page 2.
        if(!this.this$0.faceliftTab) {
            this.this$0.skinTab = false;
            this.this$0.toneTab = false;
            this.this$0.faceliftTab = true;
            this.this$0.bigEyesTab = false;
            this.this$0.loadBeautyState();
            this.this$0.beautyPager.setCurrentItem(2);
            LogAnalytic.onEvent(this.this$0, "beauty_click_facelift");
        }
    }
}
