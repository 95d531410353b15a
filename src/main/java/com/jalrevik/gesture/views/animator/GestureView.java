/*
 * Joins a FrameLayout to a GestureController made with it, passing the frame's unhandled touches
 * to the controller and exposing its animator.
 */
package com.jalrevik.gesture.views.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jalrevik.gesture.GestureController;
import com.jalrevik.gesture.animation.PositionAnimator;

/**
 * A frame whose first child the user moves, zooms and turns, as getController().settings allows.
 * It takes the touches that its child leaves.
 */
public class GestureView extends FrameLayout implements PositionAnimatorHolder {
    private final GestureController controller;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made in the constructor, before any child is added; gestures still need a first child.
        controller = new GestureController(this);
    }

    public GestureController getController() {
        return controller;
    }

    @Override
    public PositionAnimator getPositionAnimator() {
        return controller.getPositionAnimator();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True on ACTION_DOWN keeps the rest of the gesture coming here; false, when all gestures
        // are off, lets it go to the parent.
        return controller.onTouch(event);
    }
}
