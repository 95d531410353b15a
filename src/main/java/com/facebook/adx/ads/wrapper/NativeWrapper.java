/*
 * Keeps the context, unit id and listener for subclasses, which reach them only through the
 * getters; init, loadAd and showAd are left to each network's subclass.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.view.BaseAdView;

/**
 * A native ad of one network: init prepares it, loadAd requests it for a BaseAdView, and showAd
 * binds the loaded ad's assets into that view.
 */
public abstract class NativeWrapper {
    /**
     * Final and private, so a wrapper's context, unit and listener cannot change after
     * construction.
     */
    private final Context context;
    private final String unitId;
    private final AdListener adListener;

    public NativeWrapper(Context context, String unitId, AdListener adListener, AdSize adSize) {
        this.context = context;
        this.unitId = unitId;
        this.adListener = adListener;
    }

    public Context getContext() {
        return context;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public abstract void init();

    public abstract void loadAd(BaseAdView baseAdView);

    public abstract void showAd();
}
