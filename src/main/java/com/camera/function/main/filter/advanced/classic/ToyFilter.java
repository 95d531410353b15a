/*
 * Points SimpleFilter at the toy shader. The vignette in this look is fixed, with no intensity
 * field like VignetteFilter's.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Toy camera: loud colours, cross-processed tints and a heavy vignette.
 */
public final class ToyFilter extends SimpleFilter {
    public ToyFilter(Context context) {
        super(context, "filter/fsh/classic/toy.glsl");
    }
}
