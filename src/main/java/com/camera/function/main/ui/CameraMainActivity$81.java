/*
 * Handler on a given looper that drives camera mode switches. Message 1 restarts the camera,
 * refreshes the overlay on the UI thread and, unless the mode is locked, schedules
 * CameraMainActivity$81$2 after 300 ms. Message 2 shrinks and blurs activity.blurredBitmap and
 * posts CameraMainActivity$81$3 to uiHandler to show it.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bestselfie.sticker.R;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.util.BlurUtil;

final class CameraMainActivity$81 extends Handler {
    final CameraMainActivity activity;

    CameraMainActivity$81(CameraMainActivity cameraMainActivity, Looper looper) {
        super(looper);
        activity = cameraMainActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // switchReady is false while the camera restarts. It is set to true only after
                // restart returns, and CameraMainActivity$81$2 checks it before acting.
                IndicatorMode.switchReady = false;
                activity.glController.cameraManager.restart();
                activity.runOnUiThread(new CameraMainActivity$81$1(this));

                IndicatorMode.switchReady = true;
                if (!IndicatorMode.isLocked) {
                    // A locked mode skips the delayed restore, but switchReady stays true.
                    activity.getWindow().getDecorView().postDelayed(new CameraMainActivity$81$2(this), 300);
                }
                break;
            case 2:
                ImageView imageView = (ImageView) activity.findViewById(R.id.iv_blur_mask);
                Matrix matrix = new Matrix();
                // The 0.25 scale cuts each side to a quarter. For example, 1080x1920 becomes
                // 270x480, so BlurUtil.blur with radius 20 works on one sixteenth of the pixels.
                matrix.postScale(0.25f, 0.25f);
                Bitmap bitmap = BlurUtil.blur(Bitmap.createBitmap(activity.blurredBitmap, 0, 0, activity.blurredBitmap.getWidth(), activity.blurredBitmap.getHeight(), matrix, false), 20);
                CameraMainActivity$81$3 runnable = new CameraMainActivity$81$3(this, imageView, bitmap);
                // The blur runs on this handler's looper, and the ImageView is updated through
                // uiHandler.
                activity.uiHandler.post(runnable);
                break;
        }
    }


}
