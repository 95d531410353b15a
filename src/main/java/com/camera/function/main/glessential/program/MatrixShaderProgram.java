/*
 * Adds the location of uMatrix, looked up after the parent links the program, so matrixLocation is
 * meaningful only once init has run. The package-private constructor lets subclasses pick other
 * shader assets.
 */
package com.camera.function.main.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws a 2D texture with a transform matrix (uMatrix) applied to the quad's positions.
 */
public class MatrixShaderProgram extends ShaderProgram {
    public int matrixLocation;

    public MatrixShaderProgram(Context context) {
        this(context, "filter/vsh/base/matrix.glsl", "filter/fsh/base/texture.glsl");
    }

    MatrixShaderProgram(Context context, String vertexAsset, String fragmentAsset) {
        super(context, vertexAsset, fragmentAsset);
    }

    @Override
    public void init() {
        super.init();
        matrixLocation = GLES20.glGetUniformLocation(programId, "uMatrix");
    }
}
