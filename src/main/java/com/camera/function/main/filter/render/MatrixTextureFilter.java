/*
 * Draws the input texture through an OesShaderProgram using the public mvpMatrix, with program
 * setup done in clear as in the other matrix filters. onInit compiles the program and, only once
 * per instance, creates outputTexture as a GL_TEXTURE_EXTERNAL_OES texture. That texture uses
 * nearest minification and linear magnification, and its id stays available in the public field.
 * onDestroy deletes both the program and that texture.
 */
package com.camera.function.main.filter.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.OesShaderProgram;
import com.camera.function.main.glessential.texture.ManagedTexture;
import com.camera.function.main.util.MatrixUtil;
import com.camera.function.main.util.RateUtil;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_NEAREST;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glViewport;

/**
 * Draws an external OES texture with a transform matrix.
 */
public final class MatrixTextureFilter extends BaseFilter {

    /**
     * x, y, z for the four corners in triangle-strip order (top-left, bottom-left, top-right,
     * bottom-right), covering all of clip space.
     */
    public static final float[] VERTICES = new float[]{
            -1, 1, 0,
            -1, -1, 0,
            1, 1, 0,
            1, -1, 0};

    private OesShaderProgram drawProgram;

    /**
     * Starts as identity. Callers may overwrite it between draws, since clear uploads it on every
     * draw.
     */
    public float[] mvpMatrix = new float[16];

    public ManagedTexture outputTexture;

    public MatrixTextureFilter(Context context) {
        // Replaces the helper's default vertex buffer with VERTICES before any attribute binding
        // happens.
        glHelper.vertexBuffer = MatrixUtil.createFloatBuffer(VERTICES);

        drawProgram = new OesShaderProgram(context);

        outputTexture = new ManagedTexture();

        Matrix.setIdentityM(mvpMatrix, 0);
    }

    @Override
    public final void onInit() {
        drawProgram.init();

        ManagedTexture texture = outputTexture;
        // The created flag keeps a second onInit from generating another texture and losing the
        // first id.
        if (!texture.created) {
            // 创建、配置纹理
            int[] tex = new int[1];
            glGenTextures(1, tex, 0);
            texture.textureId = tex[0];

            glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture.textureId);

            // Drains every pending GL error so that errors from earlier calls are not mistaken for
            // failures of the parameter calls below.
            while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            }

            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            // Marked only after the parameters are set, so onInit has finished configuring the
            // texture before the flag blocks a repeat.
            texture.created = true;
        }
    }

    @Override
    public final void onDestroy() {
        glDeleteProgram(drawProgram.programId);

        glDeleteTextures(1, new int[]{outputTexture.textureId}, 0);
    }

    @Override
    public final void clear() {
        super.clear();
        // 传入纹理坐标
        OesShaderProgram p = drawProgram;
        // Made current inside clear, so onDraw must call clear before binding the texture, or the
        // sampler uniform would go to another program.
        p.use();
        glHelper.bindTextureCoords(p.texCoordAttrib);
        // 传入坐标矩阵
        glHelper.bindVertexCoords(p.vertexAttrib);
        // 传入mvp矩阵
        GLES20.glUniformMatrix4fv(p.matrixLocation, 1, false, mvpMatrix, 0);
    }

    @Override
    public final void onDraw(int textureId) {
        clear();
        RateUtil.bindTexture(textureId, drawProgram.textureLocation);
        glViewport(0, 0, width, height);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }
}
