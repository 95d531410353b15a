/*
 * Checks HDRProcessor's bracket merge on tiny synthetic shots and its refusal of pictures whose
 * sizes differ. shot builds a one-row grey bitmap by clipping light times exposure at 1 and
 * gamma-encoding it with 1/2.2. This makes the expected tone-mapped values computable by hand.
 * processHDR works on the list it is given: it leaves one bitmap in it on success and none removed
 * on failure.
 */
package com.camera.function.main.hdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HDRProcessorTest {

    /** A grey pixel for each light (in units of the normal exposure's white), seen at exposure e. */
    private static Bitmap shot(float e, float... light) {
        Bitmap bitmap = Bitmap.createBitmap(light.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < light.length; x++) {
            // For example, light 0.05 at exposure 1 gives 0.05^(1/2.2) = 0.256, so v = 65; light 2
            // at exposure 4 clips to 255.
            int v = Math.round(255f * (float) Math.pow(Math.min(1f, light[x] * e), 1 / 2.2));
            bitmap.setPixel(x, 0, Color.rgb(v, v, v));
        }
        return bitmap;
    }

    @Test
    public void bracketMergesIntoTheToneMappedPicture() throws Exception {
        // A shadow (0.05), a light at the normal exposure's white (1.0) and one twice as bright,
        // shot two stops under, normal and two stops over, as the burst brings them.
        float[] scene = {0.05f, 1f, 2f};
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(shot(0.25f, scene));
        bitmaps.add(shot(1f, scene).copy(Bitmap.Config.ARGB_8888, true));
        // The three shots read (35, 136, 186), (65, 255, 255) and (123, 255, 255): only the
        // under-exposed shot keeps the two lights apart.
        bitmaps.add(shot(4f, scene));
        Bitmap normal = bitmaps.get(1);
        new HDRProcessor(RuntimeEnvironment.getApplication()).processHDR(bitmaps, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);

        assertEquals(1, bitmaps.size());
        Bitmap merged = bitmaps.get(0);
        // The result is the middle shot's own object, so the merge writes its output into that
        // bitmap in place.
        assertTrue(merged == normal);
        // The brightest light (2) is the white point, L * (1 + L / 4) / (1 + L) in gamma 2.2: the
        // light that clipped to white in the normal picture comes back below it (1 gives 0.625,
        // 206), the shadow stays near its normal value (65 gives 64).
        assertEquals(64, Color.green(merged.getPixel(0, 0)), 1);
        assertEquals(206, Color.green(merged.getPixel(1, 0)), 1);
        // Red is checked here because the output is grey: 2 * (1 + 2 / 4) / 3 = 1, which is full
        // white in every channel.
        assertEquals(255, Color.red(merged.getPixel(2, 0)));
    }

    @Test
    public void picturesOfDifferentSizesAreRefused() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        bitmaps.add(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
        try {
            new HDRProcessor(RuntimeEnvironment.getApplication()).processHDR(bitmaps, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
            fail();
        } catch (HDRProcessorException e) {
            // GLRender drops the frames on this code.
            assertEquals(HDRProcessorException.UNEQUAL_SIZES, e.getCode());
        }
        // Both bitmaps are still in the list: a refused merge takes nothing out of it.
        assertEquals(2, bitmaps.size());
    }
}
