/*
 * Binds the printing shader to ShaderToyFilter. The halftone cell size is not set from Java, and
 * this class has no fields.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Printing: a newspaper halftone, one black dot per cell, larger where the picture is darker.
 */
public final class PrintingFilter extends ShaderToyFilter {
    public PrintingFilter(Context context) {
        super(context, "filter/fsh/classic/printing.glsl");
    }
}
