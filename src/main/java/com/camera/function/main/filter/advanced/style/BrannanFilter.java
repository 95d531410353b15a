/*
 * Wraps the brannan shader in SimpleFilter. The class adds no fields and does not override any
 * base method.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Brannan: high contrast, low colour, warm metallic tints.
 */
public final class BrannanFilter extends SimpleFilter {
    public BrannanFilter(Context context) {
        super(context, "filter/fsh/style/brannan.glsl");
    }
}
