/*
 * Follow-up step for a mode change, run 50 ms after CameraMainActivity$81$3 with the index it saw.
 * Index 0 hides the collage panel when any ratio flag is set. Index 1 sends a what-1 message to
 * cameraHandler. Index 2 always hides the collage panel.
 */
package com.camera.function.main.ui;

import android.os.Message;

final class CameraMainActivity$81$3$1 implements Runnable {
    final CameraMainActivity$81$3 parent;
    final int mode;

    CameraMainActivity$81$3$1(CameraMainActivity$81$3 cameraMainActivity$81$3, int mode) {
        parent = cameraMainActivity$81$3;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (CameraMainActivity.ratioFullScreen || CameraMainActivity.ratio4x3 || CameraMainActivity.ratio1x1) {
                    parent.parent.activity.hideCollagePanel();
                }
                break;
            case 1:
                // Message.obtain reuses a pooled message. Only what is set, because the receiver
                // switches on what alone.
                Message message = Message.obtain();
                message.what = 1;
                parent.parent.activity.cameraHandler.sendMessage(message);
                return;
            case 2:
                parent.parent.activity.hideCollagePanel();
                break;
            default:
                break;
        }
    }
}
