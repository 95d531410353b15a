/*
 * Declares only the nested Callback interface; the outer interface has no methods of its own.
 */
package com.camera.function.main.progress;

/**
 * Progress shown step by step.
 */
public interface Progress {

    /** Told to start over, to show a position, and the size it is shown at. */
    interface Callback {
        void reset();

        void showProgress(int position);

        void showStatus(int width, int height);
    }
}
