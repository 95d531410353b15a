/*
 * Hands the wave shader asset path to ShaderToyFilter; the class holds no state and overrides
 * nothing.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Wave: the picture sways in slow sine waves that move with time.
 */
public final class BasicDeformFilter extends ShaderToyFilter {
    public BasicDeformFilter(Context context) {
        super(context, "filter/fsh/art/basic_deform.glsl");
    }
}
