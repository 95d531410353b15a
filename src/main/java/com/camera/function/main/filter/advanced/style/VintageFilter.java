/*
 * A half-sepia, faded vintage look with a vignette, built from the style shader asset path handed
 * to SimpleFilter.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Vintage: half sepia, faded, with a vignette.
 */
public final class VintageFilter extends SimpleFilter {
    public VintageFilter(Context context) {
        super(context, "filter/fsh/style/vintage.glsl");
    }
}
