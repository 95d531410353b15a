/*
 * Holds one sticker's geometry in parallel pieces that must move together. matrix maps the bitmap
 * to the screen, and dstRect is its unturned box. helpBox is dstRect padded by 4dp, and the two
 * handle rects sit on helpBox's corners for drawing. The two detect rects hold those corners
 * turned by rotateAngle, for hit tests. translate shifts them all, updateScaleRotate rebuilds them
 * from the centre, and contains and draw undo or apply rotateAngle about dstRect's centre. The
 * caller must fill every public rect and the matrix before any of these methods run.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;

/**
 * One sticker on a StickerView: its bitmap drawn through matrix into dstRect (in view
 * coordinates, before the turn), turned by rotateAngle about dstRect's centre. While selected it
 * shows helpBox with two handles: the top-left one deletes it, the bottom-right one scales and
 * turns it.
 */
public class StickerItem {
    /** The handles' icon, loaded by StickerView. */
    public static Bitmap iconBitmap;
    /** The smallest size, as a share of the first width. */
    private static final float MIN_SCALE = 0.15f;

    public Bitmap bitmap;
    public Rect srcRect;
    public Rect iconSrcRect;
    public RectF dstRect;
    public RectF helpBox;
    public RectF leftTopRect;
    public RectF rightBottomRect;
    public RectF leftTopDetectRect;
    public RectF rightBottomDetectRect;
    public Matrix matrix;
    /**
     * Set once by the caller; with MIN_SCALE it sets the lower width limit. For example, 400 px
     * allows shrinking to 60 px.
     */
    public float initWidth;
    public float rotateAngle;
    public boolean selected;
    private final float padding;
    private final Paint helpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem(Context context) {
        padding = DensityUtil.dpToPx(context, 4f);
        helpPaint.setColor(Color.WHITE);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setStrokeWidth(DensityUtil.dpToPx(context, 1f));
    }

    /** Puts the help box around dstRect. */
    public void updateHelpBox() {
        helpBox.set(dstRect);
        // Negative insets grow the box by padding on every side.
        helpBox.inset(-padding, -padding);
    }

    /** Moves the sticker by dx, dy. */
    public void translate(float dx, float dy) {
        // Every rect moves with the matrix so drawing and hit testing stay in step; rotateAngle
        // stays the same because a move does not turn the sticker.
        matrix.postTranslate(dx, dy);
        dstRect.offset(dx, dy);
        helpBox.offset(dx, dy);
        leftTopRect.offset(dx, dy);
        rightBottomRect.offset(dx, dy);
        leftTopDetectRect.offset(dx, dy);
        rightBottomDetectRect.offset(dx, dy);
    }

    /**
     * Scales and turns the sticker about its centre as the bottom-right handle goes from
     * (oldX, oldY) to (x, y).
     */
    public void updateScaleRotate(float oldX, float oldY, float x, float y) {
        float cx = dstRect.centerX();
        float cy = dstRect.centerY();
        float oldLength = (float) Math.hypot(oldX - cx, oldY - cy);
        float length = (float) Math.hypot(x - cx, y - cy);
        // A touch exactly on the centre has no length, and a ratio or angle taken from it would be
        // undefined.
        if (oldLength == 0 || length == 0) {
            return;
        }
        // The ratio of the two distances from the centre. For example, a handle dragged from 100
        // to 150 px out scales by 1.5.
        float scale = length / oldLength;
        // A shrink that would take the width below MIN_SCALE of initWidth is skipped, but the turn
        // below still applies.
        if (dstRect.width() * scale >= initWidth * MIN_SCALE) {
            matrix.postScale(scale, scale, cx, cy);
            float halfWidth = dstRect.width() * scale / 2;
            float halfHeight = dstRect.height() * scale / 2;
            dstRect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        }
        // The turn equals the change in the handle's direction seen from the centre. For example,
        // going from straight right to straight down gives +90, clockwise on screen.
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(oldY - cy, oldX - cx));
        rotateAngle += angle;
        matrix.postRotate(angle, cx, cy);
        updateHelpBox();
        // The handles keep their size; only their centres move to helpBox's new corners.
        float half = leftTopRect.width() / 2;
        leftTopRect.set(helpBox.left - half, helpBox.top - half, helpBox.left + half, helpBox.top + half);
        rightBottomRect.set(helpBox.right - half, helpBox.bottom - half, helpBox.right + half, helpBox.bottom + half);
        // the handles are found where they show, turned with the sticker
        Matrix turn = new Matrix();
        turn.setRotate(rotateAngle, cx, cy);
        // Only the top-left and bottom-right corners are mapped, because those are where the two
        // handles sit.
        float[] corners = {helpBox.left, helpBox.top, helpBox.right, helpBox.bottom};
        turn.mapPoints(corners);
        leftTopDetectRect.set(corners[0] - half, corners[1] - half, corners[0] + half, corners[1] + half);
        rightBottomDetectRect.set(corners[2] - half, corners[3] - half, corners[2] + half, corners[3] + half);
    }

    /** Whether the point (view coordinates) lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix turn = new Matrix();
        // Turns the touch back by the sticker's angle, so the test can use the unturned helpBox.
        turn.setRotate(-rotateAngle, dstRect.centerX(), dstRect.centerY());
        float[] point = {x, y};
        turn.mapPoints(point);
        return helpBox.contains(point[0], point[1]);
    }

    public void draw(Canvas canvas) {
        // The matrix already carries the turn, so the bitmap is drawn before the canvas is
        // rotated. The box and handles are stored unturned and need the canvas rotation.
        canvas.drawBitmap(bitmap, matrix, null);
        if (selected) {
            canvas.save();
            canvas.rotate(rotateAngle, dstRect.centerX(), dstRect.centerY());
            canvas.drawRect(helpBox, helpPaint);
            canvas.drawBitmap(iconBitmap, iconSrcRect, leftTopRect, null);
            canvas.drawBitmap(iconBitmap, iconSrcRect, rightBottomRect, null);
            canvas.restore();
        }
    }
}
