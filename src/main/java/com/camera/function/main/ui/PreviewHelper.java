package com.camera.function.main.ui;

/**
 * Held by the preview controller for the preview's lifetime; it keeps no state of its own.
 */
public final class PreviewHelper {
}
