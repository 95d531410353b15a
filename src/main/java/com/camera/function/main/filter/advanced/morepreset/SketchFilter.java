/*
 * Uses ShaderToyFilter for the sketch shader. No line thickness or paper tone is set from Java in
 * this class.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Sketch: grey pencil lines along the edges on light paper.
 */
public final class SketchFilter extends ShaderToyFilter {
    public SketchFilter(Context context) {
        super(context, "filter/fsh/morepreset/sketch.glsl");
    }
}
