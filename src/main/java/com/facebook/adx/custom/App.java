/*
 * Application entry point that sets up billing when the process starts. It builds an IAPHelper for
 * the monthly VIP SKU, registers a listener and then calls init. Only the purchase history
 * callback does anything: any returned purchase turns on ad removal in AppConfig and tags the
 * OneSignal user as VIP.
 */
package com.facebook.adx.custom;

import android.app.Application;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.iap.IAPHelper;
import com.facebook.adx.iap.OnPurchasedListener;
import com.facebook.adx.iap.VipPack;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class App extends Application {
    IAPHelper iapHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        List<String> skus = Arrays.asList(
                VipPack.MONTHLY.getSkuId(this),
                VipPack.MONTHLY.getSkuId(this)
        );

        iapHelper = new IAPHelper(this, skus);
        // The listener is registered before init is called, so it is already in place when
        // initialization begins.
        iapHelper.addOnBillingListener(new OnPurchasedListener() {
            @Override
            public void onPurchaseCompleted(BillingResult billingResult, Purchase purchase) {

            }


            @Override
            public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {

            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases, List<Purchase> skus) {
                // Any non-empty history counts as VIP, whatever SKU or state each purchase has. An
                // empty or null list leaves the stored flag as it was rather than clearing it.
                if (purchases != null && purchases.size() > 0) {
                    AppConfig.getInstance(App.this).setRemoveAds(true);
                    OneSignal.sendTag("user_type", "VIP");
                }
            }
        });
        iapHelper.init();
    }
}
