/*
 * Beauty mode 5, which adds a soft bright haze, built from the beauty shader asset path handed to
 * ShaderToyFilter.
 */
package com.camera.function.main.filter.beauty;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Beauty mode 5: a blurred copy screened over the picture, a soft bright haze.
 */
public final class SkinGlowFilter extends ShaderToyFilter {
    public SkinGlowFilter(Context context) {
        super(context, "filter/fsh/beauty/skin_glow.glsl");
    }
}
