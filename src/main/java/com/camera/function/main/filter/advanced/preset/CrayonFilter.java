/*
 * Uses ShaderToyFilter for the crayon shader. The number of colours and the stroke width are not
 * set from Java here.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Crayon: a few flat colours on white paper with dark strokes along the edges.
 */
public final class CrayonFilter extends ShaderToyFilter {
    public CrayonFilter(Context context) {
        super(context, "filter/fsh/preset/crayon.glsl");
    }
}
