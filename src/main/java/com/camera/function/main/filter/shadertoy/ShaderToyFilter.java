/*
 * Adds two uniforms after TextureFilter's clear; subclasses pass only a fragment shader path.
 */
package com.camera.function.main.filter.shadertoy;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.render.TextureFilter;

/**
 * Base of the shadertoy-style filters, whose shaders also read the frame size in pixels
 * (iResolution) and the seconds since the filter was made (iGlobalTime). Both are set each time
 * clear puts the program into use.
 */
public abstract class ShaderToyFilter extends TextureFilter {
    /**
     * Taken once when the filter is built, so iGlobalTime grows from 0 across all later draws.
     */
    private final long startTime = System.currentTimeMillis();

    public ShaderToyFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public void clear() {
        super.clear();
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program.programId, "iResolution"),
                width, height, 1.0F);
        // Milliseconds become seconds, so 2500 ms since construction sends 2.5.
        setFloatUniform(program.programId, "iGlobalTime",
                (System.currentTimeMillis() - startTime) / 1000.0F);
    }
}
