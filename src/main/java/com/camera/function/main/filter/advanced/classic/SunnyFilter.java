/*
 * Hands the sunny fragment shader to SimpleFilter. The class defines nothing else beyond this
 * constructor.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sunny: brighter and warmer.
 */
public final class SunnyFilter extends SimpleFilter {
    public SunnyFilter(Context context) {
        super(context, "filter/fsh/classic/sunny.glsl");
    }
}
