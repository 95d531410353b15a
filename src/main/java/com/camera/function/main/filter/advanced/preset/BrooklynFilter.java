/*
 * Passes the brooklyn shader path to SimpleFilter. The green tint is not adjustable from this
 * class.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Brooklyn: faded with a green tint.
 */
public final class BrooklynFilter extends SimpleFilter {
    public BrooklynFilter(Context context) {
        super(context, "filter/fsh/preset/brooklyn.glsl");
    }
}
