/*
 * A beauty-strength filter on a ShaderToyFilter shader that passes its public intensity field to
 * the shader as a uniform.
 */
package com.camera.function.main.filter.beauty;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Beauty strength: smooths (skin most) and lightens, both by intensity (0 none, 1 full).
 */
public final class ToneFilter extends ShaderToyFilter {
    public float intensity = 0.2F;

    public ToneFilter(Context context) {
        super(context, "filter/fsh/beauty/tone.glsl");
    }

    @Override
    public void clear() {
        super.clear();
        // Sent after super.clear() on every clear, so a changed intensity field reaches the shader
        // at the next clear.
        setFloatUniform(program.programId, "intensity", intensity);
    }
}
