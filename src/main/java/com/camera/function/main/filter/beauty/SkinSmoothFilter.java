/*
 * Beauty mode 1, which smooths skin areas while edges stay, built from the beauty shader asset
 * path handed to ShaderToyFilter.
 */
package com.camera.function.main.filter.beauty;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Beauty mode 1: skin areas take the mean of their like-coloured neighbours; edges stay.
 */
public final class SkinSmoothFilter extends ShaderToyFilter {
    public SkinSmoothFilter(Context context) {
        super(context, "filter/fsh/beauty/skin_smooth.glsl");
    }
}
