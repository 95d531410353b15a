/*
 * Passes the sutro fragment shader path to SimpleFilter. The class defines no uniforms, textures
 * or other state.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sutro: dark, muted purples, heavy vignette.
 */
public final class SutroFilter extends SimpleFilter {
    public SutroFilter(Context context) {
        super(context, "filter/fsh/morepreset/sutro.glsl");
    }
}
