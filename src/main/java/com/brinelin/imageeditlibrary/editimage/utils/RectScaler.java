/*
 * Scales width and height by factor about a fixed centre, so factor 2 turns 0,0,10,10 into
 * -5,-5,15,15. A negative factor leaves left greater than right.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.graphics.RectF;

/**
 * Scales a rectangle about its centre.
 */
public final class RectScaler {

    public static void scale(RectF rect, float factor) {
        float cx = rect.centerX();
        float cy = rect.centerY();
        float halfWidth = rect.width() * factor / 2;
        float halfHeight = rect.height() * factor / 2;
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }
}
