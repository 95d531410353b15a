package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$24 implements View.OnClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$24(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the already-active skin tab does nothing, so the state is not reloaded and no
        // second analytics event is sent.
        if(!this.this$0.skinTab) {
            this.this$0.skinTab = true;
            this.this$0.toneTab = false;
            this.this$0.faceliftTab = false;
            this.this$0.bigEyesTab = false;
            // The four tab flags are set before loadBeautyState so it reads the new active tab.
            this.this$0.loadBeautyState();
            this.this$0.beautyPager.setCurrentItem(0);
            LogAnalytic.onEvent(this.this$0, "beauty_click_skin");
        }
    }
}
