/*
 * A callback that receives SKU details keyed by SKU id.
 */
package com.facebook.adx.iap;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

public interface OnCompleted {
    void resultData(HashMap<String, SkuDetails> skuDetailsList);
}
