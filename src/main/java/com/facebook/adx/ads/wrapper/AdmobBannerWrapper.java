/*
 * Wraps a Google Mobile Ads AdView so it can be used as a BannerAdWrapper. The constructor fixes
 * the unit id, size and background colour. It also installs a listener that forwards load success
 * and failure to the optional AdListener, and logs request success, errors, clicks (on open) and
 * closes through LogAdsEvent. loadAd builds an AdRequest, adding location and configured keywords
 * when AdsUtils.checkPermission allows it, then starts the load and logs it. The banner size is
 * picked once, in the constructor, from the AdSize passed there.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobBannerWrapper implements BannerAdWrapper {
    private final String TAG = this.getClass().getSimpleName();
    private AdView adView;
    private Context context;
    private AdSize adsize;
    private LogAdsEvent logAdsEvent;

    /**
     * SMALL maps to a banner as wide as the screen. Every other AdSize value, including null, maps
     * to the fixed medium rectangle.
     */
    private com.google.android.gms.ads.AdSize getAdmobAdsize(AdSize adSize) {
        if (adSize == AdSize.SMALL) {
            return getAdSize();
        } else {
            return com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        }
    }

    /**
     * Converts the screen width to density-independent pixels; for example, 1080 px at density 3.0
     * gives 360. When ToolUtils reports that the adaptive-size method exists, it asks for an
     * orientation-specific banner of that width; otherwise it falls back to the fixed BANNER size.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int adWidth = (int) (outMetrics.widthPixels / density);
        if (ToolUtils.checkMethodExists(com.google.android.gms.ads.AdSize.class, "getCurrentOrientationBannerAdSizeWithWidth")) {
            return com.google.android.gms.ads.AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
        }
        return com.google.android.gms.ads.AdSize.BANNER;
    }

    public AdmobBannerWrapper(Context context, String adUnitId, final AdListener adListener, AdSize adsize, int backgroundColor) {
        // Must be stored before getAdmobAdsize runs below, because the SMALL path reads the
        // display through this context.
        this.context = context;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.BANNER, From.INAPP, adUnitId);
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdmobAdsize(adsize));
        adView.setBackgroundColor(backgroundColor);
        // The anonymous listener captures the constructor's adListener, which may be null, so each
        // callback checks it before forwarding.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (adListener != null) {
                    adListener.onAdError();
                }
                logAdsEvent.logError(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                logAdsEvent.logClose();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad is the only point where this banner records a click.
                logAdsEvent.logClick();
            }
        });
    }

    @Override
    public void setAdsize(AdSize adsize) {
        this.adsize = adsize;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            // Location and keywords are added only when the permission check passes. Any exception
            // thrown in this block is printed, and the request is still built and sent with
            // whatever was added before the exception.
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                builder.setLocation(location);
                if (!AppConfig.getInstance(context).getString("keyword", null).isEmpty()) {
                    String mKeywords = AppConfig.getInstance(context).getString("keyword", null);
                    // Keywords come from the "keyword" config entry. A value such as "a,b" becomes
                    // two keywords, "a" and "b", with no trimming. A value without commas is added
                    // whole.
                    if (mKeywords.contains(",")) {
                        String[] keys = mKeywords.split(",");
                        for (String key : keys) {
                            builder.addKeyword(key);
                        }
                    } else {
                        builder.addKeyword(mKeywords);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the enrichment above succeeded. The load is logged as soon as the
        // request starts, before any result arrives.
        adView.loadAd(builder.build());
        logAdsEvent.logLoad();
    }
}
