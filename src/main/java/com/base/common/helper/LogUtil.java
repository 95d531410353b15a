/*
 * log() takes no arguments and has an empty body, so a call does nothing.
 */
package com.base.common.helper;

/** The debug log; this build strips its messages, so a call writes nothing. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log() {
    }
}
