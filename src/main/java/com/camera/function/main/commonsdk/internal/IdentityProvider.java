/*
 * Lazily created singleton that serves as its own DataProtocol and turns each event into an
 * analytics log entry whose name carries the event number.
 */
package com.camera.function.main.commonsdk.internal;

import android.content.Context;

import com.camera.function.main.commonsdk.framework.DataProtocol;
import com.camera.function.main.util.LogAnalytic;

/**
 * The app's own statistics on the device: events go to the app's analytics log, sent nowhere.
 */
public final class IdentityProvider implements DataProtocol {
    private static IdentityProvider instance;

    private IdentityProvider() {
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances; the context
     * argument is not kept.
     */
    public static synchronized IdentityProvider getInstance(Context context) {
        if (instance == null) {
            instance = new IdentityProvider();
        }
        return instance;
    }

    public DataProtocol getDataProtocol() {
        return this;
    }

    @Override
    public void workEvent(Context context, int event, String data) {
        // For example, event 3 with data "x" is logged under the name "event 3" with value "x".
        LogAnalytic.onEvent(context, "event " + event, data);
    }
}
