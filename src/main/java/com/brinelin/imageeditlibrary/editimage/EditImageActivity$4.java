/*
 * Click handler that sends the "show_coin_system_view" action as an in-app local broadcast, so
 * whichever receiver is registered for that action handles it.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class EditImageActivity$4 implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageActivity$4(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_coin_system_view"));
    }
}
