/*
 * Wraps a media scanner connection so that constructing a Scanner is all a caller does to get one
 * file scanned. The constructor connects at once, the connected callback starts the scan of path,
 * and the completion callback disconnects, so each Scanner serves one file over one connection.
 */
package com.brinelin.imageeditlibrary.editimage.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media store helpers.
 */
public final class MediaHelper {

    /**
     * Asks the media scanner to scan one file as soon as it is created, then lets go of the
     * scanner.
     */
    public static final class Scanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection connection;
        private final String path;

        public Scanner(Context context, String path) {
            this.path = path;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file's extension.
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }
}
