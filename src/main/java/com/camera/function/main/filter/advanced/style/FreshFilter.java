/*
 * Loads the fresh fragment shader through SimpleFilter. The class has no fields beyond what the
 * base holds.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Fresh: bright with a cool green-blue touch.
 */
public final class FreshFilter extends SimpleFilter {
    public FreshFilter(Context context) {
        super(context, "filter/fsh/style/fresh.glsl");
    }
}
