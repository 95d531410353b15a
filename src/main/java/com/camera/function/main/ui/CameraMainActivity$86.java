/*
 * Any touch on its view closes the activity's pop-ups: the more menu when moreButton is selected,
 * and the dropdown every time. It also clears pendingFilterToggle and consumes the touch.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$86 implements View.OnTouchListener {
    final CameraMainActivity activity;

    CameraMainActivity$86(CameraMainActivity camera) {
        this.activity = camera;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.moreButton.isSelected()) {
            this.activity.hideMoreMenu();
        }
        this.activity.hideDropdown();
        if (this.activity.pendingFilterToggle) {
            this.activity.pendingFilterToggle = false;
        }
        return true;
    }
}
