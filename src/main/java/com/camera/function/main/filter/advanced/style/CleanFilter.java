/*
 * Passes the clean fragment shader path to SimpleFilter. No uniforms or extra textures are set
 * here.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Clean: light, slightly cool and calm colours.
 */
public final class CleanFilter extends SimpleFilter {
    public CleanFilter(Context context) {
        super(context, "filter/fsh/style/clean.glsl");
    }
}
