/*
 * Loads the early_bird shader through SimpleFilter. The class exposes no vignette or fade
 * settings.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Early bird: warm sepia, faded, with a vignette.
 */
public final class EarlyBirdFilter extends SimpleFilter {
    public EarlyBirdFilter(Context context) {
        super(context, "filter/fsh/preset/early_bird.glsl");
    }
}
