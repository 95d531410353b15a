/*
 * Beauty mode 2, a rosy overlay on skin colours only, built from the beauty shader asset path
 * handed to SimpleFilter.
 */
package com.camera.function.main.filter.beauty;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Beauty mode 2: a rosy overlay on skin colours only.
 */
public final class SkinToneFilter extends SimpleFilter {
    public SkinToneFilter(Context context) {
        super(context, "filter/fsh/beauty/skin_tone.glsl");
    }
}
