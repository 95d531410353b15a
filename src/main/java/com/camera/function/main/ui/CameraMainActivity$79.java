/*
 * Hides the pro-mode hint row on click in the same way as CameraMainActivity$78: both rows slide
 * up by the row height over 200 ms and proHintShown is cleared.
 */
package com.camera.function.main.ui;

import android.view.View;

final class CameraMainActivity$79 implements View.OnClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$79(CameraMainActivity cameraMainActivity) {
        activity = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        float height = activity.proHintRow.getHeight();
        // Because translationYBy is relative, this guard keeps a second click from moving the rows
        // further.
        if (activity.proHintShown) {
            activity.proHintRow.animate().translationYBy(-height).alpha(1.0f).setDuration(200).start();
            activity.maskRow.animate().translationYBy(-height).alpha(1.0f).setDuration(200).start();
            activity.hintIcon.setVisibility(View.GONE);
            activity.proHintShown = false;
        }
    }
}
