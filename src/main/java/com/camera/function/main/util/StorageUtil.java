/*
 * Maps the save-folder setting to a directory, either under the public DCIM folder or at an
 * absolute path, and tries to make it.
 */
package com.camera.function.main.util;

import android.os.Environment;

import java.io.File;

/**
 * The folder that photos and videos are saved in.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    /**
     * An absolute path is taken as it is; a plain name is a folder under DCIM. The folder is made
     * when it is missing.
     */
    public static File getSaveDirectory(String folder) {
        // Only a leading separator marks an absolute path: "Camera Selfie" gives DCIM/Camera
        // Selfie, while "/storage/x" stays as it is.
        File dir = folder.startsWith(File.separator) ? new File(folder)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        // mkdirs returns false both when the folder exists and when it cannot be made. The result
        // is ignored here, so callers check isDirectory.
        dir.mkdirs();
        return dir;
    }
}
