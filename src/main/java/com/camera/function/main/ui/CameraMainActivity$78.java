/*
 * Hides the pro-mode hint row on click: it slides the row and the mask row up by the row's height
 * over 200 ms, hides the hint icon and clears proHintShown.
 */
package com.camera.function.main.ui;

import android.view.View;

final class CameraMainActivity$78 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$78(CameraMainActivity cameraMainActivity) {
        activity = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        float height = activity.proHintRow.getHeight();
        // The proHintShown guard stops repeated clicks from sliding the rows up again.
        if (activity.proHintShown) {
            activity.proHintRow.animate().translationYBy(-height).alpha(1.0f).setDuration(200).start();
            activity.maskRow.animate().translationYBy(-height).alpha(1.0f).setDuration(200).start();
            activity.hintIcon.setVisibility(View.GONE);
            activity.proHintShown = false;
        }

    }
}
