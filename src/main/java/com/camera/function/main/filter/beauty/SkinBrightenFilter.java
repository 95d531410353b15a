/*
 * Beauty mode 3, which lifts dark and mid tones while keeping white, built from the beauty shader
 * path handed to SimpleFilter.
 */
package com.camera.function.main.filter.beauty;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Beauty mode 3: a log curve that lifts dark and mid tones and keeps white.
 */
public final class SkinBrightenFilter extends SimpleFilter {
    public SkinBrightenFilter(Context context) {
        super(context, "filter/fsh/beauty/skin_brighten.glsl");
    }
}
