/*
 * Deletes a file tree depth first, children before their folder, because a folder that still holds
 * files cannot be deleted.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import java.io.File;

/**
 * Deletes downloaded resources from storage.
 */
final class FileHelper {

    /** Deletes a file, or a folder with all that it holds. */
    static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so a plain file skips the loop and is deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
