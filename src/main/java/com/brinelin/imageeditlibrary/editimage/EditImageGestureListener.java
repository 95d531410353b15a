/*
 * Forwards the zoomable image view's fling callback to the editor activity; both motion events and
 * both velocities are ignored, so any fling in any direction calls hideFragmentPanels once.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.MotionEvent;

import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

/**
 * A fling on the picture folds away the sticker and tag lists, so the whole picture shows.
 */
final class EditImageGestureListener implements ImageViewTouch.OnImageFlingListener {
    private final EditImageActivity activity;

    EditImageGestureListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        activity.hideFragmentPanels();
    }
}
