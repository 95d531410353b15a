/*
 * Gives ShaderToyFilter the interference shader asset path; the time-driven motion comes entirely
 * from that asset.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;

/**
 * Interference: torn rows that jump with time, split colour channels and scan lines.
 */
public final class EmInterferenceFilter extends ShaderToyFilter {
    public EmInterferenceFilter(Context context) {
        super(context, "filter/fsh/art/em_interference.glsl");
    }
}
