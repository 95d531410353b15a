/*
 * Multiplies by the display's density factor, so 24 dp becomes 72 px on a screen of density 3.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
