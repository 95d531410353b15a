package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour-adjusted picture (shell: the filter tool fills it).
 */
public class ColorMatrixImageView extends View {

    public ColorMatrixImageView(Context context) {
        super(context);
    }

    public ColorMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
