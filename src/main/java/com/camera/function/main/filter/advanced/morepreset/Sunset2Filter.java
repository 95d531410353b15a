/*
 * Wraps the sunset2 shader from morepreset in SimpleFilter. It is a different asset from the style
 * folder's sunset shader.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sunset: a red-orange overlay and dark corners.
 */
public final class Sunset2Filter extends SimpleFilter {
    public Sunset2Filter(Context context) {
        super(context, "filter/fsh/morepreset/sunset2.glsl");
    }
}
