package com.camera.function.main.util;

/**
 * Whether the camera's controls are held: they are outside the app's own process.
 */
public final class CameraStateUtil {
    private CameraStateUtil() {
    }

    public static boolean isBusy(String processName) {
        return !ImageFileUtil.APP_PACKAGE.equals(processName);
    }
}
