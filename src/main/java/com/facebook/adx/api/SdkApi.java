/*
 * Gives the backend request as an RxJava Observable of reply text.
 */
package com.facebook.adx.api;

import java.io.IOException;

import rx.Observable;

/**
 * The ads library's backend, which takes the encrypted reports (purchases). Its address is not part
 * of this code, so every request fails and the callers take their error path.
 */
public class SdkApi {
    public static Observable<String> requestWithAction(String postData) {
        // The Observable emits no item, only an IOException, so each subscriber's onError runs as
        // soon as it subscribes.
        return Observable.error(new IOException("the backend's address is not part of this build"));
    }
}
