/*
 * Click handler that asks for the prime screen with an in-app local broadcast of the
 * "show_prime_view" action, then logs two analytics events that name the edit page as the entry
 * point.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.camera.function.main.util.LogAnalytic;

final class EditImageActivity$3
        implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageActivity$3(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
        LogAnalytic.onEvent(activity, "prime_entrance_para", "editpage");
        LogAnalytic.onEvent(activity, "topbar_edit_click_prime");
    }
}
