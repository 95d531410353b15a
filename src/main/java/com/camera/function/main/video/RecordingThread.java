/*
 * Runs a loop on its own thread that serves two kinds of request under lock: setting up an EGL
 * context and window surface on the given surface, and drawing a frame into it. The context is
 * created with sharedContext as its share context, so the preview's textureId is valid here too,
 * and panel draws with that texture. Requests are plain flags that other threads set while holding
 * lock, followed by notifyAll. release sets released, which ends the loop, after which this thread
 * destroys its own EGL objects.
 */
package com.camera.function.main.video;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import com.camera.function.main.panel.PanelController;

/**
 * Draws the recorded frames into the video encoder's surface on its own EGL context, which shares
 * textures with the preview's. GLRender sets the fields below under lock and waits on lock until
 * the context is made; each draw request then draws textureId through panel.
 */
public final class RecordingThread extends Thread {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    public final Object lock = new Object();
    public PanelController panel;
    public boolean released;
    public EGLContext sharedContext;
    public int textureId;
    /**
     * Typed as Object because EGL14.eglCreateWindowSurface takes its native window parameter as
     * Object.
     */
    public Object surface;
    public boolean requestSetEglContext;
    public boolean requestDraw;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface window = EGL14.EGL_NO_SURFACE;

    public RecordingThread() {
        super("RecordingThread");
    }

    @Override
    public void run() {
        while (true) {
            boolean draw;
            synchronized (lock) {
                // Sleeps until a flag is set. An interrupt is treated as a release.
                while (!released && !requestSetEglContext && !requestDraw) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        released = true;
                    }
                }
                if (released) {
                    break;
                }
                // Set-up runs with lock held, and notifyAll then wakes a caller waiting on lock
                // for the context to be ready.
                if (requestSetEglContext) {
                    requestSetEglContext = false;
                    setUpEgl();
                    lock.notifyAll();
                }
                // The draw request is copied and cleared under lock, and the drawing happens after
                // the lock is let go. This way drawFrame callers are not held while a frame
                // renders.
                draw = requestDraw;
                requestDraw = false;
            }
            // Draws are skipped until set-up has made a window, including when set-up failed.
            if (draw && window != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(display, window, window, context);
                panel.showProgress(textureId);
                // Stamps the frame with the current monotonic time in nanoseconds before it is
                // swapped into the surface.
                EGLExt.eglPresentationTimeANDROID(display, window, System.nanoTime());
                EGL14.eglSwapBuffers(display, window);
            }
        }
        // After the loop ends, the EGL objects are destroyed on this same thread, where the
        // context was made current.
        tearDownEgl();
    }

    public void release() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
    }

    private void setUpEgl() {
        // Any earlier window and context are torn down first, so a repeated set-up request
        // replaces them.
        tearDownEgl();
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        // Asks for 8-bit RGBA, OpenGL ES 2.0, and the recordable attribute so the window surface
        // can feed a video encoder.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            // When no config matches, window stays at EGL_NO_SURFACE, so later draws are skipped.
            return;
        }
        context = EGL14.eglCreateContext(display, configs[0], sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        window = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        // If either the context or the window is missing, window is reset to EGL_NO_SURFACE so
        // that draws skip.
        if (window == null || context == null) {
            window = EGL14.EGL_NO_SURFACE;
            return;
        }
        EGL14.eglMakeCurrent(display, window, window, context);
        int[] width = new int[1];
        int[] height = new int[1];
        // The panel is set up for the surface's actual size as EGL reports it.
        EGL14.eglQuerySurface(display, window, EGL14.EGL_WIDTH, width, 0);
        EGL14.eglQuerySurface(display, window, EGL14.EGL_HEIGHT, height, 0);
        panel.onInit();
        panel.showStatus(width[0], height[0]);
    }

    private void tearDownEgl() {
        if (window != EGL14.EGL_NO_SURFACE) {
            // Runs only when a window exists, which setUpEgl leaves set only on the path that also
            // called panel.onInit.
            panel.reset();
            // The surface is unbound from this thread before it is destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, window);
            window = EGL14.EGL_NO_SURFACE;
        }
        if (context != EGL14.EGL_NO_CONTEXT && context != null) {
            EGL14.eglDestroyContext(display, context);
        }
        // Reset in every case, including when eglCreateContext returned null.
        context = EGL14.EGL_NO_CONTEXT;
    }
}
