/*
 * Loads the pink fragment shader through SimpleFilter. The class holds no state.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Pink: a pink screen.
 */
public final class PinkFilter extends SimpleFilter {
    public PinkFilter(Context context) {
        super(context, "filter/fsh/style/pink.glsl");
    }
}
