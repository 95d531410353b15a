/*
 * Writes photos to storage in two ways: save encodes a Bitmap, while WriteTask copies the camera's
 * encoded bytes as given and runs as a Runnable. Both report through ImageSaveCallback.onSaved,
 * passing null on success or the exception that stopped the write, and both skip the callback when
 * it is null. prepare makes the parent folder and is called only by save, so a WriteTask needs its
 * folder to exist already.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.function.main.camera.ImageSaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes captured photos to their files and tells the callback how it went.
 */
public final class ImageSaver {
    private ImageSaver() {
    }

    /**
     * Writes the bitmap as JPEG (PNG for a .png path) and then calls back, on the calling thread.
     */
    public static void save(Bitmap bitmap, String path, ImageSaveCallback callback) {
        // Stays null on success. Otherwise it holds the failure, whether from opening the stream,
        // encoding or closing.
        Exception error = null;
        try {
            prepare(path);
            FileOutputStream out = new FileOutputStream(path);
            try {
                // The format follows the path's extension with case ignored: "shot.PNG" gives PNG
                // and anything else gives JPEG. The quality of 100 has no effect on PNG, which is
                // lossless.
                Bitmap.CompressFormat format = "png".equalsIgnoreCase(ImageFileUtil.getExtension(path))
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                if (!bitmap.compress(format, 100, out)) {
                    error = new IOException("could not encode " + path);
                }
            } finally {
                // Closing in finally releases the file even when compress throws. An exception
                // from close itself is caught below and replaces any earlier error.
                out.close();
            }
        } catch (Exception e) {
            // Any Exception is caught here, so runtime failures also reach the callback instead of
            // the caller.
            error = e;
        }
        if (callback != null) {
            callback.onSaved(error);
        }
    }

    /** Makes the folder of the file that is about to be written. */
    public static void prepare(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked; a folder that cannot be made shows up as the
            // FileOutputStream failure in save.
            parent.mkdirs();
        }
    }

    /** Decodes an image from the app's assets; null when it is missing. */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                // decodeStream returns null for data it cannot decode, so null also means an asset
                // that exists but is unreadable.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the camera's JPEG bytes unchanged (so their EXIF stays) and then calls back.
     */
    public static final class WriteTask implements Runnable {
        private final String path;
        private final byte[] data;
        private final ImageSaveCallback callback;

        public WriteTask(String path, byte[] data, ImageSaveCallback callback) {
            this.path = path;
            this.data = data;
            this.callback = callback;
        }

        @Override
        public void run() {
            Exception error = null;
            try {
                FileOutputStream out = new FileOutputStream(path);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // Only IOException is caught here; a runtime exception ends run without calling
                // back.
                error = e;
            }
            if (callback != null) {
                callback.onSaved(error);
            }
        }
    }
}
