/*
 * Wraps the mx_pro fragment shader in SimpleFilter. This class adds no state, so all tonal changes
 * come from the shader.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Pro: clean contrast, a little more colour, cool shadows and warm highlights.
 */
public final class MxProFilter extends SimpleFilter {
    public MxProFilter(Context context) {
        super(context, "filter/fsh/classic/mx_pro.glsl");
    }
}
