/*
 * Requests the coin system view by sending the "show_coin_system_view" action over
 * LocalBroadcastManager.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class ShowProductionImageActivity$35 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$35(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    @Override
    public final void onClick(View v) {
        // Ignore clicks within 500 ms of the previous handled click
        if (System.currentTimeMillis() - activity.openTime > 500) {
            Intent intent = new Intent("show_coin_system_view");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // openTime is stamped only when a broadcast was sent, so a dropped click does not
            // extend the window. The other click handlers read the same field, so they also ignore
            // clicks for the next 500 ms.
            activity.openTime = System.currentTimeMillis();
        }
    }
}
