// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
package com.google.android.gms.ads;

/** Hears how an ad request ends and what happens to the ad; every callback does nothing by default. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
