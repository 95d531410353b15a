/*
 * Exposes the store list request as an RxJava Observable of raw JSON text.
 */
package com.facebook.adx.store;

import java.io.IOException;

import rx.Observable;

/**
 * The store server, which lists the apps as JSON ({"data":[{title, icon, link, package_name, size,
 * coin}]}). Its address is not part of this code, so the list request fails and the store page
 * stays on its empty view.
 */
public class StoreApi {
    public static Observable<String> loadApps() {
        // Emits only an IOException, so subscribers go straight to onError with no item.
        return Observable.error(new IOException("the store server's address is not part of this build"));
    }
}
