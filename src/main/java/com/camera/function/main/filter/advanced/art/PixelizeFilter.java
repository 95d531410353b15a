/*
 * Hands the pixelize shader asset to ShaderToyFilter and nothing else, so the cell size is not set
 * from Java here.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Pixelize: square cells filled with the colour at their centre.
 */
public final class PixelizeFilter extends ShaderToyFilter {
    public PixelizeFilter(Context context) {
        super(context, "filter/fsh/art/pixelize.glsl");
    }
}
