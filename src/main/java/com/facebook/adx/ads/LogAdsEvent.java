/*
 * Each instance is bound to one ad unit, and every event it logs shares that unit's network, type,
 * source and id. Each log method asks params for a fresh bundle, so the error_code added in
 * logError never carries over into later events.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.os.Bundle;

import com.facebook.adx.commons.LogUtils;

/**
 * Logs the life of one ad unit (request, success, error, open, impression, click, close) as
 * events named "ads_<step>" that carry the network, the ad type, the source and the unit id.
 */
public class LogAdsEvent {
    private final Context context;
    private final AdNetwork network;
    private final AdsType type;
    private final From from;
    private final String unitId;

    /**
     * The arguments are stored as given; a null enum only fails later, in params, when its name is
     * read.
     */
    public LogAdsEvent(Context context, AdNetwork network, AdsType type, From from, String unitId) {
        this.context = context;
        this.network = network;
        this.type = type;
        this.from = from;
        this.unitId = unitId;
    }

    /**
     * Enum names, not ordinals, are stored, so a log line reads network=FB, type=NATIVE rather
     * than numbers.
     */
    private Bundle params() {
        Bundle bundle = new Bundle();
        bundle.putString("network", network.name());
        bundle.putString("type", type.name());
        bundle.putString("from", from.name());
        bundle.putString("unit_id", unitId);
        return bundle;
    }

    public void logLoad() {
        LogUtils.logEvent(context, "ads_load", params());
    }

    public void logRequestSuccess() {
        LogUtils.logEvent(context, "ads_request_success", params());
    }

    /**
     * The error event is the only one that carries a fifth field beyond the shared four.
     */
    public void logError(int errorCode) {
        Bundle bundle = params();
        bundle.putInt("error_code", errorCode);
        LogUtils.logEvent(context, "ads_error", bundle);
    }

    public void logClick() {
        LogUtils.logEvent(context, "ads_click", params());
    }

    public void logClose() {
        LogUtils.logEvent(context, "ads_close", params());
    }

    public void logOpen() {
        LogUtils.logEvent(context, "ads_open", params());
    }

    public void logImpression() {
        LogUtils.logEvent(context, "ads_impression", params());
    }
}
