/*
 * Wraps the evergreen fragment shader in SimpleFilter. Contrast and tint are not configurable from
 * this class.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Evergreen: green with extra contrast.
 */
public final class EvergreenFilter extends SimpleFilter {
    public EvergreenFilter(Context context) {
        super(context, "filter/fsh/preset/evergreen.glsl");
    }
}
