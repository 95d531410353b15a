/*
 * Uses ShaderToyFilter rather than SimpleFilter for the mx_face_beauty shader. The class itself
 * adds no smoothing or lightening settings.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Beauty: smooths areas of like colour while keeping edges, then lightens.
 */
public final class MxFaceBeautyFilter extends ShaderToyFilter {
    public MxFaceBeautyFilter(Context context) {
        super(context, "filter/fsh/classic/mx_face_beauty.glsl");
    }
}
