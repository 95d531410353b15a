/*
 * Gives SimpleFilter the sunrise shader path. The overlay colour is not passed in from Java;
 * nothing else is added.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sunrise: a morning orange overlay.
 */
public final class SunriseFilter extends SimpleFilter {
    public SunriseFilter(Context context) {
        super(context, "filter/fsh/morepreset/sunrise.glsl");
    }
}
