// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A native ad's assets. */
public abstract class NativeAd {
    /** An image asset, such as the icon. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
