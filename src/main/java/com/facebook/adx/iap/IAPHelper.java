/*
 * Wraps the Play Billing client: it connects, loads subscription details for a fixed SKU list,
 * starts purchase flows and settles each completed purchase. init() builds the client with a
 * purchase listener and connects. Once setup reports OK, it reports owned purchases and caches SKU
 * details in skuDetailsList, which getSkuDetails and onSubscription later read. Completed
 * purchases are acknowledged or consumed depending on their SKU prefix, and the result reaches the
 * single registered OnPurchasedListener. init() must run before any method that touches
 * mBillingClient, and the listener should be set before init() to receive the setup-time
 * callbacks.
 */
package com.facebook.adx.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.adx.commons.LogUtils;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class IAPHelper {

    /**
     * Shared instance created lazily by getInstance; the constructor is also public, so other
     * instances can exist beside it.
     */
    private static IAPHelper iapHelper;
    /**
     * Only one listener is held; a later addOnBillingListener call replaces the earlier one.
     */
    private OnPurchasedListener IAPHelperListener;

    private Context mContext;
    private BillingClient mBillingClient;

    private String TAG = IAPHelper.class.getSimpleName();

    private List<String> skuList;
    /**
     * Maps SKU id to details and is replaced by the map from the setup-time query; it stays empty
     * until that asynchronous answer arrives.
     */
    private HashMap<String, SkuDetails> skuDetailsList = new HashMap<>();

    public IAPHelper(Context context,
                     List<String> skuList) {

        mContext = context;

        // A null list falls back to the monthly and yearly VipPack ids, resolved against the given
        // context.
        if (skuList == null) {
            this.skuList = Arrays.asList(VipPack.MONTHLY.getSkuId(context),
                    VipPack.YEARLY.getSkuId(context));
        } else {
            this.skuList = skuList;
        }
    }

    /**
     * Only the first call's context is kept and later contexts are ignored. That context is cast
     * to Activity when a purchase is launched, so it must be an Activity for onSubscription to
     * work.
     */
    public static synchronized IAPHelper getInstance(Context context) {
        if (iapHelper == null) {
            iapHelper = new IAPHelper(context, null);
        }

        return iapHelper;
    }

    public void addOnBillingListener(OnPurchasedListener listener) {
        IAPHelperListener = listener;
    }

    public void init() {
        // The library requires enablePendingPurchases before build(). The purchase listener is
        // attached here, so every later billing flow reports through getPurchaseUpdatedListener.
        mBillingClient =  BillingClient.newBuilder(mContext).enablePendingPurchases()
                .setListener(getPurchaseUpdatedListener()).build();


        if(!mBillingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            startConnection();
        }
    }

    private void startConnection() {
        // Setup is asynchronous and nothing waits for it, so purchase history and SKU details
        // arrive only after onBillingSetupFinished reports OK. Non-OK results are only logged.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    getPurchasedItems();
                    // The internal listener stores the returned map as the cache and leaves its
                    // other callbacks empty. IAPHelperListener also gets the same map from inside
                    // getSKUDetails.
                    getSKUDetails(skuList, new OnPurchasedListener() {
                        @Override
                        public void onSkuListResponse(HashMap<String, SkuDetails> skuDetails) {
                            skuDetailsList = skuDetails;
                        }

                        @Override
                        public void onPurchaseCompleted(com.android.billingclient.api.BillingResult billingResult, Purchase purchase) {

                        }

                        @Override
                        public void onPurchasehistoryResponse(List<Purchase> subsList, List<Purchase> inAPPList) {

                        }
                    }, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    public void getPurchasedItems() {

        // queryPurchases returns synchronously, so both results are at hand before the listener is
        // called.
        Purchase.PurchasesResult subsResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            Purchase.PurchasesResult inAppResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if(IAPHelperListener != null) {
            // An empty list is passed as null, so listeners must null-check both arguments. For
            // example, one subscription and no in-app items gives (subsList, null).
            List<Purchase> inAppPurchases = (inAppResult == null || inAppResult.getPurchasesList().size() <= 0) ? null: inAppResult.getPurchasesList();
            List<Purchase> subsPurchases  = (subsResult == null || subsResult.getPurchasesList().size() <= 0) ? null: subsResult.getPurchasesList();

            IAPHelperListener.onPurchasehistoryResponse(subsPurchases, inAppPurchases);
        }

    }

    public void getSKUDetails(List<String> skus, OnPurchasedListener purchasedListener, String type) {
        HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();

        // This always queries the subscription SKU type.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(skus).build();

        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();

                // A failed query or a null list produces no callback at all, so the cache keeps
                // its previous contents.
                if(responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        skuDetailsHashMap.put(skuDetails.getSku(), skuDetails);
                    }

                    // The registered listener and the caller's listener receive the same map
                    // instance.
                    if(IAPHelperListener != null)
                        IAPHelperListener.onSkuListResponse(skuDetailsHashMap);

                    if(purchasedListener != null) {
                        purchasedListener.onSkuListResponse(skuDetailsHashMap);
                    }
                }
            }
        });
    }

    public void launchBillingFLow(SkuDetails skuDetails) {
        // mContext is cast to Activity here. If the client is null or not ready, the call does
        // nothing and reports nothing.
        if(null != mBillingClient) {
            if( mBillingClient.isReady()) {

                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                mBillingClient.launchBillingFlow((Activity) mContext, flowParams);
            }
        }
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {

        // Response codes other than OK, USER_CANCELED and SERVICE_DISCONNECTED fall through with
        // no log and no callback.
        return (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {

                    // The text before the first underscore picks the path. nc_monthly splits to nc
                    // and is acknowledged, so it stays owned. coins_100 yields coins and is
                    // consumed, so it can be bought again. A SKU with no underscore is compared
                    // whole.
                    if(purchase.getSku().split("_")[0].equals("nc")) {
                        acknowledgePurchase(purchase);

                    }else {
                        consumePurchase(purchase);
                    }
                }

            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "user cancelled");

            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Log.d(TAG, "service disconnected");
                // This reconnects the existing client; the purchases in this update are not
                // processed.
                startConnection();

            }
        };
    }

    public void acknowledgePurchase(Purchase purchase) {

        // Only purchases in the PURCHASED state are acknowledged; any other state produces no
        // callback here.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
                    // This runs for every result. Only OK sends the VIP tag, but the listener is
                    // told either way, so it can inspect the response code.
                    Log.d("purchase", "Purchase Acknowledged");

                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // set user property
                        OneSignal.sendTag("user_type","VIP");
                    }

                    if(IAPHelperListener != null)
                        IAPHelperListener.onPurchaseCompleted(billingResult, purchase);

                }
            });
        }
    }

    public void consumePurchase(Purchase purchase) {

        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String outToken) {
                    Log.d("purchase", "Purchase Consumed");

                    // DEVELOPER_ERROR is handled like OK here: the purchase is posted to the
                    // backend and the VIP tag is sent.
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                        // Log the purchase to the backend
                        LogPurchaseEvent logPurchaseEvent = new LogPurchaseEvent(mContext);
                        logPurchaseEvent.purchaseV3(purchase);

                        // set user property
                        OneSignal.sendTag("user_type","VIP");
                    }

                    if(IAPHelperListener != null)
                        IAPHelperListener.onPurchaseCompleted(billingResult, purchase);
                }
            });
        }
    }

    public void endConnection() {
        // When done with the billing client, be sure to call endConnection
        // on your instance of BillingClient
        if(null != mBillingClient) {
            if( mBillingClient.isReady()) {
                // The client is nulled only after a ready client is ended, so init() must run
                // again before further billing calls.
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }
    }

    public boolean isReady() {
        // This needs init() to have run, since mBillingClient is null until then.
        return mBillingClient.isReady();
    }

    public SkuDetails getSkuDetails(String skuId) {
        // Returns null both while the cache is still empty and when the id is absent.
        if(!skuDetailsList.isEmpty()) {
            return skuDetailsList.get(skuId);
        }

        return null;
    }

    public void onSubscription(String skuId) {
        // This depends on the cached details. Before setup finishes, or for an id not returned by
        // the query, only a log line is written.
        if(skuDetailsList.containsKey(skuId)) {
            launchBillingFLow(skuDetailsList.get(skuId));
        } else {
            LogUtils.log("SkuDetailList Null");
        }
    }

    public boolean isSubscribed(String skuId) {
        // Matches by exact SKU among the returned subscription purchases; no purchase state is
        // checked.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

        if(purchasesResult == null) {
            return false;
        }

        if(purchasesResult.getPurchasesList() == null) {
            return false;
        }

        for(Purchase purchase : purchasesResult.getPurchasesList()) {

            if(purchase.getSku().equals(skuId)) {
                return true;
            }
        }

        return false;
    }

}
