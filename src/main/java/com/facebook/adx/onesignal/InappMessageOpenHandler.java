/*
 * Routes in-app message clicks to a purchase screen: a click name starting with "premium_" opens
 * PurchaseActivity, passing the rest of the name as the "sku" extra. Users whose AppConfig already
 * has ads removed get tagged "VIP" first.
 */
package com.facebook.adx.onesignal;

import android.content.Context;
import android.content.Intent;

import com.facebook.adx.commons.AppConfig;
import com.onesignal.OSInAppMessageAction;
import com.onesignal.OneSignal;

public class InappMessageOpenHandler implements OneSignal.InAppMessageClickHandler {

    private Context mContext;

    public InappMessageOpenHandler(Context context) {
        mContext = context;
    }

    @Override
    public void inAppMessageClicked(OSInAppMessageAction result) {
        if (result.clickName != null && result.clickName.startsWith("premium_")) {
            if (AppConfig.getInstance(mContext).isRemoveAds()) {
                OneSignal.sendTag("user_type", "VIP");
            }
            // replace drops every "premium_" in the name, not only the prefix; "premium_sale"
            // becomes "sale".
            String pm = result.clickName.replace("premium_", "");
            Intent intent = new Intent(mContext, PurchaseActivity.class);
            intent.putExtra("sku", pm);
            // The new-task flag lets the start succeed when mContext is not an Activity.
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
