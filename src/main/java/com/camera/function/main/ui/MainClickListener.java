/*
 * Forwards every click to CameraMainActivity.handleMainClick, passing the activity it was built
 * with.
 */
package com.camera.function.main.ui;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    MainClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CameraMainActivity.handleMainClick(this.activity);
    }
}
