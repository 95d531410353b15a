/*
 * Keeps screen figures in static fields that init fills once from the default display and the
 * system resources. The getters just return these fields, so they read 0 or false until init has
 * run. Width and height come from the real display size. The usable metrics serve only to tell
 * whether a navigation bar takes room. hasNavigationBar reads the system setting again on every
 * call.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen size figures read once at start-up (CameraApplication) and used by the layouts and the
 * camera's preview-size choice.
 */
public final class ScreenUtil {
    private static int screenWidth;
    private static int screenHeight;
    private static int navigationBarHeight;
    /** Whether the navigation bar takes room on the screen (the real height exceeds the usable one). */
    public static boolean navigationBarShown;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        Point real = new Point();
        // The real size covers the whole panel, unlike getMetrics, which leaves out the navigation
        // bar's area. For example, a real height of 2340 against a usable height of 2214 sets
        // navigationBarShown.
        display.getRealSize(real);
        screenWidth = real.x;
        screenHeight = real.y;
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, which gives a height of
        // 0.
        navigationBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        navigationBarShown = real.y > usable.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** The screen's short side: the height that a landscape camera size is matched against. */
    public static int getTargetHeight() {
        // The result does not depend on orientation: 1080x2340 and 2340x1080 both give 1080.
        return Math.min(screenWidth, screenHeight);
    }

    public static int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing resource counts as no navigation bar.
        return id > 0 && res.getBoolean(id);
    }
}
