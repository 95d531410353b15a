package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$64 implements View.OnTouchListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$64(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list reschedules the refresh. Returning false lets the touch through.
        this.this$0.scheduleRefresh(this.this$0.new WhiteBalanceRefreshTask());
        return false;
    }
}
