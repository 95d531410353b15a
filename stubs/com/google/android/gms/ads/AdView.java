// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
// The network is not rebuilt here: loadAd always ends in the listener's onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view; it stays empty, since no ad fills. */
public final class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Runs even when no ad unit or size was set in this stub, where the Mobile Ads SDK throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postNoFill(adListener);
    }
}
