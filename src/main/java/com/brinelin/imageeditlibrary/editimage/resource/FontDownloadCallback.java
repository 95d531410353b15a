package com.brinelin.imageeditlibrary.editimage.resource;

/**
 * What a download dialog reports: the request starts, then it succeeds or fails.
 */
public interface FontDownloadCallback {

    void onStart();

    void onSuccess();

    void onFailure();
}
