/*
 * Handles the top bar prime button. After the shared 500 ms openTime guard, it sends the local
 * show_prime_view broadcast, which any receiver registered for that action handles. It then logs a
 * prime entry event tagged with gallery and a top bar click event before resetting openTime.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class PrimeClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    PrimeClickListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onClick(View v) {
        // ignore clicks within 500 ms of the last handled one
        if (System.currentTimeMillis() - this.owner.openTime > 500) {
            LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("show_prime_view"));
            LogAnalytic.onEvent(this.owner, "prime_entrance_para", "gallery");
            LogAnalytic.onEvent(this.owner, "topbar_preview_click_prime");
            this.owner.openTime = System.currentTimeMillis();
        }
    }
}
