/*
 * show() does no ad work itself: it finishes the activity and then swaps in the exit animation.
 * overridePendingTransition must follow finish() to affect this exit.
 */
package com.base.common.helper;

import android.app.Activity;

import com.base.common.R;

/**
 * The end of a screen's exit through its ad step: once the ad dialog has had its chance (or was
 * skipped), the screen closes with the slide-out animation.
 */
public final class InterstitialHelper {
    private InterstitialHelper() {
    }

    public static void show(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
