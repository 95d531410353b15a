/*
 * Reschedules the white balance refresh task on each touch of the view it is attached to.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$64 implements View.OnTouchListener {
    final CameraMainActivity activity;

    CameraMainActivity$64(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.scheduleRefresh(this.activity.new WhiteBalanceRefreshTask());
        // Returning false lets the view keep handling the touch.
        return false;
    }
}
