/*
 * Gives SimpleFilter the past_time shader from the classic folder. No uniforms, textures or other
 * fields are added.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Past time: sepia, faded blacks and dark corners.
 */
public final class PastTimeFilter extends SimpleFilter {
    public PastTimeFilter(Context context) {
        super(context, "filter/fsh/classic/past_time.glsl");
    }
}
