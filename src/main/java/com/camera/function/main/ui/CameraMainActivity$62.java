/*
 * Reschedules the scene refresh task on every touch event of the view it is set on.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$62 implements View.OnTouchListener {
    final CameraMainActivity activity;

    CameraMainActivity$62(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.scheduleRefresh(this.activity.new SceneRefreshTask());
        // Returns false so the view still handles the touch.
        return false;
    }
}
