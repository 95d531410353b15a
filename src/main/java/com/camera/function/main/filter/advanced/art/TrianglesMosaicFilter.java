/*
 * Passes the triangles mosaic shader path to ShaderToyFilter. The class holds no state, so its
 * instances differ only by context.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Triangle mosaic: each cell is cut along its diagonal, each half in the colour at its centroid.
 */
public final class TrianglesMosaicFilter extends ShaderToyFilter {
    public TrianglesMosaicFilter(Context context) {
        super(context, "filter/fsh/art/triangles_mosaic.glsl");
    }
}
