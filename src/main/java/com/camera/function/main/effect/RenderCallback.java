/*
 * Declares the calls a renderer receives: a mode setter, start, stop and release, and a per-frame
 * call with texture ids, rotation, mirroring and raw frame bytes. It also declares a face-point
 * query and a nested readiness callback.
 */
package com.camera.function.main.effect;

import android.graphics.PointF;

import com.camera.function.main.constant.Rotation;

public interface RenderCallback {

    interface Callback {
        void onReady();
    }

    void setMode(int mode);

    void onStart();

    void onFrame(int cameraData, int outputTexid, Rotation rotation, boolean mirror,
                 byte[] frame);

    void onStop();

    void onRelease();

    int findFacePoints(PointF[][] points, int action, int counts, int width);
}
