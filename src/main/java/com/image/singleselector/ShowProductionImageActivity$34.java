/*
 * Asks the activity to close the prime banner preview, then sets the banner layout to GONE so it
 * no longer takes up layout space. There is no click guard.
 */
package com.image.singleselector;

import android.view.View;

final class ShowProductionImageActivity$34 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$34(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.closePrimeBannerPreview();
        activity.primeBannerLayout.setVisibility(View.GONE);
    }
}
