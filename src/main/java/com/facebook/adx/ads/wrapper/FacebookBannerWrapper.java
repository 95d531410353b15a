/*
 * Wraps an Audience Network banner AdView behind BannerAdWrapper. The constructor stores the
 * context, unit id and optional listener, then calls setAdsize. setAdsize creates the AdView for
 * the chosen size and wires callbacks that forward load and error to the AdListener and log
 * request success, errors, clicks and impressions. loadAd starts the network request and logs the
 * load.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

public class FacebookBannerWrapper implements BannerAdWrapper {
    private final String TAG = this.getClass().getSimpleName();
    private AdView adView;
    private Context context;
    private String adUnitId;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public FacebookBannerWrapper(Context context, AdListener adListener, String adUnitId, AdSize adsize,
                                 int backgroundColor) {
        // Created first so the logger exists before any callback wired in setAdsize can fire.
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.BANNER, From.INAPP, adUnitId);
        this.context = context;
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        setAdsize(adsize);
    }

    /**
     * SMALL maps to the 50-high banner. Any other value, including null, maps to the 250-high
     * rectangle.
     */
    private com.facebook.ads.AdSize getAdSizeFacebook(AdSize adSize) {
        if (adSize == AdSize.SMALL) {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else {
            return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }
    }

    @Override
    public void setAdsize(AdSize adsize) {
        // Each call builds a new AdView, so a view taken earlier from getAdView is no longer the
        // one that loads; fetch the view again after changing the size. This relies on context and
        // adUnitId, which the constructor sets before calling here.
        adView = new AdView(context, adUnitId, getAdSizeFacebook(adsize));
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (adListener != null) {
                    adListener.onAdError();
                }
                logAdsEvent.logError(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                logAdsEvent.logImpression();
            }
        });
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // Uses whichever AdView the latest setAdsize call created.
        adView.loadAd();
        logAdsEvent.logLoad();
    }
}
