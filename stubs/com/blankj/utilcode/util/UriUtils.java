/* Stand-in for AndroidUtilCode's UriUtils: the file behind a file or content Uri. */
package com.blankj.utilcode.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class UriUtils {
    /**
     * A file Uri gives its path; a content Uri the file that the provider names, else a copy of
     * its content in the cache folder. Null when neither can be had.
     */
    public static File uri2File(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new File(uri.getPath());
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        ContentResolver resolver = Utils.getApp().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) return new File(path);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) return null;
            File copy = new File(Utils.getApp().getCacheDir(), "uri_" + System.currentTimeMillis());
            return FileIOUtils.writeFileFromIS(copy, in) ? copy : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
