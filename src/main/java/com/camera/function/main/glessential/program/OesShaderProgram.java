/*
 * Only chooses its shader assets; init, the attribute lookups and the uMatrix location all come
 * from MatrixShaderProgram.
 */
package com.camera.function.main.glessential.program;

import android.content.Context;

/**
 * Draws the camera's external OES texture; uMatrix is the SurfaceTexture transform, applied to
 * the texture coordinates.
 */
public final class OesShaderProgram extends MatrixShaderProgram {
    public OesShaderProgram(Context context) {
        super(context, "filter/vsh/base/texture_matrix.glsl", "filter/fsh/base/oes.glsl");
    }
}
