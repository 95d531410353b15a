/*
 * Hands the lomo shader from the preset folder to SimpleFilter. It is a separate asset from the
 * classic mx_lomo one.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Lomo: contrast, colour, dark corners and deep blues.
 */
public final class LomoFilter extends SimpleFilter {
    public LomoFilter(Context context) {
        super(context, "filter/fsh/preset/lomo.glsl");
    }
}
