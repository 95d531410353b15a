/*
 * Drives a 0-to-1 ValueAnimator over 300 ms and on each frame interpolates between the start read
 * from the controller and the target, writing the result with setState. At most one animation
 * runs, since each new one and each new touch cancel the last.
 */
package com.jalrevik.gesture.animation;

import android.animation.ValueAnimator;

import com.jalrevik.gesture.GestureController;

/**
 * Animates a GestureController's position (translation, zoom, rotation) from where it stands to a
 * target, e.g. back inside the limits after a pinch.
 */
public class PositionAnimator {
    private final GestureController controller;
    private ValueAnimator animator;

    public PositionAnimator(GestureController controller) {
        this.controller = controller;
    }

    public void animateTo(final float x, final float y, final float zoom, final float rotation) {
        // Cancelling first keeps two animations from writing to the controller in turn.
        stop();
        // The start is read at call time, so callers must leave the controller at the wanted start
        // before calling.
        final float fromX = controller.getX();
        final float fromY = controller.getY();
        final float fromZoom = controller.getZoom();
        final float fromRotation = controller.getRotation();
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction has the animator's default easing applied. Example: zoom 3 to 2 at
                // fraction 0.5 gives 2.5.
                float f = animation.getAnimatedFraction();
                controller.setState(fromX + (x - fromX) * f, fromY + (y - fromY) * f,
                        fromZoom + (zoom - fromZoom) * f, fromRotation + (rotation - fromRotation) * f);
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Nulled so a second stop does nothing.
            animator = null;
        }
    }
}
