/*
 * Loads the moon_light fragment shader through SimpleFilter. There is nothing to configure here
 * beyond the context passed in.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Moonlight: dim, cold and nearly colourless.
 */
public final class MoonLightFilter extends SimpleFilter {
    public MoonLightFilter(Context context) {
        super(context, "filter/fsh/classic/moon_light.glsl");
    }
}
