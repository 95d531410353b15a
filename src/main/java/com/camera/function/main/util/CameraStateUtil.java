/*
 * Reads the save-folder setting from the default shared preferences and turns it, through
 * StorageUtil, into File objects for new captures; the only state it holds is the context it reads
 * preferences with.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

/**
 * The camera's saved settings that the settings screen and the recorder share, and the files that
 * the pictures are written to.
 */
public final class CameraStateUtil {
    private final Context context;

    public CameraStateUtil(Context context) {
        this.context = context;
    }

    /**
     * The folder that photos and videos go to, as the settings keep it ("preference_save_location":
     * a folder under DCIM or an absolute path); DCIM/Camera Selfie until one is chosen.
     */
    public String getSaveFolder() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", "Camera Selfie");
    }

    /** A new file of that name in the save folder. */
    public File createFile(String name) throws IOException {
        File dir = StorageUtil.getSaveDirectory(getSaveFolder());
        // getSaveDirectory tries to make the folder, so this check catches the case where the
        // folder still does not exist as a directory afterwards.
        if (!dir.isDirectory()) {
            throw new IOException("No folder " + dir);
        }
        // Only a path is built: nothing is created on disk, and an existing file of that name is
        // not checked for.
        return new File(dir, name);
    }
}
