/*
 * Draws a drawable through one image matrix made of two parts. baseMatrix is rebuilt by fit to
 * scale the drawable evenly into the view and centre it. suppMatrix is the user's extra transform,
 * applied after the base. Setting a drawable or a display type clears suppMatrix and refits. A
 * layout change refits only the base, so the user's zoom survives. getImageViewMatrix combines the
 * two in that order, and getBitmapRect and getScale read from the combined matrix or from
 * suppMatrix.
 */
package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture (a bitmap, or a drawable that Glide sets) fitted into the view (the base
 * matrix) and moved or zoomed on top of that by the user (the supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The whole bitmap, scaled up or down to fit the view and centred. */
        FIT_TO_SCREEN
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass setter directly, because the override below ignores every call.
        super.setScaleType(ScaleType.MATRIX);
    }

    // The matrix places the picture, so the scale type stays MATRIX.
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    // setImageBitmap comes here too.
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before the fields are made.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    /** Sets how the bitmap is laid out and drops the user's zoom. */
    public void setDisplayType(DisplayType type) {
        displayType = type;
        resetMatrix();
    }

    /** Fits the picture again and drops the user's zoom and pan. */
    protected void resetMatrix() {
        suppMatrix.reset();
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fit();
        }
    }

    private void fit() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Without a drawable, a laid-out view or a positive intrinsic size, the base stays the
        // identity, so the drawable is drawn at its own pixel size from the top left, before
        // suppMatrix.
        if (displayType == DisplayType.FIT_TO_SCREEN && d != null && vw > 0 && vh > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // The smaller ratio is used so that the whole drawable fits. For example, a 1000x500
            // drawable in a 400x400 view gives min(0.4, 0.8) = 0.4, which makes a 400x200 image;
            // the translation is then (0, 100), centring it vertically.
            float scale = Math.min(vw / (float) dw, vh / (float) dh);
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** The matrix that maps bitmap pixels to view pixels (a copy). */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        // postConcat applies suppMatrix after the base, so the user's zoom and pan act in view
        // pixels on the already fitted picture.
        m.postConcat(suppMatrix);
        return m;
    }

    /** Where the bitmap lies in the view, or null without a bitmap. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /** The user's zoom over the fitted size (1 is fitted). */
    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // Only the x scale is read. It equals the zoom while suppMatrix holds no rotation or skew,
        // and it is 1 right after a reset.
        return v[Matrix.MSCALE_X];
    }
}
