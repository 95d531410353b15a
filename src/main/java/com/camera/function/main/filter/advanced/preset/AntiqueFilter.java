/*
 * Gives SimpleFilter the antique fragment shader path. The class holds no settings of its own.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Antique: sepia with contrast and dark corners.
 */
public final class AntiqueFilter extends SimpleFilter {
    public AntiqueFilter(Context context) {
        super(context, "filter/fsh/preset/antique.glsl");
    }
}
