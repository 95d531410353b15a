/*
 * Wraps the rosy shader in SimpleFilter. The overlay is not adjustable from Java.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Rosy: a rose overlay.
 */
public final class RosyFilter extends SimpleFilter {
    public RosyFilter(Context context) {
        super(context, "filter/fsh/style/rosy.glsl");
    }
}
