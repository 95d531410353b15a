/*
 * Gives SimpleFilter the emerald shader path. It adds no fields, textures or overrides.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Emerald: deep green shadows.
 */
public final class EmeraldFilter extends SimpleFilter {
    public EmeraldFilter(Context context) {
        super(context, "filter/fsh/preset/emerald.glsl");
    }
}
