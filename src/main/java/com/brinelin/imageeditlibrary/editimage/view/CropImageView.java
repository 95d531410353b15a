package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame over the picture (shell: the crop tool fills it; the frame is the bounds given).
 */
public class CropImageView extends View {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final RectF cropRect = new RectF();
    private float ratio = -1f;

    /** Sets a free crop frame. */
    public void setCropRect(RectF rect) {
        setRatioCropRect(rect, -1f);
    }

    /** Sets the crop frame within the given bounds at a width / height ratio, -1 for free. */
    public void setRatioCropRect(RectF rect, float ratio) {
        cropRect.set(rect);
        this.ratio = ratio;
        invalidate();
    }

    /** The crop frame in view coordinates (a copy). */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public float getRatio() {
        return ratio;
    }
}
