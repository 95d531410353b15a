package com.image.singleselector.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that places its picture with a matrix: a base matrix that fits the picture in
 * the view, and on top of it the zoom and pan that the subclass applies.
 */
public abstract class ImageViewTouchBase extends ImageView {
    public enum DisplayType { NONE, FIT_TO_SCREEN }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
    }

    /** FIT_TO_SCREEN scales the picture to fit the view; NONE shows it at its own size. */
    public void setDisplayType(DisplayType type) {
        displayType = type;
        resetMatrix();
    }

    // The matrix places the picture, so the scale type stays MATRIX.
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before the fields are made.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    /** Fits the picture again and drops the zoom and pan. */
    protected void resetMatrix() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            float scale = displayType == DisplayType.FIT_TO_SCREEN ? Math.min(width / drawableWidth, height / drawableHeight) : 1f;
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((width - drawableWidth * scale) / 2f, (height - drawableHeight * scale) / 2f);
        }
        applyMatrix();
    }

    /** The zoom on top of the fitted picture: 1 when not zoomed. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }
}
