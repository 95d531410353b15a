/*
 * Loads the amaro shader from the preset folder through SimpleFilter. No fields, textures or
 * uniforms are added.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Amaro: brighter, more colour and contrast, faded blacks, a light vignette.
 */
public final class AmaroFilter extends SimpleFilter {
    public AmaroFilter(Context context) {
        super(context, "filter/fsh/preset/amaro.glsl");
    }
}
