/*
 * Both flags are static, so every caller shares the same values for the whole process, and clear
 * is the only method here that writes them.
 */
package com.brinelin.imageeditlibrary.editimage.util;

/**
 * What the editor knows about the preview its picture came from: whether that preview is known
 * (ready) and whether it was wide, i.e. showed the file cropped to the screen. No screen of this
 * app records a preview, so both stay false; the editor clears them when it closes.
 */
public final class PreviewCache {
    private static boolean ready;
    private static boolean wide;

    public static boolean isReady() {
        return ready;
    }

    public static boolean isWide() {
        return wide;
    }

    public static void clear() {
        ready = false;
        wide = false;
    }
}
