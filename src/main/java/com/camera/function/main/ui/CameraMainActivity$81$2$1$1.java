/*
 * Shows the pro-mode container again after a switch back to the first indicator mode. It restores
 * the hint row's position and the visibility of the hint icon from proHintShown. It then forces
 * the container and both rows to full opacity.
 */
package com.camera.function.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.bestselfie.sticker.R;

final class CameraMainActivity$81$2$1$1 implements Runnable {
    final CameraMainActivity$81$2$1 parent;

    CameraMainActivity$81$2$1$1(CameraMainActivity$81$2$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        RelativeLayout relativeLayout = (RelativeLayout) parent.parent.parent.activity.findViewById(R.id.pro_mode);
        relativeLayout.setVisibility(View.VISIBLE);
        // If the hint is hidden, the row snaps to translationY 0 with zero duration, with no
        // visible animation. If it is shown, the mask is restored instead and the icon stays
        // visible.
        if (!parent.parent.parent.activity.proHintShown) {
            parent.parent.parent.activity.proHintRow.animate().translationY(0.0f).setDuration(0).start();
            parent.parent.parent.activity.hintIcon.setVisibility(View.GONE);
        } else {
            parent.parent.parent.activity.maskRow.animate().alpha(1.0f).setDuration(0).start();
            parent.parent.parent.activity.hintIcon.setVisibility(View.VISIBLE);
        }
        // All three alphas are set to 1, so any fade from an earlier mode change is undone.
        relativeLayout.setAlpha(1.0f);
        parent.parent.parent.activity.proHintRow.setAlpha(1.0f);
        parent.parent.parent.activity.maskRow.setAlpha(1.0f);
    }
}
