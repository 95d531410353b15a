/*
 * Loads the reminiscence shader through SimpleFilter. The class only supplies the asset path and
 * holds no settings of its own.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Reminiscence: pale, yellowed colours with soft contrast.
 */
public final class ReminiscenceFilter extends SimpleFilter {
    public ReminiscenceFilter(Context context) {
        super(context, "filter/fsh/classic/reminiscence.glsl");
    }
}
