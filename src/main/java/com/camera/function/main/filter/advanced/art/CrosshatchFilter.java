/*
 * Passes the crosshatch shader asset to ShaderToyFilter and adds no fields or overrides of its
 * own.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Crosshatch: pen strokes in up to four directions, more where the picture is darker.
 */
public final class CrosshatchFilter extends ShaderToyFilter {
    public CrosshatchFilter(Context context) {
        super(context, "filter/fsh/art/crosshatch.glsl");
    }
}
