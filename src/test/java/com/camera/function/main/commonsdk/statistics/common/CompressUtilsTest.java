/*
 * Round-trips a long UTF-8 text with multibyte characters through CompressUtils, and checks that
 * empty input gives null in both directions.
 */
package com.camera.function.main.commonsdk.statistics.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompressUtilsTest {

    @Test
    public void compressedStringInflatesBackWhole() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2000; i++) {
            text.append("电池 ").append(i).append(' ');
        }
        byte[] packed = CompressUtils.compressString(text.toString(), "UTF-8");
        // deflatedLength is a static field holding the size of the last compressed output, so it
        // must match the returned array.
        assertEquals(packed.length, CompressUtils.deflatedLength);
        // Byte length is compared with the text's char count; 2000 near-identical entries must
        // still shrink below it.
        assertTrue(packed.length < text.length());
        // longer than the inflate buffer, so it takes several passes
        assertEquals(text.toString(), CompressUtils.decompressToString(packed, "UTF-8"));
    }

    @Test
    public void emptyInputGivesNull() throws Exception {
        // Empty input yields null rather than an empty array, both when compressing and when
        // decompressing.
        assertNull(CompressUtils.compressString("", "UTF-8"));
        assertNull(CompressUtils.decompressToString(new byte[0], "UTF-8"));
    }
}
