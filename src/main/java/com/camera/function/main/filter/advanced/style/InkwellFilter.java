/*
 * Passes the inkwell fragment shader path to SimpleFilter. The class defines nothing beyond its
 * constructor.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Inkwell: black and white, a little harder.
 */
public final class InkwellFilter extends SimpleFilter {
    public InkwellFilter(Context context) {
        super(context, "filter/fsh/style/inkwell.glsl");
    }
}
