/*
 * Builds the folder paths where effect archives are stored. The three constant fields are computed
 * once, at class initialization, under the app's internal files directory in an S10camera folder.
 * The three methods instead compute a path on every call under an OneS10camera folder:
 * app-specific external storage when it is mounted, internal storage otherwise. Because the
 * methods check storage state each time, two calls can return different roots if the mount state
 * changes in between.
 */
package com.camera.function.main.effect2;

import android.os.Environment;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

/**
 * Centralized filesystem paths for effect assets.
 */
public final class EffectPaths {

    /** @brief Directory for locally cached effect packages */
    public static final String localEffectPath = CameraApplication.getInstance().getFilesDir()
            + File.separator + "S10camera" + File.separator + "LocalEffect";

    /** @brief Directory for online effect packages */
    public static final String onlineEffectPath = CameraApplication.getInstance().getFilesDir()
            + File.separator + "S10camera" + File.separator + "OnlineEffect";

    /** @brief Directory for sticker-type effects */
    public static final String stickerEffectPath = CameraApplication.getInstance().getFilesDir()
            + File.separator + "S10camera" + File.separator + "Sticker";

    // ---- Accessors preferring external storage, falling back to internal storage on error ----
    public static String localEffectDir() {
        try {
            // With storage mounted this returns the external files directory plus
            // /OneS10camera/LocalEffect; otherwise it returns the same suffix under the internal
            // files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return CameraApplication.getInstance().getExternalFilesDir(null)
                        + File.separator + "OneS10camera" + File.separator + "LocalEffect";
            } else {
                return CameraApplication.getInstance().getFilesDir()
                        + File.separator + "OneS10camera" + File.separator + "LocalEffect";
            }
        } catch (ExceptionInInitializerError e) {
            // ExceptionInInitializerError is an Error, not an Exception, so it needs its own
            // catch; both fallbacks return the internal-storage path.
            return CameraApplication.getInstance().getFilesDir()
                    + File.separator + "OneS10camera" + File.separator + "LocalEffect";
        } catch (Exception e) {
            // Any other exception during the check also falls back to internal storage.
            return CameraApplication.getInstance().getFilesDir()
                    + File.separator + "OneS10camera" + File.separator + "LocalEffect";
        }
    }

    /**
     * Same choice of root as localEffectDir, ending in OnlineEffect; importArchive extracts into
     * this directory.
     */
    public static String onlineEffectDir() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return CameraApplication.getInstance().getExternalFilesDir(null)
                        + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
            } else {
                return CameraApplication.getInstance().getFilesDir()
                        + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
            }
        } catch (ExceptionInInitializerError e) {
            return CameraApplication.getInstance().getFilesDir()
                    + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
        } catch (Exception e) {
            return CameraApplication.getInstance().getFilesDir()
                    + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
        }
    }

    /**
     * Same choice of root as localEffectDir, ending in Sticker.
     */
    public static String stickerEffectDir() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return CameraApplication.getInstance().getExternalFilesDir(null)
                        + File.separator + "OneS10camera" + File.separator + "Sticker";
            } else {
                return CameraApplication.getInstance().getFilesDir()
                        + File.separator + "OneS10camera" + File.separator + "Sticker";
            }
        } catch (ExceptionInInitializerError e) {
            return CameraApplication.getInstance().getFilesDir()
                    + File.separator + "OneS10camera" + File.separator + "Sticker";
        } catch (Exception e) {
            // Any other exception falls back to the same internal-storage path as the
            // ExceptionInInitializerError case.
            return CameraApplication.getInstance().getFilesDir()
                    + File.separator + "OneS10camera" + File.separator + "Sticker";
        }
    }
}
