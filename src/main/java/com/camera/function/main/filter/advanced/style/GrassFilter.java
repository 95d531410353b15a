/*
 * Wraps the grass shader in SimpleFilter. No state or uniforms are added.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Grass: strong greens.
 */
public final class GrassFilter extends SimpleFilter {
    public GrassFilter(Context context) {
        super(context, "filter/fsh/style/grass.glsl");
    }
}
