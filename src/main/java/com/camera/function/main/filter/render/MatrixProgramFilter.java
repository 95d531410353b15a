/*
 * Draws the input texture as a four-vertex triangle strip through a MatrixShaderProgram, with an
 * identity matrix set in the constructor. Program setup happens inside clear: making the program
 * current, binding the attributes and uploading the matrix. onDraw therefore relies on clear
 * running first before it binds the texture and sets the viewport. The class and all of its
 * overrides are final.
 */
package com.camera.function.main.filter.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.MatrixShaderProgram;
import com.camera.function.main.util.RateUtil;

import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glViewport;

/**
 * Draws a texture with an identity transform matrix.
 */
public final class MatrixProgramFilter extends BaseFilter {

    private MatrixShaderProgram program;
    private float[] mvpMatrix = new float[16];

    public MatrixProgramFilter(Context context) {
        program = new MatrixShaderProgram(context);
        // Set once; the field is private and no method here writes to it afterwards, so every draw
        // uses identity.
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
        clear();
        RateUtil.bindTexture(textureId, GLES20.GL_TEXTURE0,
                program.textureLocation, 0);
        // Uses the size from setSize, so with no setSize call the viewport is 0x0.
        glViewport(0, 0, width, height);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public final void clear() {
        // The base clear runs before the program is made current, so it clears with whatever
        // framebuffer the caller bound.
        super.clear();
        // 传入纹理坐标
        MatrixShaderProgram p = program;
        p.use();
        glHelper.bindTextureCoords(p.texCoordAttrib);
        // 传入坐标矩阵
        glHelper.bindVertexCoords(p.vertexAttrib);
        // 传入mvp矩阵
        GLES20.glUniformMatrix4fv(p.matrixLocation, 1, false, mvpMatrix, 0);
    }
}
