// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

/** Hears how an ad request ends and what happens to the ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
