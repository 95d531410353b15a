/*
 * Gives allowBtn a pressed look while a finger is down or moving on the view this listener is
 * attached to, and restores the normal look on release.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bestselfie.sticker.R;

final class ButtonTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;
    final TextView allowBtn;

    ButtonTouchListener(CameraMainActivity activity, TextView textView) {
        this.activity = activity;
        this.allowBtn = textView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action codes follow MotionEvent: 0 and 2 are down and move, and 1 is up. Other codes
        // leave the look unchanged.
        switch (event.getAction()) {
            case 0:
            case 2:
                this.allowBtn.setTextColor(Color.WHITE);
                this.allowBtn.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                break;
            case 1:
                this.allowBtn.setTextColor(-4374626);
                this.allowBtn.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
