/*
 * Gives SimpleFilter the valencia2 shader path from morepreset. The class holds no settings and
 * overrides nothing.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Valencia: faded and warm, colour kept.
 */
public final class Valencia2Filter extends SimpleFilter {
    public Valencia2Filter(Context context) {
        super(context, "filter/fsh/morepreset/valencia2.glsl");
    }
}
