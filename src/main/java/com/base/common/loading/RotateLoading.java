/*
 * onDraw both draws and advances. Each frame draws a 270-degree arc starting at angle, adds 10
 * degrees and asks for the next frame, so the turning speed follows the display's frame rate.
 * start() and stop() only flip the flag and redraw. Once stopped, onDraw returns before asking for
 * another frame, which ends the loop.
 */
package com.base.common.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading spinner: between start() and stop() it draws an arc that keeps turning; stopped, it
 * draws nothing. Its visibility is left to the caller.
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean started;
    /**
     * Start angle of the arc in degrees, kept between 0 and 350 in steps of 10.
     */
    private int angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) return;
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the round-capped stroke is not clipped at the view's edges.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
        // Wraps at 360, so 350 becomes 0. At 60 frames per second one full turn takes 36 frames,
        // or 0.6 s.
        angle = (angle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
