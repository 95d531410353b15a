/*
 * Loads the nashville fragment shader through SimpleFilter. Screen colour and fade are not
 * adjustable from this class.
 */
package com.camera.function.main.filter.advanced.preset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Nashville: a peach screen, faded, blue shadows.
 */
public final class NashvilleFilter extends SimpleFilter {
    public NashvilleFilter(Context context) {
        super(context, "filter/fsh/preset/nashville.glsl");
    }
}
