// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

/** A banner size: full width, the height in dp. */
public class AdSize {
    /**
     * Both sizes are empty objects in this stub, unlike Audience Network, where each carries the
     * width and height it names.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
