/* Stand-in for AndroidUtilCode's BarUtils: the navigation bar's colour and height. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;

public final class BarUtils {
    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /** The system's navigation bar height in pixels, 0 where it has none. */
    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
