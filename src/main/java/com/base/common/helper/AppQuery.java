/*
 * Holds static state and helpers shared across the app. The four public static fields can be read
 * and written from anywhere, live as long as the process, and have no locking. queryInstalledApps
 * asks the PackageManager afresh on every call. useDcimCameraFolder reads the default shared
 * preferences through Utils.getApp(). getExifRotation reads one file's EXIF header.
 */
package com.base.common.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.ExifInterface;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.base.common.AppInfo;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** State and look-ups that the share screens, the savers and the editor share. */
public final class AppQuery {
    /** The apps that take a shared picture; each share screen refills it. */
    public static List<AppInfo> installedApps = new ArrayList<>();
    /** Set while the editor is open. */
    public static boolean editActive;
    /** Set when the editor was started for one picture handed in from outside. */
    public static boolean singleImageToEdit;
    /** Set once the editor has saved its picture. */
    public static boolean saved;

    private AppQuery() {
    }

    /** The installed apps that answer a picture share (ACTION_SEND). */
    public static List<AppInfo> queryInstalledApps(Context context) {
        // Builds a new list on each call; installedApps is left untouched, so the caller decides
        // whether to store the result there.
        List<AppInfo> apps = new ArrayList<>();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
        // Flag 0 means no filtering. An app with several matching activities adds one entry per
        // activity, so package names can repeat.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(share, 0)) {
            apps.add(new AppInfo(info.activityInfo.packageName));
        }
        return apps;
    }

    /**
     * Whether the save location chosen in the settings ("preference_save_location": a folder
     * under DCIM or an absolute path) is DCIM/Camera; the screens that save without the camera
     * then save there too, else under DCIM/Camera Selfie.
     */
    public static boolean useDcimCameraFolder() {
        String folder = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
                .getString("preference_save_location", "");
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A value starting with a slash is taken as an absolute path; anything else is a folder
        // name under DCIM. Both "Camera" and the absolute DCIM/Camera path give true.
        File chosen = folder.startsWith("/") ? new File(folder) : new File(dcim, folder);
        // File.equals compares path strings, not the folders on disk, so a different path to the
        // same folder gives false.
        return chosen.equals(new File(dcim, "Camera"));
    }

    /** The clockwise rotation that a picture's EXIF orientation asks for: 0, 90, 180 or 270. */
    public static int getExifRotation(String path) {
        try {
            // Only the three pure rotations map to an angle; mirrored or transposed orientations
            // and a missing tag fall to default and give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, so a caller cannot tell it from an upright picture.
            return 0;
        }
    }
}
