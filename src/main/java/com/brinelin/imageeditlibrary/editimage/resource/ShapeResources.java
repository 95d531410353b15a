/*
 * Finds and checks the two downloadable shape packs, frame and texture, in /PhotoEditor/Shape
 * under the files directory. sources and prefKeys are parallel, so index 0 is frame and index 1 is
 * texture in both. A pack is ready only when an entry named after its pref key exists there and
 * the same key holds a non-null preference. DownloadDialogs writes that preference on success and
 * clears it on failure or close.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class ShapeResources {

    public static final String folder;

    public static final String[] sources;
    public static final String[] prefKeys;

    static {
        folder = File.separator + "PhotoEditor" + File.separator + "Shape";
        sources = new String[]{
                ResourceBase.resourcePrefix + "ShapeFrame.zip",
                ResourceBase.resourcePrefix + "ShapeTexture.zip"
        };
        prefKeys = new String[]{
                "shape_frame",
                "shape_texture"
        };
    }

    public static boolean isShapeFrameReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[0], null);
        // Both tests must pass, for example an entry at filesDir/PhotoEditor/Shape/shape_frame
        // plus a stored value under shape_frame.
        return new File(getShapeFramePath(context)).exists() && path != null;
    }

    public static boolean isShapeTextureReady(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKeys[1], null);
        return new File(getShapeTexturePath(context)).exists() && path != null;
    }

    public static String getShapeFramePath(Context context) {
        return getShapeDir(context) + File.separator + prefKeys[0];
    }

    public static String getShapeTexturePath(Context context) {
        return getShapeDir(context) + File.separator + prefKeys[1];
    }

    private static String getShapeDir(Context context) {
        return context.getFilesDir() + folder;
    }

}
