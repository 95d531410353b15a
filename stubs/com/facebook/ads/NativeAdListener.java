// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

/** Hears a native ad's request, including its media download. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
