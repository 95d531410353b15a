/*
 * Second stage of the switch. If IndicatorMode.switchReady is set, it clears the flag so the work
 * is queued only once, then posts the mode update and then the switch-ending runnable on
 * indicatorScroller, each after 100 ms.
 */
package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorMode;

final class CameraMainActivity$84$1 implements Runnable {
    final CameraMainActivity$84 scrollListener;

    CameraMainActivity$84$1(CameraMainActivity$84 listener) {
        this.scrollListener = listener;
    }

    @Override
    public final void run() {
        if (IndicatorMode.switchReady) {
            IndicatorMode.switchReady = false;
            this.scrollListener.activity.indicatorScroller.postDelayed(new CameraMainActivity$84$1$1(this), 100);
            this.scrollListener.activity.indicatorScroller.postDelayed(new CameraMainActivity$84$1$2(this), 100);
        }
    }
}
