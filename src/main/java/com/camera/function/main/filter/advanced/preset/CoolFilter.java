/*
 * Points SimpleFilter at the cool shader. No uniform sets how strong the blue cast is.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Cool: a blue cast.
 */
public final class CoolFilter extends SimpleFilter {
    public CoolFilter(Context context) {
        super(context, "filter/fsh/preset/cool.glsl");
    }
}
