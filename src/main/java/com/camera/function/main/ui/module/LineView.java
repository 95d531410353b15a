/*
 * Two full-width horizontal lines placed around centerY, spacing apart. The starting values centre
 * them on the view, 40% of its width apart.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The guide of the line tilt-shift mask: two lines across the preview, spacing apart, between
 * which the picture stays sharp.
 */
public final class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerY;
    private float spacing;

    public LineView(Context context, int width, int height) {
        super(context);
        centerY = height / 2.0f;
        spacing = width * 0.4f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    /**
     * Only stores the values; the caller must invalidate for them to show.
     */
    public void setCenterAndRadius(float centerY, float spacing) {
        this.centerY = centerY;
        this.spacing = spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With centerY 500 and spacing 400, the lines are drawn at 300 and 700.
        float top = centerY - spacing / 2.0f;
        float bottom = centerY + spacing / 2.0f;
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
    }
}
