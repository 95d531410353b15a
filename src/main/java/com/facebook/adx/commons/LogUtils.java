/*
 * Every message and event is written under the one tag adx, so a logcat filter on that tag shows
 * all of them.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** The ads library's log: messages and named events go to the Android log. */
public class LogUtils {
    private static final String TAG = "adx";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logEvent(Context context, String event, Bundle params) {
        Log.i(TAG, event + " " + params);
    }
}
