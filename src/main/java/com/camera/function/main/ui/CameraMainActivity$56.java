/*
 * Runnable that starts CameraShowVideoActivity for a recorded file, passing its path and the time
 * elapsed since recording started, then logs the event.
 */
package com.camera.function.main.ui;

import android.content.Intent;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$56 implements Runnable {
    final CameraMainActivity activity;
    final String path;

    CameraMainActivity$56(CameraMainActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        long dur = System.currentTimeMillis() - this.activity.recordStartTime;

        Intent intent = new Intent(this.activity, CameraShowVideoActivity.class);
        // dur / 1000L is whole-number division before rounding, so 2900 ms yields 2 seconds, not
        // 3.
        intent.putExtra("video_time", Math.round(dur / 1000L));
        intent.putExtra("saved_media_file", this.path);
        intent.setFlags(67108864);
        this.activity.startActivity(intent);
        // A zero exit animation leaves the current screen without one.
        this.activity.overridePendingTransition(R.anim.activity_in, 0);
        LogAnalytic.onEvent(this.activity, "main_click_shortvideo");
    }
}
