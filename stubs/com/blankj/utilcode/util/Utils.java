/*
 * Stand-in for AndroidUtilCode's Utils (served only with AndroidX dependencies that are not
 * served): holds the application, and the live activities, for the other helpers.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private static Application app;
    /** The activities created and not yet destroyed, oldest first. */
    static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void init(Context context) {
        Application given = (Application) context.getApplicationContext();
        if (given == app) return;
        app = given;
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { ACTIVITIES.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { ACTIVITIES.remove(activity); }
        });
    }

    public static Application getApp() {
        if (app == null) throw new NullPointerException("u should init first");
        return app;
    }
}
