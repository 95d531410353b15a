/*
 * The callbacks carry no arguments, so a listener learns only which step happened, not which ad or
 * why.
 */
package com.facebook.adx.ads;

/**
 * What the ad wrappers tell their owner about one ad: it loaded, it failed, it was opened or
 * shown, it was closed.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdError();

    void onAdOpened();

    void onAdClosed();
}
