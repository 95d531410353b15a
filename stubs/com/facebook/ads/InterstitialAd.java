// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
// The network is not rebuilt here: loadAd always ends in the listener's onError with NO_FILL.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad; never loaded, so show() shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    /**
     * The context and placement are ignored in this stub, unlike Audience Network, which requests
     * ads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; returns whether it was shown. */
    public boolean show() {
        return false;
    }
}
