/*
 * Draws one bitmap fitted into imageRect and turned by angle about the rect's centre. It is
 * enlarged just enough that no corner of the rect is left empty, and clipped to the rect. setImage
 * resets the angle and refits, and onSizeChanged refits, so imageRect follows the current view
 * size; rotateImage only changes the angle and redraws. While isToSaveBitmap is set, the thirds
 * grid is skipped so that it does not appear in the saved output.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture of the crop and rotate tool, fitted into the view (imageRect) and turned by
 * a small angle about its centre, scaled up so that it still fills imageRect. Quarter turns are
 * the view's own rotation, which the editor applies to the saved bitmap itself. A grid helps to
 * straighten; it is left out while the editor draws the view to save it.
 */
public class RotateImageView extends View {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isToSaveBitmap;
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private float angle;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();

    {
        // Semi-transparent white, so the grid shows over the picture without hiding it.
        gridPaint.setColor(0x99FFFFFF);
    }

    /** Set while the editor draws this view into the bitmap that it saves. */
    public void setIsToSaveBitmap(boolean isToSaveBitmap) {
        this.isToSaveBitmap = isToSaveBitmap;
        invalidate();
    }

    /** Shows the picture unturned, fitted into this view and centred (as the main image shows it). */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        angle = 0;
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        // Until both a bitmap and a laid-out size exist there is nothing to fit; whichever of
        // setImage and onSizeChanged comes later does the work.
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // For example, a 2000×1000 bitmap in a 1000×1000 view gives scale 0.5 and imageRect from
        // (0, 250) to (1000, 750).
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    /** Turns the picture by the angle in degrees (clockwise). */
    public void rotateImage(float angle) {
        this.angle = angle;
        invalidate();
    }

    /** Where the picture lies in this view, the part that the editor keeps; it follows the view's size. */
    public RectF getImageRect() {
        return imageRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        // The absolute angle is enough because the covering scale is the same for a turn either
        // way.
        double rad = Math.toRadians(Math.abs(angle));
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // the turned picture covers imageRect when it holds imageRect turned back
        float scale = Math.max((w * cos + h * sin) / w, (w * sin + h * cos) / h);
        canvas.save();
        // The clip comes first so that the enlarged, turned picture never spills outside
        // imageRect.
        canvas.clipRect(imageRect);
        // Rotate and scale both use the rect's centre, so the centre stays in place.
        canvas.rotate(angle, imageRect.centerX(), imageRect.centerY());
        canvas.scale(scale, scale, imageRect.centerX(), imageRect.centerY());
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        canvas.restore();
        if (!isToSaveBitmap) {
            // i of 1 and 2 give the lines at one third and two thirds of each side.
            for (int i = 1; i < 3; i++) {
                float x = imageRect.left + w * i / 3;
                float y = imageRect.top + h * i / 3;
                canvas.drawLine(x, imageRect.top, x, imageRect.bottom, gridPaint);
                canvas.drawLine(imageRect.left, y, imageRect.right, y, gridPaint);
            }
        }
    }
}
