/*
 * Draws a texture as a four-vertex triangle strip through a program linked from the given shader
 * sources, or from the pass-through pair by default. onInit must run on the GL thread before any
 * drawing. Each onDraw then makes the program current and runs the tasks queued by runOnDraw. It
 * skips the draw itself before onInit and after onDestroy. Subclasses set their own uniforms in
 * onPreDraw and may move face points for later passes in mapPoints.
 */
package com.camera.function.main.filter.media;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.camera.function.main.glessential.program.ShaderProgram;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One pass of an effect: draws a texture over a quad with its own shaders. The plain filter
 * copies its input. Attributes aPosition and aTextureCoord, sampler sTexture.
 */
public class GlFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}";

    /**
     * Work queued for the GL thread; runOnDraw may add from any thread, and every access holds
     * this list's lock.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Program id from onInit, reset to 0 by releaseProgram; linkProgram also returns 0 when
     * compiling or linking fails.
     */
    protected int program;
    protected int positionLocation;
    protected int textureCoordLocation;
    protected int textureLocation;
    protected int outputWidth;
    protected int outputHeight;
    /** The frame texture handed to every pass of the effect (onTextureId). */
    protected int frameTextureId = -1;
    protected boolean flip;
    protected boolean initialized;
    protected boolean paused;

    public GlFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Must run on the GL thread with a current context before the first onDraw, because onDraw
     * draws nothing until initialized is set.
     */
    public void onInit() {
        program = ShaderProgram.linkProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        initialized = true;
    }

    public final int getProgram() {
        return program;
    }

    public void releaseProgram() {
        GLES20.glDeleteProgram(program);
        // Cleared so that getProgram reports 0 rather than a deleted id.
        program = 0;
    }

    public void onTextureId(int textureId) {
        frameTextureId = textureId;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Whether this pass draws upside down against the screen (an even pass count). */
    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    /**
     * Lets a pass move the face points that the passes after it see; the plain pass keeps them.
     */
    public PointF[][] mapPoints(int faceCount, PointF[][] points, int width, int height) {
        return points;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        // Tasks run after glUseProgram so any uniform they set lands in this program, and before
        // the initialized check, so queued work still drains after onDestroy.
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound first; each vertex is two tightly packed floats (stride 0).
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        // A textureId of -1 skips binding, so the draw samples whatever texture is already bound.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }
        onPreDraw();
        // Four strip vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attribute arrays and the texture binding are reset so that the next pass, which may use
        // another program, inherits none of them.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Sets a pass's own uniforms before it draws. */
    protected void onPreDraw() {
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(runnable);
        }
    }

    /**
     * The lock is reentrant, so a task that calls runOnDraw appends to this same list and is run
     * in this same drain, in first-in first-out order.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /** The effect is switched off; a pass with players or buffers lets them go. */
    public void onStop() {
    }

    public void onRelease() {
        onDestroy();
    }

    public void onDestroy() {
        initialized = false;
        releaseProgram();
    }
}
