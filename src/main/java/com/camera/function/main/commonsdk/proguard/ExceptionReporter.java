/*
 * Static helper that turns a throwable into its stack trace text through ULogger and logs it under
 * the single event name "exception".
 */
package com.camera.function.main.commonsdk.proguard;

import android.content.Context;

import com.camera.function.main.commonsdk.statistics.common.ULogger;
import com.camera.function.main.util.LogAnalytic;

/**
 * Keeps an exception that the statistics met in the app's analytics log on the device.
 */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void report(Context context, Throwable e) {
        LogAnalytic.onEvent(context, "exception", ULogger.stackTraceToString(e));
    }
}
