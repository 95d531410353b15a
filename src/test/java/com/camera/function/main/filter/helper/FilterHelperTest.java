/*
 * Checks the filter catalogue the picker is built from, as FilterType's order and FilterHelper's
 * lookups give it. The enum's order matters: the first 95 values must be filters that do not come
 * from a file, and all later values must be lookup-file filters split among the shop groups in
 * GROUPS. The thumbnail tests render the sample picture through FilterHelper.getThumbnail and use
 * the unfiltered NONE result as the reference for pixel comparisons.
 */
package com.camera.function.main.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

    /**
     * Group keys for getFilterTypesByGroup; the second test needs each of them to be non-empty, so
     * a renamed or dropped group fails it.
     */
    private static final List<String> GROUPS = Arrays.asList("outside_r", "blackwhite", "life",
            "portrait_b", "portrait_m", "seaside_a", "foodie_a", "stilllife_c", "architecture_m",
            "outside_v", "season");

    /** The picker's fixed rows: store tile, Original, then the built-ins up to the random bound. */
    @Test
    public void pickerListsTheBuiltInFiltersFirst() {
        FilterType[] types = FilterType.values();
        assertEquals(FilterType.STORE, types[0]);
        assertEquals("Original", FilterHelper.getName(types[1]));
        for (int i = 0; i < 95; i++) {
            // Index 95 is the first value that may come from a file; the same bound is used by the
            // group total and the thumbnail loop below.
            assertFalse(types[i].name(), FilterHelper.isFromFile(types[i]));
        }
        HashSet<String> names = new HashSet<>();
        for (FilterType type : types) {
            // HashSet.add returns false on a repeat, so the first duplicate display name fails the
            // test and appears in the message.
            assertTrue("two filters are named " + FilterHelper.getName(type),
                    names.add(FilterHelper.getName(type)));
        }
        assertEquals(FilterType.MX_PRO_FILTER, FilterHelper.getFilterInfo(FilterType.MX_PRO_FILTER).type);
    }

    /** Each shop group that the picker loads holds lookup-file filters, and every such filter has a group. */
    @Test
    public void groupsHoldTheShopFilters() {
        int grouped = 0;
        for (String group : GROUPS) {
            List<FilterType> types = FilterHelper.getFilterTypesByGroup(group);
            assertFalse(group, types.isEmpty());
            for (FilterType type : types) {
                assertTrue(type.name(), FilterHelper.isFromFile(type));
            }
            grouped += types.size();
        }
        // The group sizes must add up to the number of values after the first 95, so a file filter
        // left out of every group makes the sum fall short.
        assertEquals(FilterType.values().length - 95, grouped);
        assertTrue(FilterHelper.getFilterTypesByGroup("unknown").isEmpty());
    }

    @Test
    public void greyScaleThumbnailIsGreyAndInvertIsTheNegative() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap original = FilterHelper.getThumbnail(context, FilterType.NONE);
        Bitmap gray = FilterHelper.getThumbnail(context, FilterType.GRAY_SCALE);
        Bitmap invert = FilterHelper.getThumbnail(context, FilterType.INVERT_COLOR);
        assertEquals(original.getWidth(), gray.getWidth());
        // Set when any sampled original pixel has unequal red and blue; without it a grey sample
        // would pass the grey check even with no filter applied.
        boolean coloured = false;
        for (int y = 0; y < original.getHeight(); y += 3) {
            for (int x = 0; x < original.getWidth(); x += 3) {
                int o = original.getPixel(x, y), g = gray.getPixel(x, y), i = invert.getPixel(x, y);
                coloured |= Color.red(o) != Color.blue(o);
                assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
                // Each channel is inverted on its own: for example, an original (200, 120, 30)
                // must come out as (55, 135, 225).
                assertEquals(255 - Color.red(o), Color.red(i));
                assertEquals(255 - Color.green(o), Color.green(i));
                assertEquals(255 - Color.blue(o), Color.blue(i));
            }
        }
        assertTrue(coloured);
    }

    /** A built-in filter without its CPU rule would show the untouched sample. */
    @Test
    public void everyBuiltInThumbnailShowsItsFilter() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap original = FilterHelper.getThumbnail(context, FilterType.NONE);
        // Starts at 2 to skip STORE and the Original filter; sameAs compares the size and every
        // pixel, so a change to any one pixel is enough to pass.
        for (int i = 2; i < 95; i++) {
            FilterType type = FilterType.values()[i];
            assertFalse(type.name(), original.sameAs(FilterHelper.getThumbnail(context, type)));
        }
    }
}
