/* Stand-in for OkGo's HttpUtils (not served): the null check that the app calls. */
package com.lzy.okgo.utils;

public class HttpUtils {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
