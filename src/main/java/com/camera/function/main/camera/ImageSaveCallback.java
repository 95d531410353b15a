/*
 * Single-method callback through which a photo write reports its result.
 */
package com.camera.function.main.camera;

/**
 * Told when a photo file has been written; the exception is null on success.
 */
public interface ImageSaveCallback {
    void onSaved(Exception e);
}
