/*
 * Points SimpleFilter at the healthy fragment shader. Nothing else is set up here.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Healthy: warm, lively skin colours.
 */
public final class HealthyFilter extends SimpleFilter {
    public HealthyFilter(Context context) {
        super(context, "filter/fsh/preset/healthy.glsl");
    }
}
