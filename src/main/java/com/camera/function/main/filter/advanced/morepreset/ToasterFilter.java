/*
 * Loads the toaster fragment shader through SimpleFilter. No vignette strength or colour is
 * exposed by this class.
 */
package com.camera.function.main.filter.advanced.morepreset;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Toaster: burnt orange with a vignette.
 */
public final class ToasterFilter extends SimpleFilter {
    public ToasterFilter(Context context) {
        super(context, "filter/fsh/morepreset/toaster.glsl");
    }
}
