/*
 * Saves a bitmap as a PNG under the public DCIM directory on a background thread while the
 * activity's loading modal is shown. On success it opens the share screen with the saved path,
 * records the file in the media store and asks the media scanner to index it; on failure it shows
 * an error toast. The activity is held weakly, and the saved path passes from the background step
 * to the completion step through a field.
 */
package com.jalrevik;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.base.common.R;
import com.base.common.ShareActivity;
import com.base.common.helper.AppQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SaveImageTask extends AsyncTask {
    private File savedFile;
    /**
     * Second-resolution timestamp used in the file names.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private String savedPath;
    private final WeakReference<CutOutActivity> activityRef;

    SaveImageTask(CutOutActivity cutOutActivity) {
        activityRef = new WeakReference<>(cutOutActivity);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activityRef.get().loadingModal.setVisibility(View.VISIBLE);
    }

    /**
     * Expects the bitmap as the first parameter.
     */
    protected final Object doInBackground(Object[] bitmapArr) {
        return saveBitmap((Bitmap) bitmapArr[0]);
    }

    protected final void onPostExecute(Object pair) {

        Pair<File, Exception> exceptionPair = (Pair<File, Exception>) pair;

        super.onPostExecute(exceptionPair);
        final CutOutActivity activity = activityRef.get();
        // The activity may have been collected while saving; if so, nothing is shown.
        if (activity == null) {
            return;
        }
        activity.loadingModal.setVisibility(View.INVISIBLE);
        // A non-null file means the PNG was written; any other result ends in the error toast.
        if (exceptionPair.first != null) {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("enter_from_camera", false);
            intent.putExtra("extra_output", savedPath);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
            final Context context = activity;
            final String path = savedPath;
            try {
                if (TextUtils.isEmpty(path) || context == null) {
                    return;
                }
                ContentValues values = new ContentValues(2);
                String guessedExtension = "";
                int dotIndex;
                // The extension is whatever follows the last dot: "/a/IMG_x.png" gives "png" and
                // the type image/png, while a path with no dot or a trailing dot falls back to
                // image/jpeg.
                if (path != null && path.length() > 0) {
                    dotIndex = path.lastIndexOf('.');
                    if (dotIndex >= 0 && dotIndex < path.length() - 1) {
                        guessedExtension = path.substring(dotIndex + 1);
                    }
                }
                values.put("mime_type", "image/" + (TextUtils.isEmpty(guessedExtension) ? "jpeg" : guessedExtension));
                values.put("_data", path);
                // Failures while registering or scanning are swallowed, since the share screen has
                // already been opened.
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                new ScanNotifier(context, path);
                return;
            } catch (Exception ingore) {
                return;
            }

        }
        ToastUtil.makeText(activity, "Error!").show();
    }


    /**
     * Connects to the media scanner, scans the one file once connected and disconnects when the
     * scan completes.
     */
    final class ScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private String path;

        public ScanNotifier(Context context, String filePath) {
            path = filePath;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        public final void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        public final void onScanCompleted(String s, Uri uri) {
            connection.disconnect();
        }
    }

    private Pair<File, Exception> saveBitmap(Bitmap... bitmaps) {
        try {
            if (bitmaps[0] != null) {
                // The DCIM subfolder, Camera or Camera Selfie, depends on the app setting; the
                // file is named IMG_ plus the timestamp, with a .png extension.
                if (AppQuery.useDcimCameraFolder()) {
                    savedPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png")
                            .getPath();
                } else {
                    savedPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date())
                                    + ".png").getPath();
                }
                savedFile = new File(savedPath);
                // Creates the folder if needed before the stream is opened.
                savedFile.getParentFile().mkdirs();
                Activity activity = activityRef.get();
                File file = savedFile;
                Bitmap bitmap = bitmaps[0];
                try {
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG ignores the quality value; a false result counts as failure with no
                    // exception.
                    boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    if (!written) {
                        return new Pair<>(null, null);
                    }
                    // The scan request goes through LocalBroadcastManager, which delivers only to
                    // receivers registered in this app.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } catch (Exception e2) {
                    return new Pair<>(null, e2);
                }

                // Only this path returns a file; every failure returns null as first.
                return new Pair<>(savedFile, null);
            }
            return new Pair<>(null, null);
        } catch (Exception e3) {
            return new Pair<>(null, null);
        }
    }
}
