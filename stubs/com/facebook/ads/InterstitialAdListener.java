// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

/** Hears an interstitial's request and its display. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
