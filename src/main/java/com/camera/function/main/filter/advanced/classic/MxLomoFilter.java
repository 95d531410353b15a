/*
 * Passes the mx_lomo shader path to SimpleFilter. Vignette strength is not a field here, unlike
 * VignetteFilter's intensity.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Lomo: punchy contrast and colour with a strong vignette.
 */
public final class MxLomoFilter extends SimpleFilter {
    public MxLomoFilter(Context context) {
        super(context, "filter/fsh/classic/mx_lomo.glsl");
    }
}
