/*
 * Static pass-through that calls workEvent on the given protocol at once, on the caller's thread;
 * a null protocol throws NullPointerException.
 */
package com.camera.function.main.commonsdk.framework;

import android.content.Context;

/**
 * Hands the events of the app's on-device statistics to the protocol that keeps them.
 */
public final class UMWorkDispatch {
    private UMWorkDispatch() {
    }

    public static void sendEvent(Context context, int event, DataProtocol protocol, String data) {
        protocol.workEvent(context, event, data);
    }
}
