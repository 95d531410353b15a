/*
 * Runs the picture through three passes held by GroupFilter, in the order they are added: a
 * Gaussian pass offset along Y, then one offset along X, then a ContextFilter pass. Both blur
 * passes set halfResolution.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.blur.GaussianBlurFilter;
import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.filter.render.GroupFilter;

/**
 * Blur: a vertical and a horizontal Gaussian pass at reduced size, then a pass that draws the
 * result back at full size.
 */
public final class FastBlurFilter extends GroupFilter {
    public FastBlurFilter(Context context) {
        GaussianBlurFilter vertical = GaussianBlurFilter.create();
        vertical.offsetY = 2.0F;
        vertical.halfResolution = true;
        addFilter(vertical);
        GaussianBlurFilter horizontal = GaussianBlurFilter.create();
        horizontal.offsetX = 2.0F;
        horizontal.halfResolution = true;
        addFilter(horizontal);
        // Added last so that it comes after both reduced-size blur passes.
        addFilter(new ContextFilter(context));
    }
}
