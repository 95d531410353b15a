/*
 * Reschedules the focus refresh task on every touch event of the view it is set on.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$70 implements View.OnTouchListener {
    final CameraMainActivity activity;

    CameraMainActivity$70(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.scheduleRefresh(this.activity.new FocusRefreshTask());
        // Returning false keeps the event flowing to the view.
        return false;
    }
}
