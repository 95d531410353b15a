/*
 * Points SimpleFilter at the nature shader. Green strength is not adjustable from this class.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Nature: richer greens.
 */
public final class NatureFilter extends SimpleFilter {
    public NatureFilter(Context context) {
        super(context, "filter/fsh/style/nature.glsl");
    }
}
