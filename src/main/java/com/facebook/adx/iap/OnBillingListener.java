/*
 * Declares callbacks for billing setup, new purchases, restored history, and errors with their
 * code and cause.
 */
package com.facebook.adx.iap;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface OnBillingListener {
    void onBillingInitialized();
    void onProductPurchased(List<Purchase> purchases);
    void onPurchaseHistoryRestored();
    void onBillingError(int errorCode, Throwable error);
}
