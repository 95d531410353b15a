package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$27 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$27(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View view) {
        // Same pattern as the skin tab; the big-eyes tab is pager page 3, logged as "enlarge".
        if(!this.this$0.bigEyesTab) {
            this.this$0.skinTab = false;
            this.this$0.toneTab = false;
            this.this$0.faceliftTab = false;
            this.this$0.bigEyesTab = true;
            this.this$0.loadBeautyState();
            this.this$0.beautyPager.setCurrentItem(3);
            LogAnalytic.onEvent(this.this$0, "beauty_click_enlarge");
        }
    }
}
