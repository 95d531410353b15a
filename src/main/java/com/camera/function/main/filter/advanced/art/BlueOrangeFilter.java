/*
 * Gives SimpleFilter the blue and orange shader asset; all of the look comes from that asset.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Blue and orange: shadows map to deep blue, highlights to orange.
 */
public final class BlueOrangeFilter extends SimpleFilter {
    public BlueOrangeFilter(Context context) {
        super(context, "filter/fsh/art/blue_orange.glsl");
    }
}
