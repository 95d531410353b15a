/*
 * Loads a Google unified native ad and binds it into a BaseAdView template supplied by the caller.
 * loadAd keeps the template, builds an AdLoader whose callbacks forward load, error and impression
 * to the optional AdListener and LogAdsEvent, and sends a request that includes location and
 * keywords when permission allows. When the ad arrives it is stored and showAd is called directly.
 * showAd detaches the template, wraps it in a UnifiedNativeAdView that goes back into the old
 * parent, swaps the cover and icon views for SDK views, and fills each template field that exists.
 * The template and the loaded ad are shared state, so loadAd must run before showAd.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdmobMediaView1x2;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.view.Countdown;
import com.facebook.adx.ads.view.GradientBackground;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.store.SquareImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeWrapper extends NativeWrapper {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set only in the load callback. showAd reads its headline, body and other assets, so it must
     * be non-null by the time binding happens.
     */
    private UnifiedNativeAd unifiedNativeAd;
    private Context context;
    private LogAdsEvent logAdsEvent;
    /**
     * The template passed to loadAd, kept so that the asynchronous load callback can bind into it
     * later.
     */
    private BaseAdView adView;

    public AdmobNativeWrapper(Context context, String adUnitId, AdListener adListener, AdSize adSize) {
        super(context, adUnitId, adListener, adSize);
        this.context = context;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.NATIVE, From.INAPP, adUnitId);
    }

    @Override
    public void init() {
    }

    @Override
    public void loadAd(final BaseAdView baseAdView) {
        // Stored before the request starts so that the load callback finds the template.
        this.adView = baseAdView;
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.wtf(TAG, "onUnifiedNativeAdLoaded");
                        AdmobNativeWrapper.this.unifiedNativeAd = unifiedNativeAd;
                        if (getAdListener() != null) {
                            getAdListener().onAdLoaded();
                        }
                        // Binding runs straight from the load callback; onAdOpened is sent on
                        // impression.
                        showAd();
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (getAdListener() != null) {
                            getAdListener().onAdError();
                        }
                        logAdsEvent.logError(errorCode);
                        Log.wtf(TAG, "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks are only logged; they are not forwarded to the AdListener.
                        logAdsEvent.logClick();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (getAdListener() != null) {
                            getAdListener().onAdOpened();
                        }
                        logAdsEvent.logImpression();
                    }
                });

        // Asks the SDK to place its AdChoices marker in the top-left corner of the ad.
        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build();
        AdLoader adLoader = builder.withNativeAdOptions(adOptions).build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        try {
            // Same enrichment as the banner path: location from the network provider, plus
            // keywords from config, when permission passes. Any exception here is printed and the
            // request is still sent.
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");

                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                requestBuilder.setLocation(location);

                // A keyword value such as "a,b" becomes two keywords, "a" and "b", split without
                // trimming. A value with no comma, including an empty one, is added as is.
                if (AppConfig.getInstance(context).getString("keyword", null) != null) {
                    String mKeywords = AppConfig.getInstance(context).getString("keyword", null);
                    if (mKeywords.contains(",")) {
                        String[] keys = mKeywords.split(",");
                        for (String key : keys) {
                            requestBuilder.addKeyword(key);
                        }
                    } else {
                        requestBuilder.addKeyword(mKeywords);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adLoader.loadAd(requestBuilder.build());
    }

    @Override
    public void showAd() {
        // For this format the load event is logged at bind time, not when the request starts.
        logAdsEvent.logLoad();

        adView.setVisibility(View.VISIBLE);

        // The template is detached first so it can be re-parented inside the UnifiedNativeAdView.
        // The old parent is kept to receive the wrapper.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }

        // The cover view is swapped for a MediaView before wrapping. This also runs when the
        // template has no parent, and in that case nothing else below is bound.
        MediaView mediaView = replaceWithMediaView(adView.getAdCoverView());

        if (parent != null) {
            // This local shadows the field: adView here is the SDK wrapper, while this.adView is
            // still the template. The wrapper is appended to the end of the old parent, not placed
            // at the template's former index.
            UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
            adView.addView(this.adView);
            if (mediaView != null) {
                adView.setMediaView(mediaView);
            }
            parent.addView(adView);

            if (this.adView.getAdTitleView() != null) {
                TextView headlineView = this.adView.getAdTitleView();
                headlineView.setText(unifiedNativeAd.getHeadline());
                adView.setHeadlineView(headlineView);
            }

            if (this.adView.getAdDescriptionView() != null) {
                adView.setBodyView(this.adView.getAdDescriptionView());
                this.adView.getAdDescriptionView().setText(unifiedNativeAd.getBody());
            }

            if (this.adView.getAdActionView() != null) {
                this.adView.getAdActionView().setText(unifiedNativeAd.getCallToAction());
                adView.setCallToActionView(this.adView.getAdActionView());
            }

            // With no icon asset, the template's icon view is hidden. With one, the view is
            // swapped for a SquareImageView; if that view has no parent, no icon is shown or
            // registered.
            if (this.adView.getAdIconView() != null) {
                NativeAd.Image icon = unifiedNativeAd.getIcon();
                if (icon != null) {
                    ImageView iconView = replaceWithAdIconView(this.adView.getAdIconView());
                    if (iconView != null) {
                        iconView.setImageDrawable(icon.getDrawable());
                        adView.setIconView(iconView);
                    }
                } else {
                    this.adView.getAdIconView().setVisibility(View.GONE);
                }
            }

            // Star rating is optional in the ad. A null rating hides the rating view instead of
            // showing zero stars.
            if (this.adView.getAdRating() != null) {
                Double rating = unifiedNativeAd.getStarRating();
                if (rating == null) {
                    this.adView.getAdRating().setVisibility(View.GONE);
                } else {
                    this.adView.getAdRating().setRating(rating.floatValue());
                }
            }

            // The advertiser view is registered only when the ad supplies an advertiser name;
            // otherwise it keeps its current text.
            if (this.adView.getAdvertiserView() != null && unifiedNativeAd.getAdvertiser() != null) {
                this.adView.getAdvertiserView().setText(unifiedNativeAd.getAdvertiser());
                adView.setAdvertiserView(this.adView.getAdvertiserView());
            }

            if (this.adView.getStoreView() != null) {
                // The store view gets no text; it is shown only when the ad names a store.
                this.adView.getStoreView().setVisibility(unifiedNativeAd.getStore() != null ? View.VISIBLE : View.GONE);
            }

            // Called after all asset views have been registered with the wrapper.
            adView.setNativeAd(unifiedNativeAd);

            // Optional template behaviours start only after the ad is attached.
            if (this.adView instanceof Countdown)
                ((Countdown) this.adView).startCountdown();

            if (this.adView instanceof GradientBackground)
                ((GradientBackground) this.adView).setBackgroundGradient(0, 0);

            this.adView.stopLoading();
        }
    }

    /**
     * Puts a new SquareImageView at the same child index in origin's parent, copying its id and
     * layout params so the layout keeps its position. Returns null, leaving the layout untouched,
     * when origin is null or detached.
     */
    private ImageView replaceWithAdIconView(View origin) {
        if (origin == null)
            return null;
        ViewGroup parent = (ViewGroup) origin.getParent();
        if (parent == null)
            return null;
        int index = parent.indexOfChild(origin);
        SquareImageView destination = new SquareImageView(getContext());
        destination.setId(origin.getId());
        destination.setLayoutParams(origin.getLayoutParams());
        parent.removeView(origin);
        parent.addView(destination, index);
        return destination;
    }

    /**
     * Same swap as replaceWithAdIconView, but it creates an AdmobMediaView1x2 so the SDK can draw
     * the main media in the cover's slot.
     */
    private MediaView replaceWithMediaView(View origin) {
        if (origin == null)
            return null;
        ViewGroup parent = (ViewGroup) origin.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(origin);
            MediaView destination = new AdmobMediaView1x2(getContext());
            destination.setId(origin.getId());
            destination.setLayoutParams(origin.getLayoutParams());
            parent.removeView(origin);
            parent.addView(destination, index);
            return destination;
        }
        return null;
    }
}
