/*
 * Points SimpleFilter at the x_pro_ii shader in the morepreset folder. The class keeps no state,
 * and every tonal change comes from that asset.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * X-Pro II: cross-processed, hard contrast, blue shadows, yellow highlights.
 */
public final class XProIIFilter extends SimpleFilter {
    public XProIIFilter(Context context) {
        super(context, "filter/fsh/morepreset/x_pro_ii.glsl");
    }
}
