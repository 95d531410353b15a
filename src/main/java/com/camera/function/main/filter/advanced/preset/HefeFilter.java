/*
 * Loads the hefe shader from the preset folder through SimpleFilter. The class has no fields and
 * overrides nothing.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Hefe: high contrast, rich warm colour, vignette.
 */
public final class HefeFilter extends SimpleFilter {
    public HefeFilter(Context context) {
        super(context, "filter/fsh/preset/hefe.glsl");
    }
}
