/*
 * Click handler for a dialog button: it calls requestCameraPermissions on the activity, then
 * dismisses the dialog it was built with.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class CameraMainActivity$83 implements View.OnClickListener {
    final CameraMainActivity activity;
    final Dialog dialog;

    CameraMainActivity$83(CameraMainActivity camera, Dialog dialog) {
        this.activity = camera;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.requestCameraPermissions();
        this.dialog.dismiss();
    }
}
