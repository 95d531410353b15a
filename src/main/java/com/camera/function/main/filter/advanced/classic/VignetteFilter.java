/*
 * Adds one tunable uniform to a SimpleFilter shader. The public intensity field may be changed at
 * any time, and clear sends it to the program.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Vignette: the corners darken by intensity (0 none, 1 black). The camera's vignette switch and
 * its strength bar use this filter too.
 */
public final class VignetteFilter extends SimpleFilter {
    public float intensity = 0.6F;

    public VignetteFilter(Context context) {
        super(context, "filter/fsh/classic/vignette.glsl");
    }

    @Override
    public void clear() {
        super.clear();
        // Set after the base clear each time, so a new intensity value reaches the shader on the
        // next clear call.
        setFloatUniform(program.programId, "intensity", intensity);
    }
}
