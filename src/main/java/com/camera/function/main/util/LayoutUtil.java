/*
 * Sizes a button row from ScreenUtil's width and the activity's display metrics, growing the row
 * but never shrinking it.
 */
package com.camera.function.main.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Places the review screens' button rows where the camera's own controls stand. */
public final class LayoutUtil {
    private LayoutUtil() {
    }

    /**
     * Gives the row the height that a 4:3 picture across the screen leaves below it in the
     * activity's window, so that its buttons sit in that band as the camera's do; a row that
     * needs more room keeps its own height.
     */
    public static void adjust(View view, Activity activity) {
        // Example: a screen 1080 pixels wide with a window height of 2160 leaves 2160 - 1440 =
        // 720. Multiplying before dividing keeps the integer result exact for widths that are
        // multiples of 3.
        int room = activity.getResources().getDisplayMetrics().heightPixels - ScreenUtil.getScreenWidth() * 4 / 3;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // If the row at its natural size is taller than room, or room is negative, the height is
        // left untouched.
        if (room > view.getMeasuredHeight()) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = room;
            view.setLayoutParams(params);
        }
    }
}
