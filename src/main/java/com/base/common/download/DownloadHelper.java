/*
 * Keeps one process-wide instance holding the Context from the first getInstance call, and
 * declares the callback that download code uses to report success or failure.
 */
package com.base.common.download;

import android.content.Context;

import okhttp3.OkHttpClient;

public class DownloadHelper {

    //单例设计模式
    private static DownloadHelper instance;
    final Context context;
    private final OkHttpClient httpClient = new OkHttpClient.Builder().build();

    private DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; the context argument matters only on the first
     * call, and later calls return the existing instance unchanged.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess receives the group name and flag of the finished download.
     */
    public interface DownloadCallback {
        void onSuccess(String urlGroupName, String flag);

        void onFailure();
    }
}
