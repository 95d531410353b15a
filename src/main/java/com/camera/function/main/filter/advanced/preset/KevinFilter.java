/*
 * Wraps the kevin shader in SimpleFilter. The overlay colour is not passed from Java.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Kevin: a golden overlay.
 */
public final class KevinFilter extends SimpleFilter {
    public KevinFilter(Context context) {
        super(context, "filter/fsh/preset/kevin.glsl");
    }
}
