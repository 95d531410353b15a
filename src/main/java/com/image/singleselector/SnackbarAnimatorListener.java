/*
 * Hides the activity's snackbarLayout with GONE once the attached animation ends. After a hide
 * animation, the view therefore stops taking space in the layout.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SnackbarAnimatorListener extends AnimatorListenerAdapter {
    final ShowProductionImageActivity owner;

    SnackbarAnimatorListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.owner.snackbarLayout.setVisibility(View.GONE);
    }
}
