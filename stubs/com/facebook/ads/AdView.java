// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
// The network is not rebuilt here: loadAd always ends in the listener's onError with NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view; it stays empty, since no ad fills. */
public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    /**
     * The placement and size are ignored in this stub; Audience Network requests by the placement
     * and lays out by the size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }
}
