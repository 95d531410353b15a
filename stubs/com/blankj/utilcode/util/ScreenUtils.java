/* Stand-in for AndroidUtilCode's ScreenUtils: the whole screen's size in pixels. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {
    public static int getScreenWidth() {
        return size().x;
    }

    public static int getScreenHeight() {
        return size().y;
    }

    private static Point size() {
        Point point = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            point.set(Utils.getApp().getResources().getDisplayMetrics().widthPixels,
                    Utils.getApp().getResources().getDisplayMetrics().heightPixels);
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }
}
