/*
 * Loads the skin_whiten shader through SimpleFilter. The amount of lightening is not adjustable
 * from this class, which has no fields.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Whiten: lighter mid tones, a little less colour.
 */
public final class SkinWhitenFilter extends SimpleFilter {
    public SkinWhitenFilter(Context context) {
        super(context, "filter/fsh/morepreset/skin_whiten.glsl");
    }
}
