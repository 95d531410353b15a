/*
 * A warm, slightly faded Valencia look, built from the style shader asset whose path this passes
 * to SimpleFilter.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Valencia: warm, slightly faded and soft.
 */
public final class ValenciaFilter extends SimpleFilter {
    public ValenciaFilter(Context context) {
        super(context, "filter/fsh/style/valencia.glsl");
    }
}
