/*
 * Holds the line mask's public geometry and drag fields, and only center.y and spacing reach the
 * LineView, through updateView. animate shows the guide and cancels any pending fade. Unless the
 * mode is 2, it also syncs the guide and schedules a fade-out. updatePreviewSize resizes the guide
 * and resets the geometry, and lineView must be set before it, animate or updateView is called.
 * The Handler is tied to the looper of the constructing thread.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.camera.function.main.ui.module.LineView;

/**
 * State of the line tilt-shift mask that the preview's touch handling moves and widens: its
 * centre and the spacing of its two lines in view pixels, the drag state, and the guide's fade.
 */
public final class BarHeightCallback {
    private static final long FADE_DELAY = 1500L;

    public final Context context;
    public LineView lineView;
    public Animation lineAlphaInAnim;
    public Animation alphaInLineAnim;
    public Animation lineAlphaOutAnim;
    public final PointF lastPoint = new PointF();
    public final PointF currentPoint = new PointF();
    public final PointF center = new PointF();
    public float downX;
    public float downY;
    public boolean moved;
    public long touchDownTime;
    public boolean resizing;
    public int resizeEdge;
    public float lastResizeX;
    public float lastResizeY;
    public float spacing;
    /** The spacing is kept between 20% and 60% of this length (the preview's width). */
    public float baseLength;
    private final float touchSlop;
    private final Handler handler = new Handler();
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            if (lineView != null && lineAlphaOutAnim != null) {
                lineView.startAnimation(lineAlphaOutAnim);
            }
        }
    };

    public BarHeightCallback(Context context) {
        this.context = context;
        // The grab distance for a line, 24 dp: density 3 gives 72 px.
        touchSlop = context.getResources().getDisplayMetrics().density * 24.0f;
        // Replaced by the preview width once updatePreviewSize runs.
        baseLength = ScreenUtil.getScreenWidth();
    }

    /** The line that the touch is on: 1 the upper, 2 the lower, 0 neither. */
    public int getTouchedEdge(MotionEvent event) {
        float y = event.getY();
        // The upper line is tested first, so it wins when the lines are closer than twice the
        // slop. With center.y 500, spacing 400 and slop 72, y 320 is 20 px from the upper line at
        // 300 and gives 1.
        if (Math.abs(y - (center.y - spacing / 2.0f)) < touchSlop) {
            return 1;
        } else if (Math.abs(y - (center.y + spacing / 2.0f)) < touchSlop) {
            return 2;
        }
        return 0;
    }

    /**
     * Shows the guide with the animation. Mode 2 keeps it shown while a drag goes on; the other
     * modes move it to its centre and let it fade after a while.
     */
    public void animate(View view, Animation animation, int mode) {
        // Drops any earlier fade, so each call restarts the countdown.
        handler.removeCallbacks(fadeOut);
        if (mode != 2) {
            updateView();
        }
        view.setVisibility(View.VISIBLE);
        // Stops any running fade, so the new animation starts from the shown guide.
        view.clearAnimation();
        view.startAnimation(animation);
        if (mode != 2) {
            // After FADE_DELAY, fadeOut runs lineAlphaOutAnim if both it and lineView are set.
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
        lineView.setCenterAndRadius(center.y, spacing);
        lineView.invalidate();
    }

    /** The preview took a new size: the guide covers it and starts again at its middle. */
    public void updatePreviewSize(int width, int height) {
        // lineView must already have layout params, or this throws.
        ViewGroup.LayoutParams params = lineView.getLayoutParams();
        params.width = width;
        params.height = height;
        lineView.setLayoutParams(params);
        baseLength = width;
        center.x = width / 2.0f;
        center.y = height / 2.0f;
        // A spacing of 40% of the width lies within the 20% to 60% band around baseLength.
        spacing = width * 0.4f;
        updateView();
    }
}
