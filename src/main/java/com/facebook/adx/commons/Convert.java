/*
 * Two static helpers for views built without layout files.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.view.View;

/** Ids and sizes for the views that the ads library builds in code. */
public class Convert {
    /** A view id that no other view of the app uses. */
    public static int createIdView() {
        // generateViewId hands out ids that never clash with ids from resources.
        return View.generateViewId();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds: 3 dp at density 1.5 is 4.5, giving 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
