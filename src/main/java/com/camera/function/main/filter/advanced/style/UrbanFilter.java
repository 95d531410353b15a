/*
 * Points SimpleFilter at the urban shader. Contrast and cast are not exposed, since the class
 * holds no state.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Urban: muted colours, hard contrast, a cold cast.
 */
public final class UrbanFilter extends SimpleFilter {
    public UrbanFilter(Context context) {
        super(context, "filter/fsh/style/urban.glsl");
    }
}
