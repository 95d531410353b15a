/*
 * Hands the freud shader to SimpleFilter. The duotone colours are not supplied from Java by this
 * class.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Freud: a duotone from plum shadows to cream highlights.
 */
public final class FreudFilter extends SimpleFilter {
    public FreudFilter(Context context) {
        super(context, "filter/fsh/preset/freud.glsl");
    }
}
