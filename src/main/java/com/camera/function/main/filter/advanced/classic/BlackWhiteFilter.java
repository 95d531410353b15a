/*
 * Loads the black_white fragment shader through SimpleFilter. The class keeps no state and sets no
 * uniforms of its own.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Black and white with strong contrast.
 */
public final class BlackWhiteFilter extends SimpleFilter {
    public BlackWhiteFilter(Context context) {
        super(context, "filter/fsh/classic/black_white.glsl");
    }
}
