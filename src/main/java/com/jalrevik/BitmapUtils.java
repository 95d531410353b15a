/*
 * Scales a bitmap to fit a box, for the cut-out screen.
 */
package com.jalrevik;

import android.graphics.Bitmap;

/**
 * Bitmap helper of the cut-out screen.
 */
final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap scaled, keeping its aspect ratio, to the largest size that fits in maxWidth x
     * maxHeight. The source is left as it is (the undo history may hold it).
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Example: 4000x3000 into 1080x1080 gives min(0.27, 0.36) = 0.27, so 1080x810; a smaller
        // source is scaled up, 500x500 into 1000x800 giving 800x800.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Clamped to 1 because a very thin source can round to 0, which createScaledBitmap
        // rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
