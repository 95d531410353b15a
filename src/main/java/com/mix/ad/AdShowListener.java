/*
 * Stored on the ad as showListener by AdManager's banner methods.
 */
package com.mix.ad;

/** Hears a click on a banner that the manager showed. */
public interface AdShowListener {
    void onAdClicked(AdResponse response);
}
