package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$66 implements View.OnTouchListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$66(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A touch reschedules the color refresh without using up the event.
        this.this$0.scheduleRefresh(this.this$0.new ColorRefreshTask());
        return false;
    }
}
