/*
 * Hands the sweety fragment shader to SimpleFilter. The class adds no fields or uniforms.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sweety: a soft pink screen.
 */
public final class SweetyFilter extends SimpleFilter {
    public SweetyFilter(Context context) {
        super(context, "filter/fsh/style/sweety.glsl");
    }
}
