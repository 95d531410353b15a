/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry serves: a small working replacement on
 * okhttp3 with only the members that the app calls.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.utils.HttpUtils;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private int retryCount = 3;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        HttpUtils.checkNotNull(client, "okHttpClient == null");
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setRetryCount(int count) {
        if (count < 0) throw new IllegalArgumentException("retryCount must be > 0");
        retryCount = count;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
