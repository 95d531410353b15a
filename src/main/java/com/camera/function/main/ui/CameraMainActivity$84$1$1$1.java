/*
 * Shows the pro mode layout and snaps its hint rows into place with zero-duration animations. It
 * is posted with no delay from the switch step when page 0 re-enters pro mode. The row that is
 * animated depends on proHintShown, and the hint icon is visible only when that flag is set.
 */
package com.camera.function.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.bestselfie.sticker.R;

final class CameraMainActivity$84$1$1$1 implements Runnable {
    final CameraMainActivity$84$1$1 modeUpdate;

    CameraMainActivity$84$1$1$1(CameraMainActivity$84$1$1 runnable) {
        this.modeUpdate = runnable;
    }

    @Override
    public final void run() {
        RelativeLayout proModeLayout = (RelativeLayout) this.modeUpdate.switchTask.scrollListener.activity.findViewById(R.id.pro_mode);
        proModeLayout.setVisibility(View.VISIBLE);
        if (!this.modeUpdate.switchTask.scrollListener.activity.proHintShown) {
            this.modeUpdate.switchTask.scrollListener.activity.proHintRow.animate().translationY(0.0f).setDuration(0).start();
            this.modeUpdate.switchTask.scrollListener.activity.hintIcon.setVisibility(View.GONE);
        } else {
            this.modeUpdate.switchTask.scrollListener.activity.maskRow.animate().alpha(1.0f).setDuration(0).start();
            this.modeUpdate.switchTask.scrollListener.activity.hintIcon.setVisibility(View.VISIBLE);
        }
        // Whichever branch ran, all three views end at full alpha.
        proModeLayout.setAlpha(1.0f);
        this.modeUpdate.switchTask.scrollListener.activity.proHintRow.setAlpha(1.0f);
        this.modeUpdate.switchTask.scrollListener.activity.maskRow.setAlpha(1.0f);
    }
}
