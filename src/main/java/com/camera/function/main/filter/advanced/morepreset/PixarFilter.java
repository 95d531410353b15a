/*
 * Gives SimpleFilter the pixar fragment shader path. The class holds no state and sets nothing at
 * draw time.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Cartoon: bright, saturated colours.
 */
public final class PixarFilter extends SimpleFilter {
    public PixarFilter(Context context) {
        super(context, "filter/fsh/morepreset/pixar.glsl");
    }
}
