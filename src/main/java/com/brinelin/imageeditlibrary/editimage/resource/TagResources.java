/*
 * Maps tag image positions to download sources, stored file names and readiness. sources and
 * tagNames are parallel arrays of 15 entries. Positions 0 to 3 hold empty strings and always count
 * as ready, and positions 4 to 14 name single .9.png files. Readiness reads the absolute path that
 * the typeface dialog in DownloadDialogs stores under the tag name, then checks that this file
 * still exists.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class TagResources {

    public static final String folder;

    public static final String[] sources;
    public static final String[] tagNames;

    public static final String[] dirNames;

    static {
        folder = File.separator + "PhotoEditor" + File.separator + "Tags_new";

        sources = new String[]{"", "", "", "",
                ResourceBase.resourcePrefix + "Tags/tag7.9.png",
                ResourceBase.resourcePrefix + "Tags/tag9.9.png",
                ResourceBase.resourcePrefix + "Tags/tag10.9.png",
                ResourceBase.resourcePrefix + "Tags/tag11.9.png",
                ResourceBase.resourcePrefix + "Tags/tag12.9.png",
                ResourceBase.resourcePrefix + "Tags/tag13.9.png",
                ResourceBase.resourcePrefix + "Tags/tag14.9.png",
                ResourceBase.resourcePrefix + "Tags/tag15.9.png",
                ResourceBase.resourcePrefix + "Tags/tag16.9.png",
                ResourceBase.resourcePrefix + "Tags/tag19.9.png",
                ResourceBase.resourcePrefix + "Tags/tag20.9.png"};
        tagNames = new String[]{"", "", "", "",
                "tag7.9.png", "tag9.9.png", "tag10.9.png", "tag11.9.png", "tag12.9.png", "tag13.9.png",
                "tag14.9.png", "tag15.9.png", "tag16.9.png", "tag19.9.png", "tag20.9.png"};

        // This holds a single directory, /PhotoEditor/Tags, which is separate from folder's
        // Tags_new, so clearCache leaves files under getTagDir in place.
        dirNames = new String[]{
                File.separator + "PhotoEditor" + File.separator + "Tags"
        };
    }

    /**
     * 删除缓存
     */
    public static void clearCache(Context context) {
        // If building the path or deleting throws, the method ends without reporting it.
        try {
            String[] filePaths = new String[dirNames.length];
            for (int i = 0; i < filePaths.length; i++) {
                filePaths[i] = context.getFilesDir() + dirNames[i];
            }
            for (String filePath : filePaths) {
                if (filePath != null) {
                    FileHelper.deleteFile(new File(filePath));
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isTagReady(Context context, int position) {
        if (position < 4) {
            return true;
        } else {
            // Unlike the pack classes, this checks the stored path itself. For example, position 4
            // reads the key tag7.9.png and returns false when no path was saved or when that file
            // is gone.
            String path = PreferenceManager.getDefaultSharedPreferences(context).getString(tagNames[position], null);
            if (path == null) return false;
            return new File(path).exists();
        }
    }

    public static String getTagPath(Context context, int position) {
        // Positions 0 to 3 have no file, so asking for their path throws. Position 5 gives the
        // files directory followed by /PhotoEditor/Tags_new/tag9.9.png.
        if (position < 4)
            throw new RuntimeException("position error!");
        else
            return getTagDir(context) + File.separator + tagNames[position];
    }

    public static String getTagDir(Context context) {
        return context.getFilesDir() + folder;
    }

}
