/*
 * Draws the input texture as a four-vertex strip through a ShaderProgram with no transform matrix.
 * The program pairs a fixed vertex shader asset with a fragment shader given by the caller. clear
 * makes the program current and binds both coordinate attributes. Subclasses that override clear
 * must therefore call super.clear before setting their own uniforms.
 */
package com.camera.function.main.filter.render;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.glessential.program.ShaderProgram;
import com.camera.function.main.util.RateUtil;

import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glViewport;

/**
 * Filter that draws a texture with the simple vertex shader and a given fragment shader.
 */
public class SimpleFilter extends BaseFilter {

    protected ShaderProgram program;

    public SimpleFilter(Context context, String fragmentShader) {
        // Every SimpleFilter shares this vertex shader path; only the fragment shader differs.
        program = new ShaderProgram(context,
                "filter/vsh/base/simple.glsl", fragmentShader);
    }

    @Override
    public void onInit() {
        program.init();
    }

    @Override
    public void clear() {
        super.clear();
        // 传入纹理坐标
        ShaderProgram p = program;
        p.use();
        glHelper.bindTextureCoords(p.texCoordAttrib);
        glHelper.bindVertexCoords(p.vertexAttrib);
    }

    @Override
    public void onDestroy() {
        glDeleteProgram(program.programId);
    }

    @Override
    public void onDraw(int textureId) {
        clear();
        // The input always goes on unit GL_TEXTURE0 with index 0, leaving the higher units free
        // for subclasses.
        RateUtil.bindTexture(textureId, GLES20.GL_TEXTURE0,
                program.textureLocation, 0);
        glViewport(0, 0, width, height);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }
}
