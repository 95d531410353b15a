/*
 * Defines the shared lifecycle for GL filters. onInit creates GL objects, setSize records the
 * target size, onDraw renders an input texture id, and onDestroy frees the GL objects. All of
 * these issue GLES20 calls, so they must run on a thread with a current GL context. Tasks passed
 * to runOnDraw wait in queuedTasks until GroupFilter.onDraw drains them at the start of a frame.
 * The static helpers look up a uniform by name on every call and set it on the program that is
 * currently in use.
 */
package com.camera.function.main.filter.render;

import android.opengl.GLES20;

import com.camera.function.main.glessential.buffer.GlVertexBuffers;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

public abstract class BaseFilter {
    /**
     * Zero until setSize runs, so applyViewport and the subclasses' glViewport calls before that
     * produce an empty viewport.
     */
    protected int width;
    protected int height;

    /**
     * Filled by runOnDraw, possibly from another thread, and read under its own monitor.
     */
    final LinkedList<Runnable> queuedTasks = new LinkedList<>();
    /**
     * Run after the whole chain has drawn, without taking a lock.
     */
    final LinkedList<Runnable> finishedTasks = new LinkedList<>();

    /**
     * Holds the texture and vertex coordinate buffers that subclasses bind to their program's
     * attributes; some subclasses replace its vertexBuffer in their constructor.
     */
    protected GlVertexBuffers glHelper = new GlVertexBuffers();


    /**
     * Clears whichever framebuffer is bound to opaque black, clearing both the color and depth
     * buffers.
     */
    public void clear() {
        glClearColor(0, 0, 0, 1);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
    }

    public abstract void onInit();

    public abstract void onDraw(int textureId);

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }


    public abstract void onDestroy();

    /**
     * Lets GroupFilter set each child's own viewport before binding that child's frame buffer.
     */
    final void applyViewport() {
        glViewport(0, 0, width, height);
    }

    /**
     * Queues a task to run at the start of the next draw.
     */
    public final void runOnDraw(Runnable runnable) {
        // Locks because callers may queue from a thread other than the GL thread; GroupFilter
        // drains the list under the same lock.
        synchronized (queuedTasks) {
            queuedTasks.addLast(runnable);
        }
    }

    /**
     * glUniform applies to the program in use, so the caller must have called glUseProgram on
     * shader first. An unknown name returns location -1, which GL ignores.
     */
    public static void setFloatUniform(int shader, String name, float value) {
        int uniformLocation1f = GLES20.glGetUniformLocation(shader, name);
        GLES20.glUniform1f(uniformLocation1f, value);
    }

    public static void setVec2Uniform(int shader, String name, float[] vec2) {
        int uniformLocation2fv = GLES20.glGetUniformLocation(shader, name);
        GLES20.glUniform2fv(uniformLocation2fv, 1, FloatBuffer.wrap(vec2));
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
