/*
 * Common contract for banner wrappers: setting the size, getting the view, loading.
 */
package com.facebook.adx.ads.wrapper;

import android.view.View;

public interface BannerAdWrapper {

    void setAdsize(AdSize adsize);

    View getAdView();

    void loadAd();
}
