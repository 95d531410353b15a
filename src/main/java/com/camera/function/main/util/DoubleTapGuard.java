/*
 * Combines a time-based click filter with small text formatters for the camera controls. Both
 * isClickBlocked overloads feed one shared pair of static fields, the last key and its time,
 * through the synchronized isTooSoon. As a result, int keys and process-name keys overwrite each
 * other's record. The string overload applies isBlocked first and only then the timer.
 */
package com.camera.function.main.util;

import android.os.SystemClock;

import com.base.common.helper.PackageChecker;

import java.util.Locale;

/**
 * The camera screen's fast-double-click guard, the package check that the settings and the
 * camera controls run on the process name, and the texts that those controls show.
 */
public final class DoubleTapGuard {
    /** A second click on the same control within this many milliseconds is dropped. */
    static final long INTERVAL = 500L;
    /**
     * The last key seen by isTooSoon, shared by both overloads. An int key is boxed to Integer, so
     * it never equals a String key.
     */
    private static Object lastKey;
    private static long lastClickTime;

    private DoubleTapGuard() {
    }

    /**
     * True when the same control (its view id or mode) was clicked less than INTERVAL ago. Every
     * click restarts the interval, so a run of rapid taps stays blocked until the taps pause.
     */
    public static boolean isClickBlocked(int key) {
        return isTooSoon(key);
    }

    /** The click guard for controls keyed by the process name; any other process is blocked. */
    public static boolean isClickBlocked(String processName) {
        // Because of the short-circuit, a blocked process name never reaches isTooSoon and leaves
        // the stored click time as it was.
        return isBlocked(processName) || isTooSoon(processName);
    }

    private static synchronized boolean isTooSoon(Object key) {
        long now = SystemClock.elapsedRealtime();
        // Every call is recorded, blocked or not. A click on another control in between replaces
        // lastKey, so A, B, A within 500 ms lets the second A through.
        boolean blocked = key.equals(lastKey) && now - lastClickTime < INTERVAL;
        lastKey = key;
        lastClickTime = now;
        return blocked;
    }

    /** True unless the name is the app's own package (its main process). */
    public static boolean isBlocked(String processName) {
        return processName == null || !PackageChecker.isBestSelfieSticker(processName);
    }

    /** Whole seconds as minutes and seconds, e.g. 75 gives "01:15". */
    public static String formatTime(long seconds) {
        // Minutes are not capped at 59: 3600 seconds gives "60:00". Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A zoom ratio with one decimal, e.g. 1.5. */
    public static String formatZoom(float zoom) {
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.1f", zoom);
    }

    /** A camera parameter value as shown, e.g. "cloudy-daylight" gives "Cloudy daylight". */
    public static String getDisplayName(String value) {
        if (value == null || value.isEmpty()) return value;
        String text = value.replace('-', ' ').replace('_', ' ');
        // Only the first character is upper-cased and the rest keeps its case, so "ISO_AUTO" gives
        // "ISO AUTO".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
