/*
 * Gives SimpleFilter the rococo shader path from the style folder. The class has no fields and no
 * overrides.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Rococo: a golden overlay on faded, muted colours.
 */
public final class RococoFilter extends SimpleFilter {
    public RococoFilter(Context context) {
        super(context, "filter/fsh/style/rococo.glsl");
    }
}
