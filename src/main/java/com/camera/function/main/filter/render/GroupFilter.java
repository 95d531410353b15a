/*
 * Runs its child filters in order as a chain. Every child except the last draws into its own
 * FrameBuffer, and that buffer's texture becomes the next child's input. The last child draws into
 * whatever is bound, or into lastFrameBuffer when an enclosing GroupFilter set one. setSize passes
 * the size to every child and rebuilds the buffers, so it must run before onDraw renders anything.
 * List changes made after onInit are deferred through runOnDraw and applied at the start of the
 * next onDraw on the GL thread, so the list never changes mid-chain.
 */
package com.camera.function.main.filter.render;

import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClearColor;

/**
 * Container filter that chains a list of filters through frame buffers.
 */
public class GroupFilter extends BaseFilter {

    /**
     * Ordered: index 0 receives the outside texture and the last entry produces the group's
     * output.
     */
    protected ArrayList<BaseFilter> filters = new ArrayList<>();
    /**
     * Entry i holds the output of filter i, so the length is one less than the filter count. It
     * stays null until setSize runs with at least one filter.
     */
    protected FrameBuffer[] frameBuffers;
    /**
     * Decides whether addFilter and removeFilter change the list at once or defer the change to
     * the next draw.
     */
    protected boolean initialized;

    /**
     * temp for output fbo
     */
    private FrameBuffer lastFrameBuffer;

    @Override
    public void onInit() {
        try {
            lastFrameBuffer = null;
            for (BaseFilter filter : filters) {
                filter.onInit();
            }
            // Set only after every child's onInit returned, so a child that throws leaves the
            // group uninitialized.
            initialized = true;
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            releaseFrameBuffers();

            for (BaseFilter filter : filters) {
                filter.onDestroy();
            }
            initialized = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onDraw(int textureId) {
        try {
            // The lock is held only while one task is popped. Other threads can keep queueing
            // while a task does GL work, and tasks added during the drain still run in this pass.
            while (queuedTasks != null) {
                Runnable task;
                synchronized (queuedTasks) {
                    if (queuedTasks.isEmpty()) {
                        break;
                    }
                    task = queuedTasks.removeFirst();
                }
                task.run();
            }

            // Nothing is drawn before setSize. With an empty filter list, setSize leaves this
            // null: n becomes -1, so no array is made.
            if (frameBuffers == null) {
                return;
            }

            if (filters == null) {
                return;
            }
            int n = filters.size();
            // Example with three filters: filter 0 reads textureId and draws into frameBuffers[0],
            // filter 1 reads that texture and draws into frameBuffers[1], and filter 2 reads
            // frameBuffers[1].textureId and draws to the current or parent-given target.
            for (int i = 0; i < n; i++) {
                BaseFilter filter = filters.get(i);
                if (i < n - 1) {
                    // The viewport comes from the child before its buffer is bound, so each
                    // intermediate pass matches the size of the buffer allocated for that child.
                    filter.applyViewport();
                    frameBuffers[i].bind();
                    glClearColor(0, 0, 0, 1);
                    // A nested group unbinds to framebuffer 0 after each of its own intermediate
                    // passes, so without this its last child would draw to the default framebuffer
                    // instead of frameBuffers[i].
                    if (filter instanceof GroupFilter) {
                        ((GroupFilter) filter).lastFrameBuffer = frameBuffers[i];
                    }
                    filter.onDraw(textureId);
                    // Restores the default framebuffer so the next child's texture read does not
                    // sample the buffer still bound for writing.
                    glBindFramebuffer(GL_FRAMEBUFFER, 0);
                    textureId = frameBuffers[i].textureId;
                } else {
                    // Only set when this group is nested; a top-level group draws its last child
                    // into whatever the caller has bound.
                    if (lastFrameBuffer != null) {
                        lastFrameBuffer.bind();
                    }
                    filter.applyViewport();
                    filter.onDraw(textureId);
                }
            }
            if (finishedTasks != null) {
                while (!finishedTasks.isEmpty()) {
                    finishedTasks.removeFirst().run();
                }
            }

        } catch (NullPointerException e) {

        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        int n = filters.size();
        for (int i = 0; i < n; i++) {
            filters.get(i).setSize(width, height);
        }

        if (frameBuffers != null) {
            releaseFrameBuffers();
            frameBuffers = null;
        }
        if (frameBuffers == null) {
            n--;
            if (n >= 0) {
                frameBuffers = new FrameBuffer[n];
                for (int i = 0; i < n; i++) {
                    BaseFilter filter = filters.get(i);
                    frameBuffers[i] = new FrameBuffer().init(
                            filter.getWidth(), filter.getHeight());
                }
            }
        }
    }

    /**
     * Also drops lastFrameBuffer, so a group stops writing into a parent's buffer once that buffer
     * is released.
     */
    private void releaseFrameBuffers() {
        lastFrameBuffer = null;
        for (FrameBuffer frameBuffer : frameBuffers) {
            frameBuffer.release();
        }
    }

    /**
     * A null filter is ignored. Before init the filter is only appended, and the group's onInit
     * later initializes it. After init, the task runs the filter's onInit before adding it, then
     * calls setSize so the buffer count and sizes match the new list.
     */
    public final void addFilter(final BaseFilter filter) {
        if (filter == null) {
            return;
        }

        if (!initialized) {
            filters.add(filter);
        } else {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    filter.onInit();
                    filters.add(filter);
                    setSize(width, height); // reset all buffers
                }
            });
        }
    }

    /**
     * Before init the index is applied immediately and an out-of-range index throws to the caller;
     * after init the removal happens at the next draw.
     */
    public final void removeFilter(final int index) {
        if (!initialized) {
            filters.remove(index);
        } else {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    filters.remove(index);
                }
            });
        }
    }


    /**
     * The bounds check uses the list size at call time. The swap is always deferred, even before
     * init.
     */
    public final void replaceFilter(final BaseFilter filter, final int index) {
        if (filter == null || index >= filters.size()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The new filter is initialized before the old one is destroyed. The list is then
                // rebuilt with the new filter at index, and setSize gives it its size and
                // reallocates the buffers.
                filter.onInit();
                List<BaseFilter> newFilters = new ArrayList<>();

                for (int i = 0, size = filters.size(); i < size; i++) {
                    BaseFilter old = filters.get(i);
                    if (i == index) {
                        newFilters.add(filter);
                        old.onDestroy();
                    } else {
                        newFilters.add(old);
                    }
                }
                filters.clear();
                for (BaseFilter groupFilter : newFilters) {
                    filters.add(groupFilter);
                }
                setSize(width, height);

            }
        });
    }
}
