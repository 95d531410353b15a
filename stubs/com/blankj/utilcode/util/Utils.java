/*
 * Stand-in for AndroidUtilCode's Utils (served only with AndroidX dependencies that are not
 * served): holds the application for the other helpers.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

public final class Utils {
    private static Application app;

    public static void init(Context context) {
        app = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        if (app == null) throw new NullPointerException("u should init first");
        return app;
    }
}
