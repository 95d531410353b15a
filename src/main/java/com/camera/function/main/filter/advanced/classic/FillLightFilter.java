/*
 * Gives SimpleFilter the fill_light shader path. The lift of shadows against highlights is not
 * adjustable from this class.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Fill light: lifts the shadows more than the highlights.
 */
public final class FillLightFilter extends SimpleFilter {
    public FillLightFilter(Context context) {
        super(context, "filter/fsh/classic/fill_light.glsl");
    }
}
