/*
 * Wraps the walden2 shader in SimpleFilter. The exposure and wash strength are not set from this
 * class.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Walden: exposure up, a strong yellow wash, faded.
 */
public final class Walden2Filter extends SimpleFilter {
    public Walden2Filter(Context context) {
        super(context, "filter/fsh/morepreset/walden2.glsl");
    }
}
