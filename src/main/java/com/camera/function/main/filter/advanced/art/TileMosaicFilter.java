/*
 * Binds the tile mosaic shader to ShaderToyFilter. Tile size and grout colour are not set from
 * this class.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Tile mosaic: square tiles of one colour each, set in dark grout.
 */
public final class TileMosaicFilter extends ShaderToyFilter {
    public TileMosaicFilter(Context context) {
        super(context, "filter/fsh/art/tile_mosaic.glsl");
    }
}
