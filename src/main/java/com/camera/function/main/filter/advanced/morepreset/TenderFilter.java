/*
 * Points SimpleFilter at the tender shader. The class adds nothing beyond the asset path.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Tender: soft, light and muted.
 */
public final class TenderFilter extends SimpleFilter {
    public TenderFilter(Context context) {
        super(context, "filter/fsh/morepreset/tender.glsl");
    }
}
