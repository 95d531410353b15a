/*
 * Passes the fairy_tale shader path to SimpleFilter. The class holds no state and sets no
 * uniforms.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Fairy tale: a lilac screen, faded and soft.
 */
public final class FairyTaleFilter extends SimpleFilter {
    public FairyTaleFilter(Context context) {
        super(context, "filter/fsh/preset/fairy_tale.glsl");
    }
}
