/*
 * Gives SimpleFilter the beach shader from the style folder. The class holds no settings of its
 * own.
 */
package com.camera.function.main.filter.advanced.style;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Beach: bright blue sea and a sandy screen.
 */
public final class BeachFilter extends SimpleFilter {
    public BeachFilter(Context context) {
        super(context, "filter/fsh/style/beach.glsl");
    }
}
