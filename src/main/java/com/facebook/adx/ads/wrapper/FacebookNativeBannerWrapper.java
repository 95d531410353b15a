/*
 * Loads an Audience Network native banner and binds it into a BaseAdView template supplied by the
 * caller. init creates the ad and its listener, so it must run before loadAd. loadAd stores the
 * template and requests the ad unless one is already loaded. The load callback then calls showAd,
 * which fills the text fields, swaps in an AdIconView, registers clickable views and adds an
 * AdChoices view to the template's parent. Load, error and impression are forwarded to the
 * optional AdListener, and all events are logged through LogAdsEvent.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeBannerWrapper extends NativeWrapper {
    private NativeBannerAd nativeAd;
    private LogAdsEvent logAdsEvent;
    private BaseAdView adView;

    public FacebookNativeBannerWrapper(Context context, String adUnitId, AdListener adListener, AdSize adSize) {
        super(context, adUnitId, adListener, adSize);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.NATIVE, From.INAPP, adUnitId);
    }

    @Override
    public void init() {
        // Each init call creates a new ad object, replacing any previous one along with its loaded
        // state.
        nativeAd = new NativeBannerAd(getContext(), getUnitId());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (getAdListener() != null) {
                    getAdListener().onAdError();
                }
                logAdsEvent.logError(adError.getErrorCode());
                LogUtils.log("Facebook Native Banner error: " + getUnitId() + " - Code: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (getAdListener() != null) {
                    getAdListener().onAdLoaded();
                }
                logAdsEvent.logRequestSuccess();
                // Binding runs directly from the load callback, so loadAd must already have stored
                // the template.
                showAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (getAdListener() != null) {
                    getAdListener().onAdOpened();
                }
                logAdsEvent.logImpression();
            }
        });
    }

    @Override
    public void loadAd(BaseAdView baseAdView) {
        this.adView = baseAdView;
        // If an ad is already loaded, no new request is made and the existing ad is not rebound
        // here, but the load is still logged.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        adView.setVisibility(View.VISIBLE);
        // The icon placeholder is swapped first because registerViewForInteraction takes an
        // AdIconView. The result is null when the template has no icon view or that view is
        // detached.
        AdIconView adIconView = replaceWithAdIconView(adView.getAdIconView());
        if (adView.getAdTitleView() != null) {
            adView.getAdTitleView().setText(nativeAd.getAdHeadline());
        }
        if (adView.getAdActionView() != null) {
            adView.getAdActionView().setText(nativeAd.getAdCallToAction());
        }
        if (adView.getAdDescriptionView() != null) {
            adView.getAdDescriptionView().setText(nativeAd.getAdBodyText());
        }
        if (adView.getAdvertiserView() != null && nativeAd.getAdvertiserName() != null) {
            adView.getAdvertiserView().setText(nativeAd.getAdvertiserName());
        }
        if (adView.getStoreView() != null) {
            // This format always hides the store view.
            adView.getStoreView().setVisibility(View.GONE);
        }

        // Only the views present in the template become clickable: action, icon, title and
        // description.
        List<View> clickableViews = new ArrayList<>();
        if (adView.getAdActionView() != null) {
            clickableViews.add(adView.getAdActionView());
        }
        if (adIconView != null) {
            clickableViews.add(adIconView);
        }
        if (adView.getAdTitleView() != null) {
            clickableViews.add(adView.getAdTitleView());
        }
        if (adView.getAdDescriptionView() != null) {
            clickableViews.add(adView.getAdDescriptionView());
        }

        // Clears any earlier registration before binding this ad to the template.
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(adView, adIconView, clickableViews);
        // The AdChoices view is appended to the template's parent, so the template must be
        // attached. Each showAd call adds another one.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        ((ViewGroup) adView.getParent()).addView(adChoicesView);
    }

    /**
     * Puts a new AdIconView at the same child index in origin's parent, copying its id and layout
     * params. Returns null when origin is null or detached.
     */
    private AdIconView replaceWithAdIconView(View origin) {
        if (origin == null)
            return null;
        ViewGroup parent = (ViewGroup) origin.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(origin);
            AdIconView destination = new AdIconView(getContext());
            destination.setId(origin.getId());
            destination.setLayoutParams(origin.getLayoutParams());
            parent.removeView(origin);
            parent.addView(destination, index);
            return destination;
        }
        return null;
    }
}
