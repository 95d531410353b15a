/*
 * Only supplies the path of its fragment shader to SimpleFilter; all other behaviour is inherited
 * unchanged.
 */
package com.camera.function.main.filter.simple;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Grey scale: each pixel becomes its luminance.
 */
public final class GrayScaleFilter extends SimpleFilter {
    public GrayScaleFilter(Context context) {
        super(context, "filter/fsh/simple/gray_scale.glsl");
    }
}
