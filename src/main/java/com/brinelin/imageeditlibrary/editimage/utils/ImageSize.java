/*
 * The fields are static and public, so the size is shared and persists across screens until clear
 * runs. hasSize treats a zero or negative side as no known size, so 1200 x 0 counts as unset.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * The size in pixels that the edited picture has at full resolution. The crop tool sets it from
 * the file and scales it with each crop; the save dialog offers its resolutions for it.
 */
public final class ImageSize {
    public static int width;
    public static int height;

    public static boolean hasSize() {
        return width > 0 && height > 0;
    }

    /** Forgets the size, so the save dialog works from the file again. */
    public static void clear() {
        width = 0;
        height = 0;
    }
}
