/*
 * Only hands the lichtensteinesque shader path to ShaderToyFilter. No uniforms or textures are set
 * from this class.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Pop art: loud flat colours, halftone dots and black outlines.
 */
public final class LichtensteinesqueFilter extends ShaderToyFilter {
    public LichtensteinesqueFilter(Context context) {
        super(context, "filter/fsh/art/lichtensteinesque.glsl");
    }
}
