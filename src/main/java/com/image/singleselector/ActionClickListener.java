/*
 * Forwards taps to the activity's handleActionClick at most once per 500 ms. It uses the
 * activity's openTime stamp, which the other click listeners also read and reset.
 */
package com.image.singleselector;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    ActionClickListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onClick(View v) {
        // ignore clicks within 500 ms of the last handled one
        if (System.currentTimeMillis() - this.owner.openTime > 500) {
            this.owner.handleActionClick();
            this.owner.openTime = System.currentTimeMillis();
        }
    }
}
