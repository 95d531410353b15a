/*
 * isAdLoaded lets a caller check a request's result before calling showAd.
 */
package com.facebook.adx.ads.wrapper;

/** A full-screen ad: requested, then shown once loaded. */
public interface AdWrapper {
    void loadAd();

    void showAd();

    boolean isAdLoaded();

    void onDestroy();
}
