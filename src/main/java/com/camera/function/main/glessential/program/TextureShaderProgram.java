/*
 * Uses the same vertex asset as OesShaderProgram but an ordinary 2D texture fragment shader;
 * everything else is inherited.
 */
package com.camera.function.main.glessential.program;

import android.content.Context;

/**
 * Draws a 2D texture with uMatrix applied to the texture coordinates, as the camera input is
 * drawn, for a texture that stands in for the camera frame.
 */
public final class TextureShaderProgram extends MatrixShaderProgram {
    public TextureShaderProgram(Context context) {
        super(context, "filter/vsh/base/texture_matrix.glsl", "filter/fsh/base/texture.glsl");
    }
}
