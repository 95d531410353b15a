/*
 * Finds and checks the three downloadable background packs under the app's files directory. The
 * static block builds sources, prefKeys and dirNames as parallel arrays, so indexes 0, 1 and 2
 * name the same pack in each. A pack counts as ready only when an entry named after its pref key
 * exists under the background folder and the same key holds a non-null preference, which
 * DownloadDialogs writes on success and clears to null on failure or close. clearCache works on
 * the dirNames subdirectories instead.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class BackgroundResources {

    public static final String folder;

    public static final String[] sources;
    public static final String[] prefKeys;

    public static final String[] dirNames;

    static {
        // This path is relative and is appended to getFilesDir(), so the full path is the files
        // directory followed by /PhotoEditor/Background.
        folder = File.separator + "PhotoEditor" + File.separator + "Background";
        sources = new String[]{
                ResourceBase.resourcePrefix + "BgTypeOne.zip",
                ResourceBase.resourcePrefix + "BgTypeThree.zip",
                ResourceBase.resourcePrefix + "BgTypeFour.zip"
        };
        prefKeys = new String[]{
                "bg_type_one_new",
                "bg_type_three_new",
                "bg_type_four_new"
        };
        dirNames = new String[]{
                "bg_type_one",
                "bg_type_three",
                "bg_type_four"
        };
    }

    /**
     * 删除缓存
     */
    public static void clearCache(Context context) {
        // If building a path or deleting a file throws, the method stops without reporting it, and
        // any directories after that point stay on disk.
        try {
            String[] filePaths = new String[dirNames.length];
            for (int i = 0; i < filePaths.length; i++) {
                filePaths[i] = getBackgroundDir(context) + File.separator + dirNames[i];
            }
            for (String filePath : filePaths) {
                if (filePath != null) {
                    FileHelper.deleteFile(new File(filePath));
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isTypeOneReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[0], null);
        // Both tests must pass: an entry must exist at the computed path, for example
        // filesDir/PhotoEditor/Background/bg_type_one_new for index 0, and the preference must not
        // be null.
        return new File(getTypeOnePath(context)).exists() && path != null;
    }

    public static boolean isTypeThreeReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[1], null);
        return new File(getTypeThreePath(context)).exists() && path != null;
    }

    public static boolean isTypeFourReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[2], null);
        return new File(getTypeFourPath(context)).exists() && path != null;
    }

    public static String getTypeOnePath(Context context) {
        return getBackgroundDir(context) + File.separator + prefKeys[0];
    }

    public static String getTypeThreePath(Context context) {
        return getBackgroundDir(context) + File.separator + prefKeys[1];
    }

    public static String getTypeFourPath(Context context) {
        return getBackgroundDir(context) + File.separator + prefKeys[2];
    }

    private static String getBackgroundDir(Context context) {
        return context.getFilesDir() + folder;
    }

}
