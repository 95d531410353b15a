/*
 * Like the grey-scale filter, passes only its fragment shader path to SimpleFilter and inherits
 * everything else.
 */
package com.camera.function.main.filter.simple;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Negative: each channel is inverted.
 */
public final class InvertColorFilter extends SimpleFilter {
    public InvertColorFilter(Context context) {
        super(context, "filter/fsh/simple/invert_color.glsl");
    }
}
