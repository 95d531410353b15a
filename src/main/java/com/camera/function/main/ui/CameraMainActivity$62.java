package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$62 implements View.OnTouchListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$62(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list reschedules the refresh task. Returning false lets the list still
        // handle the touch.
        this.this$0.scheduleRefresh(this.this$0.new SceneRefreshTask());
        return false;
    }
}
