/*
 * Hands the white_cat fragment shader to SimpleFilter. The class has no fields and sets nothing
 * when it draws.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * White cat: bright, soft black and white.
 */
public final class WhiteCatFilter extends SimpleFilter {
    public WhiteCatFilter(Context context) {
        super(context, "filter/fsh/morepreset/white_cat.glsl");
    }
}
