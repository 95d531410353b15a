// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

import android.content.Context;

/** A native banner ad; never fills. */
public class NativeBannerAd extends NativeAdBase {
    /**
     * The context and placement are ignored in this stub.
     */
    public NativeBannerAd(Context context, String placementId) {
    }
}
