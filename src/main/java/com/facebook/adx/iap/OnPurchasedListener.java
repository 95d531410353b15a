/*
 * The callback set that IAPHelper drives: cached SKU details, each acknowledge or consume result
 * with its purchase, and owned subscription and in-app lists, where empty lists arrive as null.
 */
package com.facebook.adx.iap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;

public interface OnPurchasedListener {
    void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsList);

    void onPurchaseCompleted(BillingResult billingResult, Purchase purchase);

    void onPurchasehistoryResponse(List<Purchase> subsPurchases, List<Purchase> inAppPurchases);
}
