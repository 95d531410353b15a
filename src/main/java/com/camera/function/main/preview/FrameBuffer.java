/*
 * Keeps one reusable byte array; allocate replaces it only when the requested size differs.
 */
package com.camera.function.main.preview;

/**
 * Holds a copy of one camera preview frame (NV21 bytes).
 */
public final class FrameBuffer {
    public byte[] data;

    public void allocate(int size) {
        if (data == null || data.length != size) {
            data = new byte[size];
        }
    }
}
