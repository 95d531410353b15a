/*
 * Copies float arrays into direct, native-order buffers that GL vertex calls can read.
 */
package com.camera.function.main.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct float buffers in native order, as GL vertex attribute pointers need them.
 */
public final class MatrixUtil {
    private MatrixUtil() {
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float. The buffer is direct memory, which GL calls taking a Buffer read
        // from.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 so that readers start at the
        // first value.
        buffer.put(coords).position(0);
        return buffer;
    }
}
