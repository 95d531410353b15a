/*
 * Maps vignette seek bar changes onto the live GL filter chain. Each progress change builds a new
 * VignetteFilter and records its strength on glRender. The new filter replaces the entry at the
 * vignette group's position, but only when that group is currently in the chain.
 */
package com.camera.function.main.ui;

import android.widget.SeekBar;

import com.camera.function.main.filter.advanced.classic.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;

final class CameraMainActivity$80 implements SeekBar.OnSeekBarChangeListener {
    final CameraMainActivity activity;

    CameraMainActivity$80(CameraMainActivity cameraMainActivity) {
        activity = cameraMainActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        GLRender glRender = activity.glRender;
        // Progress is shifted by one so the lowest step is not zero. For example, progress 0 gives
        // 0.1, 4 gives 0.5 and 9 gives 1.0.
        float f = (float) (progress + 1) / 10.0f;
        VignetteFilter vignetteFilter = (VignetteFilter) FilterFactory.create(FilterType.VIGNETTE_FILTER);
        vignetteFilter.intensity = f;
        // vignetteStrength is stored even if the filter is not in the chain, so glRender holds the
        // latest value either way.
        glRender.vignetteStrength = f;
        // groupTags and the filter chain share indexes. An index of -1 means no vignette group,
        // and then no filter is replaced.
        int indexOf = glRender.groupTags.indexOf(glRender.vignetteGroupTag);
        if (indexOf != -1) {
            glRender.filterChain.replaceFilter(vignetteFilter, indexOf);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
