/*
 * Both helpers return new bitmaps that the caller owns.
 */
package com.facebook.adx.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Bitmaps that the ads library's screens build in code. */
public class BitmapUtils {
    /** Decodes an image given as base64 text (e.g. a PNG). */
    public static Bitmap bitmapFromBase64(String base64) {
        // Base64.decode throws IllegalArgumentException on bad text, and decodeByteArray returns
        // null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A bitmap of the given size filled with one colour. */
    public static Bitmap createBitmapFromColor(int color, int width, int height) {
        // ARGB_8888 keeps an alpha channel, so a translucent colour stays translucent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
