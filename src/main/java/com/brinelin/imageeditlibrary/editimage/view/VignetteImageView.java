package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * The vignette preview (shell: the vignette tool fills it; it hands back the picture it was given).
 */
public class VignetteImageView extends View {

    public VignetteImageView(Context context) {
        super(context);
    }

    public VignetteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture with the effect drawn in. */
    public Bitmap getSaveBitmap() {
        return bitmap;
    }

    public void release() {
        bitmap = null;
    }
}
