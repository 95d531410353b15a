/*
 * Declares the filter operations every implementation must provide. Each method except release
 * takes an integer filter index and a string name, and applies them to a LayerDrawable, a d
 * instance, an a_2 processor, or to nothing beyond those two values.
 */
package com.brinelin.imageeditlibrary.editimage.fliter;

import android.graphics.drawable.LayerDrawable;

import com.base.common.easylut.d;
import com.filter.photofilters.imageprocessors.a_2;

/**
 * 滤镜应用器接口
 */
public interface FilterEffectApplier {

    void applyToLayer(LayerDrawable layer, int filterIndex, String lutName);

    void blendLayer(LayerDrawable layer, int filterIndex, String lutName);

    void loadFilter(int filterIndex, String lutName);

    void release();

    /**
     * Each method from here on receives its target object first, then the same index and name
     * pair.
     */
    void applyLut(d dLut, int filterIndex, String lutName);

    void applyProcessor(a_2 processor, int filterIndex, String filterName);

    void blendLut(d primaryLut, int filterIndex, String lutName);

    void renderLut(d lut, int filterIndex, String lutName);

    void sharpenLut(d effectLut, int filterIndex, String lutName);

    void softenLut(d softLut, int filterIndex, String lutName);

    void warmLut(d warmLut, int filterIndex, String lutName);

    void coolLut(d coolLut, int filterIndex, String lutName);

    void vignetteLut(d lut, int filterIndex, String lutName);

    void grainLut(d colorLut, int filterIndex, String lutName);

    void fadeLut(d fadeLut, int filterIndex, String lutName);

    void invertLut(d invertLut, int filterIndex, String lutName);
}
