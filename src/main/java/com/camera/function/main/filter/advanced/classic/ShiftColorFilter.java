/*
 * Passes the shift_color shader path to SimpleFilter. The channel rotation is fixed in the shader,
 * and no Java state changes it.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Shift colour: the channels rotate, red takes blue, green takes red, blue takes green.
 */
public final class ShiftColorFilter extends SimpleFilter {
    public ShiftColorFilter(Context context) {
        super(context, "filter/fsh/classic/shift_color.glsl");
    }
}
