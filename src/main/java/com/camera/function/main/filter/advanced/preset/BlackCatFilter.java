/*
 * Wraps the black_cat shader in SimpleFilter. Only the asset path and context are passed, and
 * nothing is overridden.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Black cat: dark, hard black and white.
 */
public final class BlackCatFilter extends SimpleFilter {
    public BlackCatFilter(Context context) {
        super(context, "filter/fsh/preset/black_cat.glsl");
    }
}
