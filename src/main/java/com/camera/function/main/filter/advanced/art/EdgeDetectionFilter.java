/*
 * Hands the edge detection shader asset to ShaderToyFilter; the class holds no state and overrides
 * nothing.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Edge detection: white Sobel edges on black.
 */
public final class EdgeDetectionFilter extends ShaderToyFilter {
    public EdgeDetectionFilter(Context context) {
        super(context, "filter/fsh/art/edge_detection.glsl");
    }
}
