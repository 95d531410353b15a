/*
 * A vivid look with strong colour and contrast, built from the style shader asset path handed to
 * SimpleFilter.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Vivid: strong colour and contrast.
 */
public final class VividFilter extends SimpleFilter {
    public VividFilter(Context context) {
        super(context, "filter/fsh/style/vivid.glsl");
    }
}
