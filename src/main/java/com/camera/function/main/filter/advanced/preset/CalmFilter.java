/*
 * Hands the calm fragment shader to SimpleFilter. The class defines no state beyond its
 * constructor.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Calm: quiet, faded, cool colours.
 */
public final class CalmFilter extends SimpleFilter {
    public CalmFilter(Context context) {
        super(context, "filter/fsh/preset/calm.glsl");
    }
}
