package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture turned by the crop and rotate tool (shell: that tool fills it).
 */
public class RotateImageView extends View {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isToSaveBitmap;

    /** Set while the editor draws this view into the bitmap that it saves. */
    public void setIsToSaveBitmap(boolean isToSaveBitmap) {
        this.isToSaveBitmap = isToSaveBitmap;
        invalidate();
    }
}
