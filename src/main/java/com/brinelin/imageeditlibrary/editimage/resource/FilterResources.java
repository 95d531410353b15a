/*
 * Finds and checks the two downloadable filter packs, art and halo, in /PhotoEditor/Filter under
 * the files directory. sources and prefKeys are parallel, so index 0 is art and index 1 is halo in
 * both. A pack is ready only when an entry named after its pref key exists there and the same key
 * holds a non-null preference. DownloadDialogs writes that preference on success and clears it on
 * failure or close.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class FilterResources {

    public static final String folder;

    public static final String[] sources;
    public static final String[] prefKeys;

    static {
        folder = File.separator + "PhotoEditor" + File.separator + "Filter";
        sources = new String[]{
                ResourceBase.resourcePrefix + "ArtFilters.zip",
                ResourceBase.resourcePrefix + "HaloFilters.zip"
        };
        prefKeys = new String[]{
                "filter_art",
                "filter_halo"
        };
    }

    public static boolean isArtFilterReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[0], null);
        // Both tests must pass, for example an entry at filesDir/PhotoEditor/Filter/filter_art
        // plus a stored value under filter_art.
        return new File(getArtFilterPath(context)).exists() && path != null;
    }

    public static boolean isHaloFilterReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[1], null);
        return new File(getHaloFilterPath(context)).exists() && path != null;
    }

    public static String getArtFilterPath(Context context) {
        return getFilterDir(context) + File.separator + prefKeys[0];
    }

    public static String getHaloFilterPath(Context context) {
        return getFilterDir(context) + File.separator + prefKeys[1];
    }

    private static String getFilterDir(Context context) {
        return context.getFilesDir() + folder;
    }

}
