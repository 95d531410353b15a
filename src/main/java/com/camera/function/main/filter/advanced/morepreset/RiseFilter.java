/*
 * Wraps the rise shader in SimpleFilter. Only the asset path and the context are supplied here.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Rise: a warm glow and soft corners.
 */
public final class RiseFilter extends SimpleFilter {
    public RiseFilter(Context context) {
        super(context, "filter/fsh/morepreset/rise.glsl");
    }
}
