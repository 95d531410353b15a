/*
 * Builds time-stamped names for new photo and video files and registers a written file with the
 * media store. The names carry the time down to milliseconds. saveToGallery chooses between the
 * image and video tables by the file's extension, taken from getExtension, which ImageSaver also
 * uses.
 */
package com.camera.function.main.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of new photo and video files, and adding a saved file to the gallery.
 */
public final class ImageFileUtil {
    private ImageFileUtil() {
    }

    public interface PathResultCallback {
        void onResult(String path);
    }

    private static String timeStamp() {
        // A new formatter is made per call, since SimpleDateFormat is not safe to share across
        // threads. The millisecond field keeps two captures in the same second from getting the
        // same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** A new photo's file name, for the photo folder's createFile. */
    public static String newFileName() {
        return "IMG_" + timeStamp() + ".jpg";
    }

    /** A new video's file name with a leading separator, to be appended to a folder path. */
    public static String createVideoFileName() {
        // Unlike the photo name, this one starts with a separator because it is concatenated to a
        // folder path string rather than joined by createFile.
        return File.separator + "VID_" + timeStamp() + ".mp4";
    }

    /** The part after the last dot of the file name, or "" when it has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the file-name part is searched, so a dot in a folder name is ignored: "/a.b/c"
        // gives "" and "x.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Enters a written photo or video in the media store and has the scanner read it, so the
     * gallery shows it.
     */
    public static Uri saveToGallery(Context context, String path) {
        // Only an mp4 extension, in any case, counts as video; every other extension is filed as
        // image/jpeg.
        boolean video = "mp4".equalsIgnoreCase(getExtension(path));
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000L);
        Uri uri = context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return uri;
    }
}
