/*
 * Loads the nostalgia shader from the morepreset folder through SimpleFilter. The class adds no
 * fields or uniforms.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Nostalgia: light sepia, muted and faded.
 */
public final class NostalgiaFilter extends SimpleFilter {
    public NostalgiaFilter(Context context) {
        super(context, "filter/fsh/morepreset/nostalgia.glsl");
    }
}
