package com.camera.function.main.ui;

import android.content.Intent;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$56 implements Runnable {
    final /* synthetic */ CameraMainActivity this$0;
    final /* synthetic */ String val$path;

    CameraMainActivity$56(CameraMainActivity this$0, String path) {
        this.this$0 = this$0;
        this.val$path = path;
    }

    @Override
    public final void run() {
        // Elapsed recording time in ms. Integer division makes 2999 ms become 2 s before
        // Math.round.
        long dur = System.currentTimeMillis() - this.this$0.recordStartTime;

        Intent intent = new Intent(this.this$0, CameraShowVideoActivity.class);
        intent.putExtra("video_time", Math.round(dur / 1000L));
        intent.putExtra("saved_media_file", this.val$path);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        this.this$0.startActivity(intent);
        this.this$0.overridePendingTransition(R.anim.activity_in, 0);
        LogAnalytic.onEvent(this.this$0, "main_click_shortvideo");
    }
}
