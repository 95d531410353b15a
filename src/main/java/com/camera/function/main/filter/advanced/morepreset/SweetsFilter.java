/*
 * Hands the sweets shader to SimpleFilter. Screen colour and saturation are not fields here, so
 * they cannot be set from Java.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Sweets: a candy pink screen, more colour.
 */
public final class SweetsFilter extends SimpleFilter {
    public SweetsFilter(Context context) {
        super(context, "filter/fsh/morepreset/sweets.glsl");
    }
}
