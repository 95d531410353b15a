/*
 * Hands the lolita shader to SimpleFilter. The class sets no uniforms and loads no textures.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Lolita: pale pink and faded.
 */
public final class LolitaFilter extends SimpleFilter {
    public LolitaFilter(Context context) {
        super(context, "filter/fsh/style/lolita.glsl");
    }
}
