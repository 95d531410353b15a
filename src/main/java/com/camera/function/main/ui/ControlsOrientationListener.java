/*
 * Snaps each reading to the nearest quarter turn and, only when that quarter turn changes, hands
 * it to the activity's layout adjuster, which turns the controls. Every reading also stores the
 * raw angle and its signed distance from the quarter turn on the activity. refresh and reset
 * re-send the stored quarter turn.
 */
package com.camera.function.main.ui;

import android.view.OrientationEventListener;

/**
 * Follows how the device is held (0, 90, 180 or 270 degrees) and turns the camera screen's
 * controls and stickers to stay upright; GLRender reads the same orientation for the pictures, and
 * the level (CanvasView) the exact angle.
 */
public final class ControlsOrientationListener extends OrientationEventListener {
    public int orientation;
    final CameraMainActivity activity;

    ControlsOrientationListener(CameraMainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest multiple of 90: 44 gives 0, 46 gives 90, and 350 gives 360, which
        // % 360 turns back into 0.
        int snapped = (degrees + 45) / 90 * 90 % 360;
        activity.deviceRotation = degrees;
        // Signed distance in -45..44 from the unwrapped quarter turn: 350 gives -10 and 46 gives
        // -44.
        activity.levelOffset = degrees - (degrees + 45) / 90 * 90;
        if (snapped != orientation) {
            orientation = snapped;
            refresh();
        }
    }

    /** Turns the controls to the orientation held now. */
    public void refresh() {
        activity.layoutAdjuster.sensorOffset = orientation;
        activity.layoutAdjuster.rotateControls();
    }

    /** After the camera reopened: its new controls are turned as well. */
    public void reset() {
        refresh();
    }
}
