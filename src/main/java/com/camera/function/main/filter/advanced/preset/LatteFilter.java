/*
 * Passes the latte fragment shader path to SimpleFilter. The class keeps no state of its own.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Latte: milky, muted browns.
 */
public final class LatteFilter extends SimpleFilter {
    public LatteFilter(Context context) {
        super(context, "filter/fsh/preset/latte.glsl");
    }
}
