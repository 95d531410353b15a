/*
 * init generates a framebuffer name and a texture name on the GL thread and passes both, with the
 * size, to FramebufferUtil.setupFramebuffer. bind makes the framebuffer the draw target, and
 * release deletes both names.
 */
package com.camera.function.main.filter.render;

import android.opengl.GLES20;

import com.camera.function.main.effect.render.filter.util.FramebufferUtil;

/**
 * An offscreen framebuffer with a texture of its size; a filter stage draws into it and the next
 * stage reads textureId.
 */
public final class FrameBuffer {
    public int framebufferId;
    public int textureId;

    public FrameBuffer init(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        // ids can be reused because framebufferId was copied out before this call overwrites
        // ids[0].
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        FramebufferUtil.setupFramebuffer(framebufferId, textureId, width, height);
        return this;
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
    }
}
