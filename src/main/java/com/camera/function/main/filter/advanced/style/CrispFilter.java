/*
 * Points SimpleFilter at the crisp shader. Contrast is not configurable from this class.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Crisp: firm contrast and clear colour.
 */
public final class CrispFilter extends SimpleFilter {
    public CrispFilter(Context context) {
        super(context, "filter/fsh/style/crisp.glsl");
    }
}
