/*
 * Hands the sakura shader asset to SimpleFilter. No extra texture or uniform is involved, so the
 * tint comes from the shader.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sakura: a cherry-blossom pink screen.
 */
public final class SakuraFilter extends SimpleFilter {
    public SakuraFilter(Context context) {
        super(context, "filter/fsh/morepreset/sakura.glsl");
    }
}
