/*
 * Holds a full-screen quad's positions and its texture coordinates in float buffers, and binds
 * either set to a shader attribute handle. The texture coordinates come from TextureRotationUtil
 * for NORMAL rotation.
 */
package com.camera.function.main.glessential.buffer;

import android.opengl.GLES20;

import com.camera.function.main.constant.Rotation;
import com.camera.function.main.util.MatrixUtil;
import com.camera.function.main.util.TextureRotationUtil;

import java.nio.FloatBuffer;

// opengles 顶点缓冲区
public final class GlVertexBuffers {

    /**
     * Clip-space x, y, z for the four corners: bottom-left, bottom-right, top-left, top-right.
     */
    public final float[] vertexCoords = new float[]{
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };

    public FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    public GlVertexBuffers() {
        vertexBuffer = MatrixUtil.createFloatBuffer(vertexCoords);
        textureBuffer = MatrixUtil.createFloatBuffer(TextureRotationUtil
                .getRotation(Rotation.NORMAL, false, true));
    }

    public final void bindVertexCoords(int handler) {
        FloatBuffer vertex = vertexBuffer;
        if(vertex == null) return;

        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        vertex.position(0);
        GLES20.glVertexAttribPointer(handler, 3, GLES20.GL_FLOAT, false, 0, vertex);
        // Drains every pending GL error and discards it, so later glGetError checks start from an
        // empty queue.
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        }

        GLES20.glEnableVertexAttribArray(handler);
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        }
    }

    public final void bindTextureCoords(int handler) {
        FloatBuffer texture = textureBuffer;
        if(texture == null) return;

        texture.position(0);
        // Two floats (s, t) per vertex, tightly packed, so the stride is 0.
        GLES20.glVertexAttribPointer(handler, 2, GLES20.GL_FLOAT, false, 0, texture);
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        }

        GLES20.glEnableVertexAttribArray(handler);
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        }
    }
}
