/*
 * Hands the multiply shader to SimpleFilter. The blend needs only the one input picture, since no
 * second texture is loaded.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Multiply: the picture blended onto itself, deeper and darker.
 */
public final class MultiplyFilter extends SimpleFilter {
    public MultiplyFilter(Context context) {
        super(context, "filter/fsh/classic/multiply.glsl");
    }
}
