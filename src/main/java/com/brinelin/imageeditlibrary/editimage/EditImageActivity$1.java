/*
 * Zoom listener that hides the activity's fragment panels whenever zoom rises above 1.0; this
 * listener never shows them again when zooming back out.
 */
package com.brinelin.imageeditlibrary.editimage;

import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

final class EditImageActivity$1 implements ImageViewTouch.OnZoomChangeListener {
    final EditImageActivity activity;

    EditImageActivity$1(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onZoomChanged(float zoom) {
        if (zoom > 1.0F) {
            activity.hideFragmentPanels();
        }
    }
}
