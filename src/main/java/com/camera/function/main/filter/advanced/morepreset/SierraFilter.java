/*
 * Points SimpleFilter at the sierra fragment shader. The class keeps no fields and does not
 * override any base method.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sierra: faded, soft, slightly warm, vignette.
 */
public final class SierraFilter extends SimpleFilter {
    public SierraFilter(Context context) {
        super(context, "filter/fsh/morepreset/sierra.glsl");
    }
}
