/*
 * A singleton that copies a map of string values into a Bundle and passes it to LogUtils under the
 * event name.
 */
package com.facebook.adx.firebase;

import android.content.Context;
import android.os.Bundle;

import com.facebook.adx.commons.LogUtils;

import java.util.Map;

/** Named events with their values, handed to the ads library's event log. */
public class BaseLog {
    private static BaseLog instance;
    private final Context context;

    private BaseLog(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BaseLog getInstance(Context context) {
        if (instance == null) {
            instance = new BaseLog(context);
        }
        return instance;
    }

    public void logEvent(String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // Every value goes in as a string; a null value is kept as a null entry, and an empty map
        // gives an empty bundle.
        for (Map.Entry<String, String> param : params.entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }
        LogUtils.logEvent(context, event, bundle);
    }
}
