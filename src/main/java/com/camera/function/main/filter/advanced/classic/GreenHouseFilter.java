/*
 * Points SimpleFilter at the green_house shader under the classic folder. The class adds no
 * fields, textures or uniforms.
 */
package com.camera.function.main.filter.advanced.classic;

import android.content.Context;

import com.camera.function.main.filter.render.SimpleFilter;

/**
 * Greenhouse: a fresh green cast with a little more colour.
 */
public final class GreenHouseFilter extends SimpleFilter {
    public GreenHouseFilter(Context context) {
        super(context, "filter/fsh/classic/green_house.glsl");
    }
}
