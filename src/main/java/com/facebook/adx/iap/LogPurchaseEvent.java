/*
 * Builds purchase event records and sends them to two sinks: a BaseLog event and an encrypted post
 * to the SDK backend. Each public method assembles a string map, adds the action and purchase or
 * error fields, and hands the map to logToBase. Backend maps start from the device info params.
 * logToBase encrypts the map and posts it off the main thread.
 */
package com.facebook.adx.iap;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;
import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LogPurchaseEvent {

    private final String PURCHASED = "PURCHASED";
    private final String PURCHASE_ERROR = "PURCHASE_ERROR";

    private BaseLog baseLog;
    private Context context;

    public LogPurchaseEvent(Context context) {
        // The application context is kept for later DeviceUtils and AppConfig lookups, while
        // BaseLog receives the context exactly as passed.
        this.context = context.getApplicationContext();
        baseLog = BaseLog.getInstance(context);
    }

    public void logPurchased(List<Purchase> purchases) {
        // Only the first purchase is logged, and an empty list throws before the null check is
        // reached.
        Purchase purchase = purchases.get(0);

        if(purchase == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("orderId", purchase.getOrderId());
        params.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));

        logToFirebase(purchase.getSku(), params);

        // The device info map is extended in place with the action and purchase fields before it
        // is sent.
        Map<String, String> params2 = DeviceUtils.getInstance(context).creatDeviceInfoParams();
        params2.put("action", PURCHASED);
        params2.put("productId", purchase.getSku());
        params2.put("orderId", purchase.getOrderId());

        logToBase(params2);
    }

    public void purchaseV3(Purchase purchase) {

        Map<String, String> params = DeviceUtils.getInstance(context).creatDeviceInfoParams();
        params.put("action", PURCHASED);
        params.put("app_id", AppConfig.getInstance(context).getAppId());
        params.put("productId", purchase.getSku());
        params.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));
        // purchaseState is sent as the library's numeric constant, not as a name.
        params.put("purchaseState", String.valueOf(purchase.getPurchaseState()));
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("autoRenewing", purchase.isAutoRenewing() ? "true" : "false");
        params.put("acknowledged", !purchase.isAcknowledged() ? "false" : "true");
        params.put("orderId", purchase.getOrderId());

       logToBase(params);
    }

    public void logError(int errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", Integer.toString(errorCode));

        logToFirebase(PURCHASE_ERROR, params);

        Map<String, String> params2 = DeviceUtils.getInstance(context).creatDeviceInfoParams();
        params2.put("action", PURCHASE_ERROR);
        params2.put("errorCode", Integer.toString(errorCode));

        logToBase(params2);
    }

    public void logToBase(Map<String, String> params) {

        String postdata = EncryptionUtils.getPostDataStringEncrypt(params);

        // The request runs on a new thread, and both the response and any error are dropped, so a
        // failed post leaves no trace.
        SdkApi.requestWithAction(postdata)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * The event name is the SKU for purchases and PURCHASE_ERROR for errors.
     */
    private void logToFirebase(String event, Map<String,String> parmas) {
        baseLog.logEvent(event, parmas);
    }
}
