package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tilt-shift preview (shell: the tilt-shift tool fills it; it hands back the picture it was given).
 */
public class TiltShiftImageView extends View {

    public TiltShiftImageView(Context context) {
        super(context);
    }

    public TiltShiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int selectedIndex;
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture with the effect drawn in. */
    public Bitmap getFrameCanvasBitmap() {
        return bitmap;
    }
}
