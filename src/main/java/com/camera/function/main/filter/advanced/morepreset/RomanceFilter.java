/*
 * Passes the romance shader path to SimpleFilter. The pink tint and its strength are not exposed
 * by this class.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Romance: a pink overlay, a little brighter.
 */
public final class RomanceFilter extends SimpleFilter {
    public RomanceFilter(Context context) {
        super(context, "filter/fsh/morepreset/romance.glsl");
    }
}
