package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the hint icon when the bottom bar hide animation started by a preview swipe ends */
final class PreviewTapAnimListener extends AnimatorListenerAdapter {
    final PreviewGestureListener owner;

    PreviewTapAnimListener(PreviewGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Fires when the bar slides out after onPreviewSwipe, restoring the icon that brings it
        // back.
        super.onAnimationEnd(animation);
        owner.activity.hintIcon.setVisibility(View.VISIBLE);
    }
}
