package com.camera.function.main.hdr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Merges an exposure bracket (darkest first, the middle picture at the normal exposure) into one
 * picture on the CPU. Each picture's exposure against the middle one is measured on the pixels
 * that are well exposed in both; every pixel's light is then the weighted mean of what the
 * pictures saw, trusting mid tones most and clipped values not at all. The Reinhard tone map with
 * the brightest light as white brings it back into range: the brightest light becomes white, and
 * light up to the normal exposure's white is kept when nothing is brighter, else compressed with
 * the rest (dark tones least).
 */
public final class HDRProcessor {
    private static final float GAMMA = 2.2f;
    private final float[] linear = new float[256];

    public enum TonemappingAlgorithm {
        TONEMAPALGORITHM_REINHARD
    }

    public HDRProcessor(Context context) {
        for (int i = 0; i < 256; i++) {
            linear[i] = (float) Math.pow(i / 255.0, GAMMA);
        }
    }

    /**
     * Leaves the merged picture as the list's only element; the other pictures are recycled. The
     * middle picture holds the result when it is mutable.
     */
    public void processHDR(List<Bitmap> bitmaps, TonemappingAlgorithm algorithm) throws HDRProcessorException {
        int n = bitmaps.size();
        if (n < 2) {
            throw new HDRProcessorException(HDRProcessorException.INVALID_N_IMAGES);
        }
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                throw new HDRProcessorException(HDRProcessorException.UNEQUAL_SIZES);
            }
        }
        int ref = (n - 1) / 2;
        int[][] rows = new int[n][width];
        double[] seen = new double[n];
        double[] seenByRef = new double[n];
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, y, rows);
            for (int x = 0; x < width; x++) {
                int g = (rows[ref][x] >> 8) & 0xFF;
                for (int i = 0; i < n; i++) {
                    int gi = (rows[i][x] >> 8) & 0xFF;
                    if (g > 8 && g < 247 && gi > 8 && gi < 247) {
                        seen[i] += linear[gi];
                        seenByRef[i] += linear[g];
                    }
                }
            }
        }
        float[] exposure = new float[n];
        for (int i = 0; i < n; i++) {
            exposure[i] = i == ref || seen[i] <= 0 || seenByRef[i] <= 0 ? 1f : (float) (seen[i] / seenByRef[i]);
        }
        float white = 1f;
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, y, rows);
            for (int x = 0; x < width; x++) {
                for (int shift = 0; shift <= 16; shift += 8) {
                    white = Math.max(white, light(rows, x, shift, exposure, ref));
                }
            }
        }
        Bitmap out = bitmaps.get(ref).isMutable() ? bitmaps.get(ref)
                : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] outRow = new int[width];
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, y, rows);
            for (int x = 0; x < width; x++) {
                int pixel = 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float l = light(rows, x, shift, exposure, ref);
                    float mapped = l * (1f + l / (white * white)) / (1f + l);
                    int v = Math.round(255f * (float) Math.pow(mapped, 1.0 / GAMMA));
                    pixel |= Math.max(0, Math.min(255, v)) << shift;
                }
                outRow[x] = pixel;
            }
            out.setPixels(outRow, 0, width, 0, y, width, 1);
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != out) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        bitmaps.add(out);
    }

    private static void readRow(List<Bitmap> bitmaps, int y, int[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            bitmaps.get(i).getPixels(rows[i], 0, rows[i].length, 0, y, rows[i].length, 1);
        }
    }

    /** The light of one channel of one pixel, in units of the normal exposure's white. */
    private float light(int[][] rows, int x, int shift, float[] exposure, int ref) {
        float sum = 0f;
        float weights = 0f;
        for (int i = 0; i < rows.length; i++) {
            int v = (rows[i][x] >> shift) & 0xFF;
            float w = 1f - Math.abs(2f * v / 255f - 1f);
            sum += w * linear[v] / exposure[i];
            weights += w;
        }
        return weights > 0f ? sum / weights : linear[(rows[ref][x] >> shift) & 0xFF];
    }
}
