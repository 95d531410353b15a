/*
 * Draws a shade around a crop rectangle and edits the rectangle by touch within fixed bounds.
 * setRatioCropRect sets the bounds, the ratio and the first centred rectangle. onTouchEvent picks
 * a mode on ACTION_DOWN, and each ACTION_MOVE either offsets the rectangle by the finger's step,
 * clamped to the bounds, or hands over to resize, which grows it from the fixed opposite corner.
 * getCropRect hands out a copy, so callers cannot move the frame.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;

/**
 * The crop frame over the picture: the largest frame of the chosen width / height ratio inside
 * the picture's bounds (the whole bounds when free), centred. Dragging inside moves it, dragging
 * a corner resizes it (keeping the ratio); it stays within the bounds.
 */
public class CropImageView extends View {

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private final RectF bounds = new RectF();
    private final RectF cropRect = new RectF();
    private float ratio = -1f;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerSize;
    private float minSize;
    /** 0 none, 1 moving, 2 resizing from the corner opposite (fixedX, fixedY). */
    private int touchMode;
    private float lastX, lastY, fixedX, fixedY, dirX, dirY;

    /**
     * The dp sizes are turned into pixels once, so the grab distance and the minimum side follow
     * the screen density.
     */
    private void init(Context context) {
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtil.dpToPx(context, 2f));
        cornerSize = DensityUtil.dpToPx(context, 24f);
        minSize = DensityUtil.dpToPx(context, 32f);
    }

    /** Sets a free crop frame. */
    public void setCropRect(RectF rect) {
        setRatioCropRect(rect, -1f);
    }

    /** Sets the crop frame within the given bounds at a width / height ratio, -1 for free. */
    public void setRatioCropRect(RectF rect, float ratio) {
        bounds.set(rect);
        this.ratio = ratio;
        float w = rect.width();
        float h = rect.height();
        // Fits the ratio to the width first and falls back to the height when that is too tall.
        // Bounds of 300 x 200 at ratio 1 give h = 300, too tall, so the frame becomes 200 x 200,
        // centred.
        if (ratio > 0) {
            h = w / ratio;
            if (h > rect.height()) {
                h = rect.height();
                w = h * ratio;
            }
        }
        cropRect.set(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
        invalidate();
    }

    /** The crop frame in view coordinates (a copy). */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four rectangles shade above, below, left and right of the frame, leaving the frame
        // itself clear.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The checks measure distance to the edge lines, so a corner grab only needs the
                // touch near one vertical and one horizontal line, on either side of them.
                boolean nearLeft = Math.abs(x - cropRect.left) < cornerSize;
                boolean nearRight = Math.abs(x - cropRect.right) < cornerSize;
                boolean nearTop = Math.abs(y - cropRect.top) < cornerSize;
                boolean nearBottom = Math.abs(y - cropRect.bottom) < cornerSize;
                // The corner test runs before the inside test, so a touch just inside a corner
                // resizes rather than moves.
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    touchMode = 2;
                    dirX = nearLeft ? -1 : 1;
                    dirY = nearTop ? -1 : 1;
                    // The corner opposite the grabbed one stays fixed, and dirX and dirY give the
                    // side the frame grows toward from it.
                    fixedX = nearLeft ? cropRect.right : cropRect.left;
                    fixedY = nearTop ? cropRect.bottom : cropRect.top;
                } else if (cropRect.contains(x, y)) {
                    touchMode = 1;
                } else {
                    touchMode = 0;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // The step is clamped so no edge passes the bounds. With the left edge 10 px
                    // from bounds.left, a move of -30 px becomes -10.
                    float dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, x - lastX));
                    float dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (touchMode == 2) {
                    resize(x, y);
                }
                // The last position updates in every mode, so the next move is measured from the
                // latest point.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and every other action end the drag.
            default:
                touchMode = 0;
                return true;
        }
    }

    private void resize(float x, float y) {
        // The room from the fixed corner to the bounds in the growing direction caps the size.
        float maxW = dirX > 0 ? bounds.right - fixedX : fixedX - bounds.left;
        float maxH = dirY > 0 ? bounds.bottom - fixedY : fixedY - bounds.top;
        // The finger's distance from the fixed corner along the growing direction, floored at
        // minSize and capped at the room. Dragging past the fixed corner gives a negative
        // distance, which minSize replaces, so the frame never flips.
        float w = Math.min(Math.max((x - fixedX) * dirX, minSize), maxW);
        float h = Math.min(Math.max((y - fixedY) * dirY, minSize), maxH);
        // Height follows width, and if that is too tall, width shrinks to match. Width 200 at
        // ratio 2 gives height 100, but with only 80 px of room the height becomes 80 and the
        // width 160.
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float endX = fixedX + dirX * w;
        float endY = fixedY + dirY * h;
        // min and max order the corners, so the rectangle is well formed whichever corner is
        // fixed.
        cropRect.set(Math.min(fixedX, endX), Math.min(fixedY, endY), Math.max(fixedX, endX), Math.max(fixedY, endY));
    }
}
