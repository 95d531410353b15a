/*
 * Stand-in for Play Billing's BillingClient (Play Billing is not served). It answers unpaid: the
 * connection comes up, no purchase is owned, and a purchase flow ends without a purchase. Only a
 * test's own call to setTestPurchases makes it report a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    /** Purchases by sku type; empty unless a test sets them. */
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the purchases of this sku type that every client reports from now on. */
    public static void setTestPurchases(String skuType, List<Purchase> purchases) {
        testPurchases.put(skuType, new ArrayList<>(purchases));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once, inside this call; the real client connects to the Play service
        // asynchronously and can report an error or a disconnect instead.
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), owned(skuType));
    }

    /** Describes each asked sku by its id and type only: there is no store to give prices. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku, params.getSkuType()));
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /** A flow completes only for a purchase that a test set; otherwise it ends with none. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown: the listener is called before this method returns, whereas
        // the real flow reports through the listener later, after the user acts.
        SkuDetails sku = params.getSkuDetails();
        for (Purchase purchase : owned(sku.getType())) {
            if (purchase.getSku().equals(sku.getSku())) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
                return result(BillingResponseCode.OK);
            }
        }
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.getPurchaseToken());
        if (purchase != null) purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.getPurchaseToken());
        if (purchase != null) {
            for (List<Purchase> list : testPurchases.values()) list.remove(purchase);
        }
        responseListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.getPurchaseToken());
    }

    private static List<Purchase> owned(String skuType) {
        List<Purchase> list = testPurchases.get(skuType);
        return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }

    private static Purchase find(String token) {
        for (List<Purchase> list : testPurchases.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(token)) return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here; the real builder requires this call, and its build throws without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
