/*
 * Passes the sunset shader from the style folder to SimpleFilter. It is a different asset from
 * morepreset's sunset2.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sunset: an orange overlay and dark corners.
 */
public final class SunsetFilter extends SimpleFilter {
    public SunsetFilter(Context context) {
        super(context, "filter/fsh/style/sunset.glsl");
    }
}
