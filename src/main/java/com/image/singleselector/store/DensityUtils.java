/*
 * Converts dp to pixels by the screen density: 8 dp at density 2.0 gives 16 px.
 */
package com.image.singleselector.store;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
