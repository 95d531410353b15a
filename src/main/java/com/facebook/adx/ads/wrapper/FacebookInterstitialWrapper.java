/*
 * Drives an Audience Network interstitial through the AdWrapper interface, with the wrapper itself
 * registered as the ad's listener. loadAd requests the ad, isAdLoaded reports whether it is ready,
 * and showAd displays it. The SDK callbacks then forward load, error, display and dismissal to the
 * optional AdListener and record the matching LogAdsEvent entries, tagged with the caller's From
 * value.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.LogUtils;

public class FacebookInterstitialWrapper implements AdWrapper, InterstitialAdListener {
    private final String TAG = this.getClass().getSimpleName();
    private InterstitialAd interstitialAd;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public FacebookInterstitialWrapper(Context context, AdListener adListener, String adUnitId, From from) {
        this.adListener = adListener;
        this.interstitialAd = new InterstitialAd(context, adUnitId);
        // Registering this object means the SDK calls the InterstitialAdListener methods below for
        // this ad.
        this.interstitialAd.setAdListener(this);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.FULL, from, adUnitId);
    }

    @Override
    public void loadAd() {
        interstitialAd.loadAd();
        logAdsEvent.logLoad();
        LogUtils.log("Fb - LoadAds");
    }

    @Override
    public void showAd() {
        // The open is logged as soon as show is requested. The impression is logged separately,
        // when the SDK reports the ad displayed.
        interstitialAd.show();
        logAdsEvent.logOpen();
        LogUtils.log("Fb - LoadAds");
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (adListener != null) {
            adListener.onAdOpened();
        }
        logAdsEvent.logImpression();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (adListener != null) {
            adListener.onAdClosed();
        }
        logAdsEvent.logClose();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (adListener != null) {
            adListener.onAdError();
        }
        LogUtils.log("Fb " + adError.getErrorMessage() + " " + adError.getErrorMessage());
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
        // Clicks are only logged; the AdListener gets no click event.
        logAdsEvent.logClick();
    }

    @Override
    public void onDestroy() {

    }
}
