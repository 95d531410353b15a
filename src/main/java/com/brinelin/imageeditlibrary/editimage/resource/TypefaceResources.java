/*
 * Maps typeface positions to download sources, stored font file names and readiness. sources and
 * typefaceNames are parallel arrays of 12 entries. Positions 0 and 1 are empty and always count as
 * ready, and positions 2 to 11 name .ttf files. A font is ready when the preference keyed by its
 * file name, written by the typeface dialog in DownloadDialogs, holds a path to a file that still
 * exists.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class TypefaceResources {

    public static final String folder;

    public static final String[] sources;
    public static final String[] typefaceNames;

    static {
        folder = File.separator + "PhotoEditor" + File.separator + "Typeface";

        sources = new String[]{"", "",
                ResourceBase.resourcePrefix + "Typeface/agentletouch.ttf",
                ResourceBase.resourcePrefix + "Typeface/agnezlovely.ttf",
                ResourceBase.resourcePrefix + "Typeface/beneathyourbeautiful.ttf",
                ResourceBase.resourcePrefix + "Typeface/bpilialena.ttf",
                ResourceBase.resourcePrefix + "Typeface/cool.ttf",
                ResourceBase.resourcePrefix + "Typeface/crusogp.ttf",
                ResourceBase.resourcePrefix + "Typeface/cutiepatootiehollow.ttf",
                ResourceBase.resourcePrefix + "Typeface/cutiepatootieskinny.ttf",
                ResourceBase.resourcePrefix + "Typeface/deltahey.ttf",
                ResourceBase.resourcePrefix + "Typeface/eutemia.ttf"};
        typefaceNames = new String[]{"", "",
                "agentletouch.ttf", "agnezlovely.ttf", "beneathyourbeautiful.ttf", "bpilialena.ttf", "cool.ttf",
                "crusogp.ttf", "cutiepatootiehollow.ttf", "cutiepatootieskinny.ttf", "deltahey.ttf", "eutemia.ttf"};
    }

    public static boolean isTypefaceReady(Context context, int position) {
        if (position < 2) {
            return true;
        } else {
            // A position above 11 throws ArrayIndexOutOfBoundsException at this array read.
            // Position 3 reads the key agnezlovely.ttf.
            String path = PreferenceManager.getDefaultSharedPreferences(context).getString(typefaceNames[position], null);
            if (path == null) return false;
            return new File(path).exists();
        }
    }

    public static String getTypefacePath(Context context, int position) {
        // A path exists only from position 2 upward. Position 2, for example, gives the files
        // directory followed by /PhotoEditor/Typeface/agentletouch.ttf.
        if (position < 2)
            throw new RuntimeException("position error!");
        else
            return getTypefaceDir(context) + File.separator + typefaceNames[position];
    }

    public static String getTypefaceDir(Context context) {
        return context.getFilesDir() + folder;
    }

}
