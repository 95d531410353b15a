/*
 * Writes analytic events, page starts and ends, and activity resume and pause to the device log at
 * info level under one tag, so they can all be filtered together. Resume and pause name the
 * context by its class's simple name.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics log: events and page views are written to the Android log on the device and
 * sent nowhere.
 */
public final class LogAnalytic {
    private static final String TAG = "LogAnalytic";

    private LogAnalytic() {
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void onEvent(Context context, String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end: " + page);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause: " + context.getClass().getSimpleName());
    }
}
