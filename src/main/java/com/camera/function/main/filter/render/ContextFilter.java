/*
 * Renders the input texture as a four-vertex triangle strip through a MatrixShaderProgram,
 * clearing the bound framebuffer to black first. The matrix uniform is reset to identity on every
 * draw. The program object is built in the constructor, compiled by onInit and deleted by
 * onDestroy, so onInit must run on the GL thread before the first onDraw. onInit, setSize and
 * onDestroy are final, so subclasses can only change clear and onDraw.
 */
package com.camera.function.main.filter.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.MatrixShaderProgram;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.util.RateUtil;

import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glViewport;

/**
 * Base for filters that draw a texture with an identity transform matrix
 * and keep the application context.
 */
public class ContextFilter extends BaseFilter {

    protected MatrixShaderProgram program;
    protected Context context;
    protected float[] mvpMatrix = new float[16];

    public ContextFilter(Context context) {
        // The stored context comes from the application singleton, while the shader program is
        // built with the context passed in.
        this.context = CameraApplication.getInstance();
        program = new MatrixShaderProgram(context);
    }

    @Override
    public final void onInit() {
        program.init();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
    }


    @Override
    public final void onDestroy() {
        glDeleteProgram(program.programId);
    }

    @Override
    public void onDraw(int textureId) {
        clear();
        program.use();
        // Reset on each draw, so any value written into mvpMatrix before this call is overwritten
        // and the draw always uses identity.
        Matrix.setIdentityM(mvpMatrix, 0);
        glHelper.bindTextureCoords(program.texCoordAttrib);
        glHelper.bindVertexCoords(program.vertexAttrib);
        GLES20.glUniformMatrix4fv(program.matrixLocation, 1, false, mvpMatrix, 0);
        // Passes unit GL_TEXTURE0 and index 0 together with the program's sampler location for the
        // input texture.
        RateUtil.bindTexture(textureId, GLES20.GL_TEXTURE0,
                program.textureLocation, 0);
        glViewport(0, 0, width, height);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }
}
