/*
 * Sizes a contrast shader pass, optionally reduced: with downsample on, 1080 x 1920 becomes 270 x
 * 480, and integer division drops any remainder.
 */
package com.camera.function.main.filter.adjust.basic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Contrast around mid grey. With downsample it draws at a quarter of the size it is given, as the
 * reduced blur passes after it do.
 */
public final class ContrastFilter extends SimpleFilter {
    /**
     * Read each time setSize runs, so set it before the filter is sized.
     */
    public boolean downsample;

    public ContrastFilter(Context context) {
        super(context, "filter/fsh/adjust/contrast.glsl");
    }

    @Override
    public void setSize(int width, int height) {
        if (downsample) {
            super.setSize(width / 4, height / 4);
        } else {
            super.setSize(width, height);
        }
    }
}
