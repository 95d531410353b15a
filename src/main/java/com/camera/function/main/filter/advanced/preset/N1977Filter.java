/*
 * Points SimpleFilter at the n1977 shader. The class adds no uniforms, textures or fields.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * 1977: a pink screen, faded, a little muted.
 */
public final class N1977Filter extends SimpleFilter {
    public N1977Filter(Context context) {
        super(context, "filter/fsh/preset/n1977.glsl");
    }
}
