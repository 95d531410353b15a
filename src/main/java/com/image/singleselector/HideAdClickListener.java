/*
 * Closes the prime banner preview through the activity and hides the remove-ad layout, with no
 * click debounce.
 */
package com.image.singleselector;

import android.view.View;

final class HideAdClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    HideAdClickListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onClick(View v) {
        this.owner.closePrimeBannerPreview();
        this.owner.primeRemoveAdLayout.setVisibility(View.GONE);
    }
}
