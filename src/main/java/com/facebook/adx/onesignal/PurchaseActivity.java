/*
 * Runs a subscription purchase with no layout of its own. It builds a yearly SKU id from the
 * optional "sku" extra, registers a listener that turns on remove-ads when a purchase succeeds,
 * and initialises the IAPHelper. If a yearly or monthly VIP subscription is already known, it
 * restores remove-ads and closes. Otherwise it starts the subscription flow for the built id.
 */
package com.facebook.adx.onesignal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.iap.IAPHelper;
import com.facebook.adx.iap.OnPurchasedListener;
import com.facebook.adx.iap.VipPack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pm = getIntent().getStringExtra("sku");
        // With no extra the default yearly sale SKU is used; with "sale" the id becomes the
        // package name plus ".yearly_sale".
        String subsId;
        if (pm == null)
            subsId = VipPack.YEARLY_SALE.getSkuId(PurchaseActivity.this);
        else
            subsId = getPackageName() + ".yearly_" + pm;
        final IAPHelper iapHelper = new IAPHelper(this, Arrays.asList(subsId));
        iapHelper.addOnBillingListener(new OnPurchasedListener() {
            @Override
            public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsMap) {

            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> list, List<Purchase> subscriptions) {

            }

            @Override
            public void onPurchaseCompleted(BillingResult billingResult, Purchase purchase) {
                // A purchase counts only when billing reports OK and the returned purchase is in
                // the PURCHASED state, so pending purchases are ignored.
                boolean purchased = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchase != null
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                // An already-owned item is treated as a success, so a repeat attempt still unlocks
                // remove-ads.
                if (purchased
                        || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Toast.makeText(PurchaseActivity.this, "Thank you for supporting us!", Toast.LENGTH_SHORT).show();
                    AppConfig.getInstance(PurchaseActivity.this).setRemoveAds(true);
                    // On any other result, including a user cancel, the activity stays open.
                    finish();
                }
            }
        });
        iapHelper.init();

        // Either existing VIP subscription is enough to skip the purchase flow entirely.
        if (iapHelper.isSubscribed(VipPack.YEARLY.getSkuId(PurchaseActivity.this))
                || iapHelper.isSubscribed(VipPack.MONTHLY.getSkuId(PurchaseActivity.this))) {
            Toast.makeText(this, "Restored your subscription!", Toast.LENGTH_SHORT).show();
            AppConfig.getInstance(PurchaseActivity.this).setRemoveAds(true);
            finish();
        } else
            iapHelper.onSubscription(subsId);
    }
}
