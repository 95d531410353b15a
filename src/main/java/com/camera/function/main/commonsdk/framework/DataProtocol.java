/*
 * Receiver for statistics events; IdentityProvider implements it by writing each event to the
 * analytics log.
 */
package com.camera.function.main.commonsdk.framework;

import android.content.Context;

/**
 * Keeps the events that UMWorkDispatch hands on.
 */
public interface DataProtocol {
    void workEvent(Context context, int event, String data);
}
