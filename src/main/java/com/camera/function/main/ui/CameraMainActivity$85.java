/*
 * Touch listener that only returns true, so every touch on its view is consumed and goes no
 * further.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$85 implements View.OnTouchListener {
    final CameraMainActivity activity;

    CameraMainActivity$85(CameraMainActivity camera) {
        this.activity = camera;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
