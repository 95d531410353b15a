/*
 * The three callbacks take no arguments, so a download reports only which of them is called and no
 * further detail.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

/**
 * Hears how a download of DownloadDialogs goes: onStart before the request, then onSuccess once
 * the file is in place, or onFailure when it fails or is cancelled.
 */
public interface FontDownloadCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
