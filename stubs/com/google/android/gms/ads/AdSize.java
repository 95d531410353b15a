// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, with the standard banner height. */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        // The height is always 50 in this stub; the Mobile Ads SDK picks an adaptive height from
        // the width and device.
        return new AdSize(width, BANNER.height);
    }
}
