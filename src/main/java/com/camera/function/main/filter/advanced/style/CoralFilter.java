/*
 * Hands the coral shader to SimpleFilter. The overlay colour is not exposed from this class.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Coral: a warm coral overlay.
 */
public final class CoralFilter extends SimpleFilter {
    public CoralFilter(Context context) {
        super(context, "filter/fsh/style/coral.glsl");
    }
}
