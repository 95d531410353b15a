/*
 * Keeps one sticker's placement in a Matrix. Each change (rotate, move, scale) posts onto the
 * matrix and then recomputes bounds by mapping the bitmap's rectangle. Rotation and scaling pivot
 * on the centre of bounds, and contains tests touches against the untransformed bitmap through the
 * inverse matrix.
 */
package com.camera.function.main.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One sticker on the preview: its picture, the matrix that places the picture on the view, and
 * bounds, the box that the placed picture covers.
 */
public final class StickerItem {
    public final Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public final RectF bounds = new RectF();
    public boolean selected;

    /** Centred on a width x height view, at most half as wide as it. */
    public StickerItem(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        // The scale is capped at 1, so small stickers keep their size; a 600-pixel-wide picture on
        // a 1080-wide view is scaled by 0.9, to 540.
        float scale = Math.min(1f, width / 2f / bitmap.getWidth());
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        updateBounds();
    }

    /** Turns the sticker about its centre, clockwise. */
    public void rotate(int degrees) {
        // After a turn, bounds is the axis-aligned box around the turned picture, so it grows; its
        // centre is still the picture's centre, so later pivots stay put.
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
        updateBounds();
    }

    void move(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateBounds();
    }

    void scale(float factor) {
        matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
        updateBounds();
    }

    /** Whether the point lies on the picture itself, not just in its box. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to 0 cannot be inverted; such a sticker takes no touches.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the picture's edges count as inside.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private void updateBounds() {
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
    }
}
