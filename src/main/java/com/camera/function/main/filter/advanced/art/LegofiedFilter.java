/*
 * Passes the legofied shader path to ShaderToyFilter. The class adds no fields, uniforms or extra
 * textures of its own.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Bricks: cells of a few flat colours, each with a lit round stud and a dark seam.
 */
public final class LegofiedFilter extends ShaderToyFilter {
    public LegofiedFilter(Context context) {
        super(context, "filter/fsh/art/legofied.glsl");
    }
}
