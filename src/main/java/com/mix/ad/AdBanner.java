/*
 * Each ad moves from idle to loading to loaded to shown: preload starts a request only when idle,
 * onAdLoaded and onAdError end it, and show clears loaded so the manager's next preload asks for a
 * fresh ad. request builds a new wrapper on every call and keeps it in the one field its type
 * uses, so getAd and show tell the type by which field is set. The shown ad is held apart from the
 * one being loaded, so a later request does not lose track of what is on screen.
 */
package com.mix.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.ads.wrapper.AdmobBannerWrapper;
import com.facebook.adx.ads.wrapper.AdmobNativeWrapper;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.ads.wrapper.FacebookBannerWrapper;
import com.facebook.adx.ads.wrapper.FacebookInterstitialWrapper;
import com.facebook.adx.ads.wrapper.FacebookNativeBannerWrapper;
import com.facebook.adx.ads.wrapper.NativeWrapper;

/**
 * One ad of a placement, on one network ("fb" or "admob"), of one type: "interstitial" (shown full
 * screen), "native" (bound into a BaseAdView that the caller's layout receives) or "banner". It is
 * requested through the network's wrapper, which tells it, as its AdListener, how the request
 * ended. A loaded ad is shown once; the next request brings a new one.
 */
public class AdBanner implements AdListener {
    public final String platform;
    final String placement;
    final String unitId;
    private final String adType;
    /**
     * loading and loaded are never both true; AdManager reads loaded to choose an ad, and RewardAd
     * also changes both.
     */
    boolean loading;
    boolean loaded;

    private AdWrapper fullAd;
    private NativeWrapper nativeAd;
    private BannerAdWrapper bannerAd;
    private View adView;
    /**
     * What is on screen, kept apart from fullAd and adView, which the next request replaces.
     */
    private AdWrapper shownFullAd;
    private View shownView;

    private AdEventListener adEventListener;
    RewardListener rewardListener;
    AdShowListener showListener;
    /**
     * Stored by show and called by onAdClosed.
     */
    private View.OnClickListener closeListener;

    AdBanner(String placement, String platform, String adType, String unitId) {
        this.placement = placement;
        this.platform = platform;
        this.adType = adType;
        this.unitId = unitId;
    }

    public String getAdType() {
        return adType;
    }

    /** Requests this ad, unless it is loaded or a request is under way. */
    public void loadAd(Context context) {
        // In this class the same as preload; RewardAd overrides it to also show.
        preload(context);
    }

    final void preload(Context context) {
        // This guard keeps repeated AdManager.getInstance calls from starting a second request for
        // the same ad.
        if (loading || loaded) {
            return;
        }
        loading = true;
        // The application context lives as long as the process, whatever screen called.
        request(context.getApplicationContext());
    }

    void request(Context context) {
        boolean facebook = "fb".equals(platform);
        // adType picks the wrapper class; any type other than interstitial or native is handled as
        // a banner.
        if ("interstitial".equals(adType)) {
            fullAd = new FacebookInterstitialWrapper(context, this, unitId, From.INAPP);
            fullAd.loadAd();
        } else if ("native".equals(adType)) {
            nativeAd = facebook ? new FacebookNativeBannerWrapper(context, unitId, this, AdSize.MEDIUM)
                    : new AdmobNativeWrapper(context, unitId, this, AdSize.MEDIUM);
            // The wrappers bind into a view that has a parent, so the ad view gets a holder.
            BaseAdView baseAdView = new BaseAdView(context);
            FrameLayout holder = new FrameLayout(context);
            holder.addView(baseAdView);
            // The holder, not baseAdView, is what show later adds to the layout.
            adView = holder;
            nativeAd.init();
            nativeAd.loadAd(baseAdView);
        } else {
            bannerAd = facebook ? new FacebookBannerWrapper(context, this, unitId, AdSize.SMALL, Color.TRANSPARENT)
                    : new AdmobBannerWrapper(context, unitId, this, AdSize.SMALL, Color.TRANSPARENT);
            // The view is taken before loading so show can place it once loaded.
            adView = bannerAd.getAdView();
            bannerAd.loadAd();
        }
    }

    /** The wrapper of the ad being requested or ready. */
    public Object getAd() {
        // At most one of the three is set for a given ad, since adType never changes; null before
        // the first request.
        return fullAd != null ? fullAd : nativeAd != null ? nativeAd : bannerAd;
    }

    /** Shows the loaded ad: full screen, or its view placed in the layout. */
    void show(ViewGroup layout, View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        // Clearing loaded makes AdManager skip this ad and lets the next preload request a new
        // one.
        loaded = false;
        if (fullAd != null) {
            shownFullAd = fullAd;
            shownFullAd.showAd();
        } else {
            shownView = adView;
            // A view can have only one parent and addView throws if it still has one, so it is
            // taken out of any layout it was shown in.
            if (shownView.getParent() != null) {
                ((ViewGroup) shownView.getParent()).removeView(shownView);
            }
            layout.addView(shownView);
        }
    }

    /** Takes the shown ad off the screen and lets it go. */
    public void destroy() {
        // Only the shown ad is torn down; an ad loaded since stays ready.
        if (shownView != null && shownView.getParent() != null) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        if (shownFullAd != null) {
            shownFullAd.onDestroy();
        }
        shownView = null;
        shownFullAd = null;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setAdListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAdLoaded() {
        loading = false;
        loaded = true;
    }

    @Override
    public void onAdError() {
        loading = false;
        // Both cleared, so the next preload tries again.
        loaded = false;
    }

    @Override
    public void onAdOpened() {
        if (rewardListener != null) {
            // A new AdResponse per event, holding this ad's placement, platform and type.
            rewardListener.onAdOpened(new AdResponse(this));
        }
    }

    @Override
    public void onAdClosed() {
        if (rewardListener != null) {
            rewardListener.onAdClosed(new AdResponse(this));
        }
        if (closeListener != null) {
            // For an interstitial the view passed is always null, since show never sets shownView
            // for a full-screen ad.
            closeListener.onClick(shownView);
        }
    }
}
