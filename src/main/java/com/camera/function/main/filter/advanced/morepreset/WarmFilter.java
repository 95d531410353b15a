/*
 * Passes the warm shader path to SimpleFilter. The class adds no uniform for the amount of warmth.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Warm: a red-yellow cast.
 */
public final class WarmFilter extends SimpleFilter {
    public WarmFilter(Context context) {
        super(context, "filter/fsh/morepreset/warm.glsl");
    }
}
