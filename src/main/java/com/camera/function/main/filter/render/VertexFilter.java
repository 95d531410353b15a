/*
 * Draws the input texture over a full clip-space quad through a TextureShaderProgram and the
 * public mvpMatrix. The matrix starts as identity and callers may change it between draws. onDraw
 * never clears, so the quad is drawn over what the bound framebuffer already holds. With a
 * non-identity matrix, pixels outside the transformed quad keep their previous contents.
 */
package com.camera.function.main.filter.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.TextureShaderProgram;
import com.camera.function.main.util.MatrixUtil;
import com.camera.function.main.util.RateUtil;

import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glViewport;

/**
 * Draws a texture over a full-screen quad with a transform matrix, without clearing first.
 */
public final class VertexFilter extends BaseFilter {

    /**
     * x, y, z for the four corners in triangle-strip order (top-left, bottom-left, top-right,
     * bottom-right); with identity they fill the viewport.
     */
    public static final float[] VERTICES = new float[]{
            -1, 1, 0,
            -1, -1, 0,
            1, 1, 0,
            1, -1, 0};

    private TextureShaderProgram program;
    public float[] mvpMatrix = new float[16];

    public VertexFilter(Context context) {
        // Swaps in these vertices before any draw binds the vertex attribute.
        glHelper.vertexBuffer = MatrixUtil.createFloatBuffer(VERTICES);
        program = new TextureShaderProgram(context);
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    @Override
    public final void onInit() {
        program.init();
    }

    @Override
    public final void onDestroy() {
        glDeleteProgram(program.programId);
    }

    @Override
    public final void onDraw(int textureId) {
        // 传入纹理坐标
        TextureShaderProgram p = program;
        // Set up here rather than in clear, because this class keeps BaseFilter.clear and onDraw
        // does not call it.
        p.use();
        glHelper.bindTextureCoords(p.texCoordAttrib);
        glHelper.bindVertexCoords(p.vertexAttrib);
        // 传入mvp矩阵
        GLES20.glUniformMatrix4fv(p.matrixLocation, 1, false, mvpMatrix, 0);
        RateUtil.bindTexture(textureId, GLES20.GL_TEXTURE0,
                p.textureLocation, 0);
        // The viewport uses this filter's size from setSize; inside a GroupFilter it matches the
        // size applied before the draw.
        glViewport(0, 0, width, height);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }
}
