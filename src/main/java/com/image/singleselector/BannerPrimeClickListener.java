/*
 * Sends the local show_prime_view broadcast and logs a banner click each time the preview banner
 * is tapped. Unlike the top bar button, it has no 500 ms guard and leaves openTime unchanged.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class BannerPrimeClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    BannerPrimeClickListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onClick(View v) {
        LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("show_prime_view"));
        LogAnalytic.onEvent(this.owner, "banner_preview_click_prime");
    }
}
