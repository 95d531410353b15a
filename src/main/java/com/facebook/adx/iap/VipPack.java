/*
 * Builds each subscription's product id at run time from the app's package name.
 */
package com.facebook.adx.iap;

import android.content.Context;

/** The prime subscriptions; each sku is the app's package name with the pack's suffix. */
public enum VipPack {
    MONTHLY(".monthly"),
    YEARLY(".yearly"),
    YEARLY_SALE(".yearly_sale");

    private final String suffix;

    VipPack(String suffix) {
        this.suffix = suffix;
    }

    public String getSkuId(Context context) {
        // Package a.b with YEARLY_SALE gives a.b.yearly_sale.
        return context.getPackageName() + suffix;
    }
}
