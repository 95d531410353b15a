/*
 * The bitmap is painted through a BitmapShader, so drawing a rounded rectangle with the paint
 * shows the image clipped to that shape. onBoundsChange recomputes the inset rectangle and the
 * shader's matrix; until bounds are set the rectangle is empty and nothing is drawn.
 */
package com.facebook.adx.store;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A bitmap drawn with round corners, inset by a margin, scaled to its bounds as its type says. */
public class RoundCornerDrawable extends Drawable {
    public enum Type {
        centerCrop
    }

    private final Bitmap bitmap;
    private final int radius;
    private final int margin;
    private final Type type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    private final RectF rect = new RectF();

    public RoundCornerDrawable(Bitmap bitmap, int radius, int margin, Type type) {
        this.bitmap = bitmap;
        this.radius = radius;
        this.margin = margin;
        this.type = type;
        // CLAMP stretches the edge pixels wherever the scaled bitmap does not reach.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Bounds of 100 by 60 with margin 5 give the rect 5,5 to 95,55, which is 90 by 50.
        rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
        Matrix matrix = new Matrix();
        // A null type leaves the identity matrix, drawing the bitmap at its own size from the
        // origin.
        if (type == Type.centerCrop) {
            // The larger ratio makes the image cover the rect: a 200 by 100 bitmap in a 90 by 90
            // rect scales by 0.9 to 180 by 90 and is shifted 45 px left to centre it.
            float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
                    rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
        }
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the cut corners and the margin stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
