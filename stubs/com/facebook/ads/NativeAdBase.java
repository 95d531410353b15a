// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
// The network is not rebuilt here: loadAd always ends in the listener's onError with NO_FILL.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A native ad: its texts and the views that the app binds to it. Never loaded here. */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    private NativeAdListener adListener;

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        AdError.postNoFill(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public void unregisterView() {
    }

    /**
     * Does nothing in this stub; Audience Network makes the given views open the ad when tapped.
     */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
    }
}
