/*
 * When run, makes the pro_mode layout of the given CameraMainActivity visible. It only shows the
 * layout and hides nothing.
 */
package com.camera.function.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.bestselfie.sticker.R;

final class ProModeShowRunnable implements Runnable {
    final CameraMainActivity activity;

    ProModeShowRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Changes a view's visibility directly, so it has to run on the UI thread.
     */
    @Override
    public final void run() {
        ((RelativeLayout) this.activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
    }
}
