/*
 * Wraps the brightness shader in SimpleFilter. This class exposes no field for the amount, and the
 * shader file fixes it.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Brightness: every channel raised evenly.
 */
public final class BrightnessFilter extends SimpleFilter {
    public BrightnessFilter(Context context) {
        super(context, "filter/fsh/classic/brightness.glsl");
    }
}
