/*
 * Loads a picture file downsampled toward a requested size and writes bitmaps to files. Decoding
 * reads the file twice: first the bounds only, then the pixels at the chosen sample size. Saving
 * creates missing parent folders and compresses at quality 100.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a picture file at a reduced sample size and writes bitmaps as JPEG or PNG files.
 */
public final class ImageFileUtils {

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * reqWidth x reqHeight. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating pixels; if the bounds
        // cannot be read, they are -1, the loop below never runs and the sample size stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the next power of two still leaves both sides at least the requested size.
        // For a 4000 x 3000 file and a 1000 x 1000 request, size 2 gives 2000 x 1500 and size 4
        // would give 1000 x 750, which is too short, so 2 is kept.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean saveJpg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean savePng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Fails only when the folder is missing and cannot be made; an existing folder or a path
        // with no parent goes on.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports whether writing succeeded; PNG is lossless and ignores the quality
            // value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // out stays null when opening failed, so only a stream that was opened is closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
