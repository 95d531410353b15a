/*
 * Wraps the three GL calls that attach a texture to a shader sampler: select a unit, bind the
 * texture to it, and set the sampler uniform to that unit's number. These calls need a thread with
 * a current GL context.
 */
package com.camera.function.main.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Binds textures to sampler uniforms for the filters.
 */
public final class RateUtil {
    private RateUtil() {
    }

    /**
     * Binds a 2D texture to the given unit (GL_TEXTUREn) and points the sampler at index n.
     */
    public static void bindTexture(int textureId, int textureUnit, int location, int index) {
        // textureUnit is the GL constant GL_TEXTURE0 + n, while index is the plain n. The two must
        // agree, for example GL_TEXTURE1 with index 1.
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(location, index);
    }

    /**
     * Binds a camera (external OES) texture to unit 0.
     */
    public static void bindTexture(int textureId, int location) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(location, 0);
    }
}
