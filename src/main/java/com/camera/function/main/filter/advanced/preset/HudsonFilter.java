/*
 * Gives SimpleFilter the hudson shader path. No vignette strength or tint is exposed by this
 * class.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Hudson: cold, a little faded, vignette.
 */
public final class HudsonFilter extends SimpleFilter {
    public HudsonFilter(Context context) {
        super(context, "filter/fsh/preset/hudson.glsl");
    }
}
