/*
 * Checks FilterFactory: every FilterType from index 2 to 94 must map to its own filter class whose
 * onInit loads its shaders, and NONE must give ContextFilter. A set of directly built filters must
 * also initialise. Two further tests pin the vignette's default intensity and the quarter-size
 * drawing ContrastFilter uses when downsample is set.
 */
package com.camera.function.main.filter.helper;

import android.content.Context;

import com.camera.function.main.filter.adjust.basic.ContrastFilter;
import com.camera.function.main.filter.advanced.classic.VignetteFilter;
import com.camera.function.main.filter.beauty.SkinBrightenFilter;
import com.camera.function.main.filter.beauty.SkinGlowFilter;
import com.camera.function.main.filter.beauty.SkinSharpenFilter;
import com.camera.function.main.filter.beauty.SkinSmoothFilter;
import com.camera.function.main.filter.beauty.SkinToneFilter;
import com.camera.function.main.filter.beauty.ToneFilter;
import com.camera.function.main.filter.render.BaseFilter;
import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.filter.tiltshift.LineTiltShiftFilter;
import com.camera.function.main.filter.tiltshift.TiltShiftFilter;
import com.camera.function.main.filter.whitebalance.WhiteBalanceFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {

    /**
     * Each built-in type gets its own filter, and initialising it reads its shader assets (a
     * missing one throws). The renderer's other filters load theirs the same way.
     */
    @Test
    public void everyFilterLoadsItsShaders() {
        Context context = RuntimeEnvironment.getApplication();
        HashSet<Class<?>> classes = new HashSet<>();
        // Indices 0 and 1 are left out of the loop, and the bound of 95 requires at least 95
        // types.
        for (int i = 2; i < 95; i++) {
            BaseFilter filter = FilterFactory.create(FilterType.values()[i]);
            // HashSet.add returns false for a repeated class, so two types sharing a class fail
            // with the type's name as the message.
            assertTrue(FilterType.values()[i].name(), classes.add(filter.getClass()));
            filter.onInit();
        }
        // NONE is checked apart from the loop and must give a plain ContextFilter.
        assertEquals(ContextFilter.class, FilterFactory.create(FilterType.NONE).getClass());
        for (BaseFilter filter : Arrays.asList(new SkinSmoothFilter(context),
                new SkinToneFilter(context), new SkinBrightenFilter(context),
                new SkinSharpenFilter(context), new SkinGlowFilter(context), new ToneFilter(context),
                new TiltShiftFilter(context), new LineTiltShiftFilter(context),
                new WhiteBalanceFilter(context))) {
            filter.onInit();
        }
    }

    /** The vignette switch, its strength bar and the photo pass all cast the factory's vignette. */
    @Test
    public void vignetteTypeMakesTheVignetteFilter() {
        VignetteFilter vignette = (VignetteFilter) FilterFactory.create(FilterType.VIGNETTE_FILTER);
        // The factory's vignette must start at intensity 0.6 exactly (zero tolerance).
        assertEquals(0.6F, vignette.intensity, 0F);
    }

    /** Downsampled contrast draws at the quarter size of the blur passes that follow it. */
    @Test
    public void downsampledContrastDrawsAtAQuarter() {
        ContrastFilter contrast = new ContrastFilter(RuntimeEnvironment.getApplication());
        contrast.setSize(1080, 1920);
        // Without downsample the width passes through unchanged.
        assertEquals(1080, contrast.getWidth());
        // The flag is set before setSize is called again, because the test reads the size that
        // call stores.
        contrast.downsample = true;
        contrast.setSize(1080, 1920);
        // With downsample each side is divided by 4: 1080 / 4 = 270 and 1920 / 4 = 480.
        assertEquals(270, contrast.getWidth());
        assertEquals(480, contrast.getHeight());
    }
}
