/*
 * Runs 300 ms after a camera restart. It checks switchReady and clears it, so only one pass acts
 * per restart. Then it posts the restore step and the finish step on indicatorScroller.
 */
package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorMode;

final class CameraMainActivity$81$2 implements Runnable {
    final CameraMainActivity$81 parent;

    CameraMainActivity$81$2(CameraMainActivity$81 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (IndicatorMode.switchReady) {
            IndicatorMode.switchReady = false;
            // Both tasks are posted with the same 100 ms delay. The restore step is posted first,
            // so it normally runs before the finish step.
            parent.activity.indicatorScroller.postDelayed(new CameraMainActivity$81$2$1(this), 100);
            parent.activity.indicatorScroller.postDelayed(new CameraMainActivity$81$2$2(this), 100);
        }

    }
}
