/*
 * Static helpers for streams that cannot be instantiated; closeQuietly lets callers close inside
 * finally blocks without a nested try.
 */
package com.camera.function.main.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes a stream, ignoring null and any error from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
