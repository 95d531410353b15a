/*
 * Allocates empty storage for a texture and attaches it as the colour target of a framebuffer, so
 * that later draws into that framebuffer land in the texture.
 */
package com.camera.function.main.effect.render.filter.util;

import android.opengl.GLES20;

/**
 * Gives a framebuffer an RGBA texture of the given size as its colour attachment.
 */
public final class FramebufferUtil {
    private FramebufferUtil() {
    }

    /**
     * Must run on a thread with a current GL context. The caller supplies both ids.
     */
    public static void setupFramebuffer(int framebuffer, int texture, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates width x height RGBA storage without filling it; calling this again
        // with a new size reallocates the storage.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // Both bindings go back to 0, so the caller's later GL calls cannot change this texture or
        // framebuffer by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
