/*
 * Holds two process-wide statics set by init, the application context and the device type, and
 * starts battery reporting. getContext returns null until init has run.
 */
package com.camera.function.main.commonsdk;

import android.content.Context;

import com.camera.function.main.commonsdk.internal.utils.BatteryMonitor;

/**
 * Start of the app's own on-device statistics: remembers the application context and the device
 * type, and has the battery monitor report the battery state once. Nothing is sent anywhere.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static Context appContext;
    private static int deviceType;

    private UMConfigure() {
    }

    public static void init(Context context, int type, String pushSecret) {
        // The application context is kept rather than the caller's, so the static field does not
        // hold an activity.
        appContext = context.getApplicationContext();
        deviceType = type;
        BatteryMonitor.getInstance(context).register();
    }

    public static Context getContext() {
        return appContext;
    }
}
