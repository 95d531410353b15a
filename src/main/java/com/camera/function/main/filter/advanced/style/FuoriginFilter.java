/*
 * Gives SimpleFilter the fuorigin shader path. Saturation and overlay strength are not set from
 * Java here.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Fuorigin: saturated with an orange overlay.
 */
public final class FuoriginFilter extends SimpleFilter {
    public FuoriginFilter(Context context) {
        super(context, "filter/fsh/style/fuorigin.glsl");
    }
}
