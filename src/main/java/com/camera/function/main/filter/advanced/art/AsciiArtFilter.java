/*
 * Passes the ASCII art shader asset to ShaderToyFilter and adds nothing else, so the effect
 * changes only through that asset.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * ASCII art: each cell shows a character in its colour, denser for brighter cells.
 */
public final class AsciiArtFilter extends ShaderToyFilter {
    public AsciiArtFilter(Context context) {
        super(context, "filter/fsh/art/ascii_art.glsl");
    }
}
