/*
 * Produces a blurred copy of a bitmap by running one sliding-window average routine twice over a
 * flat ARGB pixel array. The first pass runs along each row into a scratch array, and the second
 * runs along each column back into the first array. Both passes share boxBlur, which differs only
 * in how its length, line count and strides are set. clamp repeats the edge pixels for neighbours
 * that fall outside the image.
 */
package com.camera.function.main.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the mask shown while the camera switches modes: a box blur of the given
 * radius, run across the rows and then down the columns (about a Gaussian after the two passes).
 */
public final class BlurUtil {
    private BlurUtil() {
    }

    /** A blurred copy; the source is left as it is. */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Row pass: each of the height lines is width pixels long, with neighbours 1 apart and
        // lines width apart. The output goes into temp, so the input stays intact while it is
        // read.
        boxBlur(pixels, temp, width, height, radius, 1, width);
        // Column pass reads temp and overwrites pixels: lines of height pixels, with neighbours
        // width apart, one line per column starting at that column's offset.
        boxBlur(temp, pixels, height, width, radius, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines of `length` pixels
     * `step` apart, the lines `lineStep` apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the running sums for position 0 with the window -radius..radius. Out-of-range
            // indices clamp, so with radius 2 the sum covers pixels 0, 0, 0, 1, 2 and the edge
            // pixel counts three times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Writes the window's mean per channel, where integer division truncates, before
                // sliding. The next window drops index i-radius and gains i+radius+1, both
                // clamped, so each step costs the same work whatever the radius.
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
