package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture over a background (shell: the compound tool fills it; it hands back the picture it was given).
 */
public class BackgroundView extends View {

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture composed over its background. */
    public Bitmap getCompoundBitmap() {
        return bitmap;
    }
}
