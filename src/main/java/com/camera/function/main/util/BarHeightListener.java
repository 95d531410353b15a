/*
 * Holds the round mask's public centre, radius and drag fields, and pushes centre and radius into
 * the RoundView through updateView. getTouchedCorner tests a touch against the corners of the
 * circle's bounding square. animate shows the guide and cancels any pending fade. Unless the mode
 * is 2, it schedules a fade, and only mode 4 syncs the view first. updatePreviewSize resizes the
 * guide and resets it to a centred ring, and roundView must be set before it or updateView is
 * called. The Handler uses the constructing thread's looper.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.camera.function.main.ui.module.RoundView;

/**
 * State of the round tilt-shift mask that the preview's touch handling moves and resizes: its
 * centre and radius in view pixels, the drag state, and the guide's fade in and out.
 */
public final class BarHeightListener {
    /** How long the guide stays fully shown after a touch before it fades. */
    private static final long FADE_DELAY = 1500L;

    public final Context context;
    public RoundView roundView;
    public Animation alphaInAnim;
    public Animation photoAlphaInAnim;
    public Animation photoAlphaOutAnim;
    public final PointF lastPoint = new PointF();
    public final PointF currentPoint = new PointF();
    public final PointF center = new PointF();
    public boolean moved;
    public long touchDownTime;
    public boolean resizing;
    public int resizeCorner;
    public float lastResizeX;
    public float lastResizeY;
    public float radius;
    private final float touchSlop;
    private final Handler handler = new Handler();
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            if (roundView != null && photoAlphaOutAnim != null) {
                roundView.startAnimation(photoAlphaOutAnim);
            }
        }
    };

    public BarHeightListener(Context context) {
        this.context = context;
        // The grab distance for a corner, 24 dp: density 3 gives 72 px.
        touchSlop = context.getResources().getDisplayMetrics().density * 24.0f;
    }

    /**
     * The corner of the square around the ring that the touch is on: 1 top-left, 2 top-right,
     * 3 bottom-left, 4 bottom-right, 0 none.
     */
    public int getTouchedCorner(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A corner matches only when the touch is within the slop on both axes.
        boolean left = Math.abs(x - (center.x - radius)) < touchSlop;
        boolean right = Math.abs(x - (center.x + radius)) < touchSlop;
        boolean top = Math.abs(y - (center.y - radius)) < touchSlop;
        boolean bottom = Math.abs(y - (center.y + radius)) < touchSlop;
        // Tested from top-left to bottom-right, so the first match wins on a small ring. With
        // centre (500,500), radius 200 and slop 72, a touch at (310,690) gives 3.
        if (top && left) {
            return 1;
        } else if (top && right) {
            return 2;
        } else if (bottom && left) {
            return 3;
        } else if (bottom && right) {
            return 4;
        }
        return 0;
    }

    /**
     * Shows the guide with the animation. Mode 2 keeps it shown while a drag goes on; the other
     * modes let it fade after a while, and mode 4 first moves it to the new centre.
     */
    public void animate(View view, Animation animation, int mode) {
        // Drops any earlier fade, so each call restarts the countdown.
        handler.removeCallbacks(fadeOut);
        if (mode == 4) {
            // Other modes show the guide where the view last drew it.
            updateView();
        }
        view.setVisibility(View.VISIBLE);
        // Stops any running fade, so the new animation starts from the shown guide.
        view.clearAnimation();
        view.startAnimation(animation);
        if (mode != 2) {
            // After FADE_DELAY, fadeOut runs photoAlphaOutAnim if both it and roundView are set.
            handler.postDelayed(fadeOut, FADE_DELAY);
        }
    }

    /** The guide keeps the state that an animation ends in. */
    public void addAnimation(Animation animation) {
        // Without fill-after, the view would return to its pre-animation alpha when the animation
        // ends.
        animation.setFillAfter(true);
    }

    public void updateView() {
        roundView.setCenterAndRadius(center.x, center.y, radius);
        roundView.invalidate();
    }

    /** The preview took a new size: the guide covers it and starts again at its middle. */
    public void updatePreviewSize(int width, int height) {
        // roundView must already have layout params, or this throws.
        ViewGroup.LayoutParams params = roundView.getLayoutParams();
        params.width = width;
        params.height = height;
        roundView.setLayoutParams(params);
        center.x = width / 2.0f;
        center.y = height / 2.0f;
        // The radius restarts at 40% of the preview width, matching RoundView's own start.
        radius = width * 0.4f;
        updateView();
    }
}
