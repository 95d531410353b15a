/*
 * A base class with empty callbacks to override.
 */
package com.mix.ad;

/** Hears what happens to a shown ad; subclasses override what they need and call super. */
public class AdEventListener {
    public void onAdClicked(AdBanner adBanner) {
    }
}
