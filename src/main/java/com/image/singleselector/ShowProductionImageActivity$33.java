/*
 * Sends a local broadcast with the action "show_prime_view", which only receivers inside this app
 * process get, and then logs an analytics event. Unlike the sibling handlers, it has no 500 ms
 * click guard.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class ShowProductionImageActivity$33 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$33(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("show_prime_view");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        LogAnalytic.onEvent(activity, "banner_preview_click_prime");
    }
}
