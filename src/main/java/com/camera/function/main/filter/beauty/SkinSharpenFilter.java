/*
 * Beauty mode 4, which sharpens against the direct neighbours, built from the beauty shader asset
 * path handed to ShaderToyFilter.
 */
package com.camera.function.main.filter.beauty;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Beauty mode 4: unsharp mask against the direct neighbours.
 */
public final class SkinSharpenFilter extends ShaderToyFilter {
    public SkinSharpenFilter(Context context) {
        super(context, "filter/fsh/beauty/skin_sharpen.glsl");
    }
}
