/*
 * Wraps the GLES calls that create or refill a linearly filtered, edge-clamped 2D texture from a
 * Bitmap, so a caller can keep one texture id and upload new frames into it.
 */
package com.camera.function.main.effect.render.program.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads a bitmap into a 2D texture on the GL thread.
 */
public final class TextureUtil {
    /**
     * Passed as oldTexture to ask for a new texture instead of a refill.
     */
    public static final int NO_TEXTURE = -1;

    private TextureUtil() {
    }

    /**
     * Creates a texture when oldTexture is NO_TEXTURE, otherwise fills oldTexture again. Returns
     * the texture id; the bitmap is recycled afterwards when asked.
     */
    public static int loadTexture(Bitmap bitmap, int oldTexture, boolean recycle) {
        int[] textures = new int[1];
        if (oldTexture == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, oldTexture);
            // texSubImage2D writes into the existing storage, so the bitmap must fit inside the
            // texture made by the first upload.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = oldTexture;
        }
        // Recycling comes after the upload, when the pixels have already been handed to GL.
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }
}
