/*
 * Both methods read pointer indexes 0 and 1, so they need an event that has at least two pointers.
 */
package com.base.common.helper;

import android.graphics.PointF;
import android.view.MotionEvent;

/** Two-finger gesture figures: the spacing between the first two pointers and their midpoint. */
public final class MotionHelper {
    private MotionHelper() {
    }

    public static float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance: pointers at (0,0) and (3,4) give 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF getMidPoint(MotionEvent event) {
        return new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
