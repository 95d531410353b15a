/*
 * Draws a circle around the centre, plus short inward strokes at the four corners of its bounding
 * square. It starts centred, with a radius of 40% of the view's width.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The guide of the round tilt-shift mask: the ring inside which the picture stays sharp, and the
 * square corners that resize it.
 */
public final class RoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public RoundView(Context context, int width, int height) {
        super(context);
        centerX = width / 2.0f;
        centerY = height / 2.0f;
        radius = width * 0.4f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    /**
     * Only stores the values; the caller must invalidate for them to show.
     */
    public void setCenterAndRadius(float x, float y, float radius) {
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // The corner strokes are 15% of the radius long.
        float corner = radius * 0.15f;
        // sx and sy each take -1 and 1, giving the four corners. For centre (500,500) and radius
        // 200, the top-left corner is (300,300), with strokes to (330,300) and (300,330).
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sy = -1; sy <= 1; sy += 2) {
                float x = centerX + sx * radius;
                float y = centerY + sy * radius;
                canvas.drawLine(x, y, x - sx * corner, y, paint);
                canvas.drawLine(x, y, x, y - sy * corner, paint);
            }
        }
    }
}
