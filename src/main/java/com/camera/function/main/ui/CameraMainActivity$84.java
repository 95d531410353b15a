/*
 * Starts the mode switch sequence when the indicator scroller stops. If
 * IndicatorMode.switchEnabled is set, it posts the next stage on the window's decor view after 300
 * ms.
 */
package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorMode;

final class CameraMainActivity$84 implements IndicatorScroller.OnScrollEndListener {
    final CameraMainActivity activity;

    CameraMainActivity$84(CameraMainActivity camera) {
        this.activity = camera;
    }

    @Override
    public final void onScrollEnd() {
        if (IndicatorMode.switchEnabled) {
            this.activity.getWindow().getDecorView().postDelayed(new CameraMainActivity$84$1(this), (long) 300);
        }
    }
}
