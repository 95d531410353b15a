/*
 * A Walden look with more exposure and a yellow wash, built from the style shader asset handed to
 * SimpleFilter.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Walden: more exposure and a yellow wash.
 */
public final class WaldenFilter extends SimpleFilter {
    public WaldenFilter(Context context) {
        super(context, "filter/fsh/style/walden.glsl");
    }
}
