/*
 * Keeps five sticker catalogs (glasses, scenes, frames, summer and new) as static lists of paired
 * cn/us URLs plus an expected count, filled from local SQLite tables or, when a table is empty,
 * from a remote JSON endpoint. checkUpdate runs at most once per day and fetches a manifest whose
 * per-catalog flags drop and recreate tables. An emptied table makes the matching load method
 * fetch that catalog again on its next call. Each load method serves rows already stored.
 * Otherwise it starts an OkGo request whose callback refills the lists and writes them back only
 * when every parsed list has exactly the advertised length. useTestServer chooses between two
 * endpoint sets. Network results arrive later in callbacks, so the lists can still be empty, or be
 * refilled, after a load method has returned.
 */
package com.camera.function.main.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.base.common.helper.DesCrypto;
import com.base.common.helper.RateHelper;
import com.bestselfie.sticker.R;
import com.camera.function.main.db.DatabaseManager;
import com.camera.function.main.service.NotificationJobService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StickerSyncManager {
    public static boolean initialized = false;
    /**
     * Read at call time by checkUpdate and every load method to pick the test or production
     * endpoint, so changing it affects only requests started afterwards.
     */
    public static boolean useTestServer;

    /**
     * Starts at 1 and is overwritten by the versionCode field of each update manifest; any value
     * above 1 posts the upgrade notification.
     */
    private static int remoteVersionCode = 1;
    /**
     * The cn and us lists of each catalog are parallel: index i in both holds the two URLs of the
     * same item, taken from one table row or from the same position in the two JSON arrays.
     */
    public static ArrayList<String> glassesCnUrls = new ArrayList<>();
    public static ArrayList<String> glassesUsUrls = new ArrayList<>();
    /**
     * Expected item count: 15 by default, restored on a failed request or no network. After a
     * database read it holds the size column of the last row read, and after a fetch it holds the
     * server's url_length.
     */
    public static int glassesCount = 15;

    public static ArrayList<String> scenesCnUrls = new ArrayList<>();
    public static ArrayList<String> scenesUsUrls = new ArrayList<>();
    /**
     * Same role as glassesCount for scenes; the default and fallback value is 22.
     */
    public static int scenesCount = 22;

    public static ArrayList<String> framesCnUrls = new ArrayList<>();
    public static ArrayList<String> framesUsUrls = new ArrayList<>();
    /**
     * Same role for frames; the default and fallback value is 15.
     */
    public static int framesCount = 15;

    public static ArrayList<String> summerCnUrls = new ArrayList<>();
    public static ArrayList<String> summerUsUrls = new ArrayList<>();
    /**
     * Same role for the summer catalog; the default and fallback value is 20.
     */
    public static int summerCount = 20;

    public static ArrayList<String> newCnUrls = new ArrayList<>();
    public static ArrayList<String> newUsUrls = new ArrayList<>();
    /**
     * Thumbnail lists of the new catalog, parallel by index with newCnUrls and newUsUrls, so entry
     * i of all four lists describes one item.
     */
    public static ArrayList<String> newCnThumbnails = new ArrayList<>();
    public static ArrayList<String> newUsThumbnails = new ArrayList<>();
    /**
     * Default and fallback count for the new catalog is 25.
     */
    public static int newCount = 25;
    /**
     * Taken from the server's show_red_point_count and stored in every new_table row; it falls
     * back to 0 whenever the fetch fails or no network is found.
     */
    public static int newRedPointCount = 0;
    public static String pendingUrl;

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable result. Every request in this class is skipped when this
     * returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Requests the update manifest when more than a day has passed since the last attempt. The
     * manifest can drop and recreate catalog tables, store a package name, pass a title to
     * RateHelper and post an upgrade notification. Every exception thrown on the calling thread is
     * swallowed, so a failure here never reaches the caller.
     */
    public static void checkUpdate(final Context context) {
        try {
            long time = System.currentTimeMillis();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key defaults to 0, so on first run the elapsed time is the whole epoch and
            // the check always goes ahead.
            long requestTime = preferences.getLong("sticker_request_time", 0L);
            // at most one request per day
            int timeStickerUpdate = 24 * 60 * 60;
            // Milliseconds are turned into whole seconds. For example, a last request 25 hours ago
            // gives 90000, which is greater than 86400, so the check runs. A request 23 hours ago
            // gives 82800, so the check is skipped. If the clock moves backwards the result is
            // negative and the check waits until a full day has passed again.
            long betweenTime = (time - requestTime) / 1000;
            if (betweenTime > timeStickerUpdate) {
                // The database is opened before the request and held in a final local so that the
                // asynchronous callback can drop and recreate tables on it later.
                final SQLiteDatabase database = DatabaseManager.getHelper(context).getWritableDatabase();
                if (useTestServer) {
                    // Without a network no request is made, but the timestamp below is still
                    // written, so the next attempt waits another full day.
                    if (isNetworkAvailable(context)) {
                        // The endpoint URL is stored encrypted and decrypted by DesCrypto just
                        // before the GET request; the response body arrives as a String in
                        // onSuccess.
                        OkGo.<String>get(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzBB9JEsBpUCBjLQa4Av7j3U/qAjvxgQn0A3Spf9poBSo"))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Object responseObj = response.body();
                                        String responseString = responseObj.toString();

                                        if (responseString != null) {
                                            try {
                                                // All eight keys are read with getString before
                                                // anything changes. A missing key throws
                                                // JSONException, which is caught below, so in that
                                                // case no preference, table or version is touched.
                                                JSONObject jsonObject = new JSONObject(responseString);
                                                String updateGlasses = jsonObject.getString("update_glasses");
                                                String updateScenes = jsonObject.getString("update_scenes");
                                                String updateFrame = jsonObject.getString("update_frame");
                                                String updateNew = jsonObject.getString("update_new");
                                                String updateSummer = jsonObject.getString("update_summer");
                                                String packageName = jsonObject.getString("update_name");
                                                String targetName = jsonObject.getString("t_name");
                                                String code = jsonObject.getString("versionCode");

                                                // Integer.valueOf throws NumberFormatException for a
                                                // non-numeric versionCode. Only JSONException is
                                                // caught in this callback, and the outer try in
                                                // checkUpdate has already returned.
                                                remoteVersionCode = Integer.valueOf(code);

                                                SharedPreferences sharedPrefer = PreferenceManager.getDefaultSharedPreferences(context);
                                                // The reported package name is saved under s_p_k_n
                                                // whatever its value, before any table work, so it
                                                // is kept even if later steps fail.
                                                sharedPrefer.edit().putString("s_p_k_n", packageName).apply();

                                                // Only the exact string "true" triggers a reset.
                                                // Dropping and recreating leaves glasses_table
                                                // empty, and that empty table is the signal
                                                // loadGlasses uses to fetch the catalog again.
                                                if (updateGlasses.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS glasses_table");
                                                    database.execSQL(DatabaseManager.CREATE_GLASSES_TABLE);
                                                }

                                                // Resets scenes_table the same way, so the next
                                                // loadScenes call finds no rows and downloads scenes
                                                // again.
                                                if (updateScenes.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS scenes_table");
                                                    database.execSQL(DatabaseManager.CREATE_SCENES_TABLE);
                                                }

                                                // Resets frame_table, which loadFrames reads; the
                                                // next load fetches frames again.
                                                if (updateFrame.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS frame_table");
                                                    database.execSQL(DatabaseManager.CREATE_FRAME_TABLE);
                                                }

                                                // Resets new_table, which holds the new catalog
                                                // together with its thumbnails and red-point count.
                                                if (updateNew.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS new_table");
                                                    database.execSQL(DatabaseManager.CREATE_NEW_TABLE);
                                                }

                                                // Resets summer_table so loadSummer fetches the
                                                // summer catalog again.
                                                if (updateSummer.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS summer_table");
                                                    database.execSQL(DatabaseManager.CREATE_SUMMER_TABLE);
                                                }

                                                // targetName is passed to RateHelper only when the
                                                // manifest names this app's own package; for any
                                                // other package it is ignored.
                                                if (packageName.equals(context.getPackageName())) {
                                                    RateHelper.saveTitle(context, targetName);
                                                }

                                                // With the notification id fixed at 2, a repeated
                                                // daily check replaces the previous upgrade
                                                // notification instead of adding a second one.
                                                if (remoteVersionCode > 1) showNewVersion(context);
                                            } catch (JSONException ignore) {
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    // Production branch: the same manifest handling as the test branch, only
                    // against a different encrypted endpoint.
                    if (isNetworkAvailable(context)) {
                        OkGo.<String>get(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ2d2rtOtjXD/hv5BvTZIxnCVKMr2nXbilrgpiuVAnw0Oy0ZxLNK7pNJ"))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Object responseObj = response.body();
                                        String responseString = responseObj.toString();

                                        if (responseString != null) {
                                            try {
                                                // As in the test branch, every field is read first,
                                                // so a missing key aborts the whole update with no
                                                // side effects.
                                                JSONObject jsonObject = new JSONObject(responseString);
                                                String updateGlasses = jsonObject.getString("update_glasses");
                                                String updateScenes = jsonObject.getString("update_scenes");
                                                String updateFrame = jsonObject.getString("update_frame");
                                                String updateNew = jsonObject.getString("update_new");
                                                String updateSummer = jsonObject.getString("update_summer");
                                                String packageName = jsonObject.getString("update_name");
                                                String targetName = jsonObject.getString("t_name");
                                                String code = jsonObject.getString("versionCode");

                                                // The shared static version is replaced by the
                                                // production server's value, which decides the
                                                // notification below.
                                                remoteVersionCode = Integer.valueOf(code);

                                                SharedPreferences sharedPrefer = PreferenceManager.getDefaultSharedPreferences(context);
                                                sharedPrefer.edit().putString("s_p_k_n", packageName).apply();

                                                // Each of the five flags works independently; a
                                                // manifest can reset any subset of the catalog
                                                // tables in one response.
                                                if (updateGlasses.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS glasses_table");
                                                    database.execSQL(DatabaseManager.CREATE_GLASSES_TABLE);
                                                }

                                                if (updateScenes.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS scenes_table");
                                                    database.execSQL(DatabaseManager.CREATE_SCENES_TABLE);
                                                }

                                                if (updateFrame.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS frame_table");
                                                    database.execSQL(DatabaseManager.CREATE_FRAME_TABLE);
                                                }

                                                if (updateNew.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS new_table");
                                                    database.execSQL(DatabaseManager.CREATE_NEW_TABLE);
                                                }

                                                if (updateSummer.equals("true")) {
                                                    database.execSQL("DROP TABLE IF EXISTS summer_table");
                                                    database.execSQL(DatabaseManager.CREATE_SUMMER_TABLE);
                                                }

                                                // The saved title depends on an exact match between
                                                // the manifest's package name and
                                                // Context.getPackageName().
                                                if (packageName.equals(context.getPackageName())) {
                                                    RateHelper.saveTitle(context, targetName);
                                                }

                                                // Any versionCode greater than 1 counts as a newer
                                                // version; the installed version is not compared.
                                                if (remoteVersionCode > 1) showNewVersion(context);
                                            } catch (JSONException ignore) {
                                            }
                                        }
                                    }
                                });
                    }
                }
                // The timestamp is written right after the request is queued, not when it
                // succeeds, so a failed or offline attempt still uses up the day's slot.
                SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
                prefer.edit().putLong("sticker_request_time", System.currentTimeMillis()).apply();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Posts notification id 2 saying a new version exists. Tapping it starts
     * NotificationJobService with action update_version. The builder calls differ by API level
     * because channels exist only from Android O and full-screen intents are used only from
     * Lollipop.
     */
    private static void showNewVersion(Context context) {
        NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification is only shown on an existing channel. Creating a
        // channel with an id that already exists does not add a second channel, so calling this on
        // every post is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("com_one_s20_camera_version", "Version update", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // Prepare intent which is triggered if the
        // notification is selected

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The same intent is built in all three branches. The action string is what the
            // service receives to tell this notification apart from others.
            Intent intent = new Intent(context, NotificationJobService.class);
            intent.setAction("update_version");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // replaces its extras, so repeated posts do not create new PendingIntents.
            PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // build notification
            NotificationCompat.Builder n = new NotificationCompat.Builder(context, "com_one_s20_camera_version");
            n.setSmallIcon(R.drawable.notification_status_bar_icon);
            // The second argument marks the full-screen intent as high priority, so the system may
            // show it as a heads-up or full-screen alert instead of only in the shade.
            n.setFullScreenIntent(pIntent, true);
            n.setCategory("msg");
            n.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            n.setWhen(System.currentTimeMillis());
            n.setAutoCancel(true);
            n.setContentTitle("Camera Selfie");
            n.setContentText("A new version was found, please upgrade>>");
            n.setContentIntent(pIntent);
            // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
            n.setDefaults(NotificationCompat.DEFAULT_ALL);

            // The fixed id means a later call replaces this notification rather than stacking a
            // new one; autoCancel removes it once tapped.
            mNotificationManager.notify(2, n.build());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, NotificationJobService.class);
            intent.setAction("update_version");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // build notification
            NotificationCompat.Builder n = new NotificationCompat.Builder(context);
            n.setSmallIcon(R.drawable.notification_status_bar_icon);
            n.setFullScreenIntent(pIntent, true);
            n.setCategory("msg");
            n.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            n.setWhen(System.currentTimeMillis());
            n.setAutoCancel(true);
            n.setContentTitle("Camera Selfie");
            n.setContentText("A new version was found, please upgrade>>");
            n.setContentIntent(pIntent);
            n.setDefaults(NotificationCompat.DEFAULT_ALL);
            // 2 is NotificationCompat.PRIORITY_MAX, the highest priority level available before
            // channels existed.
            n.setPriority(2);

            mNotificationManager.notify(2, n.build());
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            // Below Lollipop the launcher icon is decoded without any options and no full-screen
            // intent or category is set; only the content intent opens the service.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

            Intent intent = new Intent(context, NotificationJobService.class);
            intent.setAction("update_version");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // build notification
            NotificationCompat.Builder n = new NotificationCompat.Builder(context);
            n.setSmallIcon(R.drawable.notification_status_bar_icon);
            n.setLargeIcon(icon);
            n.setWhen(System.currentTimeMillis());
            n.setAutoCancel(true);
            n.setContentTitle("Camera Selfie");
            n.setContentText("A new version was found, please upgrade>>");
            n.setContentIntent(pIntent);
            n.setDefaults(NotificationCompat.DEFAULT_ALL);
            // Maximum priority again, which on these older versions affects the notification's
            // place in the shade.
            n.setPriority(2);

            mNotificationManager.notify(2, n.build());
        }
    }

    /**
     * Fills the glasses lists from glasses_table when it has rows. Otherwise it starts a download
     * whose callback refills the lists and saves them as rows. Any exception on the calling
     * thread, including a missing column, is swallowed.
     */
    public static void loadGlasses(Context context) {
        try {
            SQLiteDatabase database = DatabaseManager.getHelper(context).getWritableDatabase();
            // All rows and columns are selected with no ordering clause, so list order follows the
            // order SQLite returns the rows.
            Cursor cursor = database.query("glasses_table", null, null, null, null, null, null, null);
            if (cursor != null) {
                // The lists are cleared only when rows exist. With an empty table the previous
                // contents stay until the network callback clears them.
                if (cursor.getCount() > 0) {
                    glassesCnUrls.clear();
                    glassesUsUrls.clear();
                    while (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // missing; the catch at the end of the method swallows it, leaving the
                        // lists partly filled.
                        int Size = cursor.getInt(cursor.getColumnIndexOrThrow("glasses_size"));
                        String cnUrls = cursor.getString(cursor.getColumnIndexOrThrow("glasses_cn_url"));
                        String usUrls = cursor.getString(cursor.getColumnIndexOrThrow("glasses_us_url"));
                        // Every saved row carries the same size, so overwriting it on each row
                        // simply ends with that value.
                        glassesCount = Size;
                        glassesCnUrls.add(cnUrls);
                        glassesUsUrls.add(usUrls);
                    }
                    cursor.close();
                } else {
                    // The cursor is closed before the asynchronous request, because the callback
                    // does not use it and would outlive this method.
                    cursor.close();
                    if (useTestServer) {
                        if (isNetworkAvailable(context)) {
                            // On success the callback fills and saves the lists; on error it
                            // resets them. It runs after loadGlasses has already returned.
                            OkGo.<String>get(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJqdEJeodusN2ODrn/hiOGbnXHtFod1iu0VHUNKNHvbewYIm7mNCKrzE")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            // The lists are emptied before parsing, so a parse
                                            // failure part way through leaves them empty or partly
                                            // filled rather than holding old data.
                                            glassesCnUrls.clear();
                                            glassesUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            // A non-numeric url_length throws
                                            // NumberFormatException, which is caught by the
                                            // RuntimeException handler below along with the JSON
                                            // errors.
                                            glassesCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            // The length of the cn array also bounds the us loop.
                                            // If us_urls is shorter, getJSONObject throws
                                            // JSONException, leaving the cn list full and the us
                                            // list partly filled.
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                // Each array element is an object holding one key
                                                // named by its 1-based position, so element 0 is
                                                // read with key glasses_1 and element 14 with
                                                // glasses_15.
                                                String url = cnJsonObj.getString("glasses_" + (i + 1));
                                                glassesCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("glasses_" + (i + 1));
                                                glassesUsUrls.add(url);
                                            }

                                            // Rows are saved only when both lists match the
                                            // advertised count. For example, url_length 15 with 14
                                            // entries keeps the 14 in memory but saves nothing, so
                                            // the next load fetches again.
                                            if (glassesCnUrls.size() == glassesCount && glassesUsUrls.size() == glassesCount) {
                                                for (int i = 0; i < glassesCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    // Each row repeats the total count; that repetition
                                                    // is what lets the database branch recover
                                                    // glassesCount from any row.
                                                    values.put("glasses_size", glassesCount);
                                                    values.put("glasses_cn_url", glassesCnUrls.get(i));
                                                    values.put("glasses_us_url", glassesUsUrls.get(i));
                                                    // Rows are inserted one by one with no transaction.
                                                    // An exception part way through leaves some rows
                                                    // saved, and a non-empty table is later served as it
                                                    // stands.
                                                    database.insert("glasses_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                // A failed request empties both lists and restores the default
                                // count of 15, leaving the table empty so the next call tries
                                // again.
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    glassesCnUrls.clear();
                                    glassesUsUrls.clear();
                                    glassesCount = 15;
                                }
                            });
                        } else {
                            // Offline with an empty table, only the count is reset; the lists keep
                            // whatever they already held.
                            glassesCount = 15;
                        }
                    } else {
                        // Production endpoint; the parsing, size check and saving below match the
                        // test-server branch exactly.
                        if (isNetworkAvailable(context)) {
                            OkGo.<String>get(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ14reG6tvvvO6oyviBkvzhtX95l2dKKquX4JJ17+dCV/ELzv1icfriF")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            glassesCnUrls.clear();
                                            glassesUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            // The server's count replaces the default before any
                                            // array is read, and it stays even if parsing fails
                                            // later.
                                            glassesCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            // As in the test branch, the cn array's length drives
                                            // both loops, so the two arrays must be the same
                                            // length.
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                String url = cnJsonObj.getString("glasses_" + (i + 1));
                                                glassesCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("glasses_" + (i + 1));
                                                glassesUsUrls.add(url);
                                            }

                                            // Both lists must equal the declared count before
                                            // anything is written, which keeps the table from
                                            // being left with a count that does not match its
                                            // rows.
                                            if (glassesCnUrls.size() == glassesCount && glassesUsUrls.size() == glassesCount) {
                                                for (int i = 0; i < glassesCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("glasses_size", glassesCount);
                                                    values.put("glasses_cn_url", glassesCnUrls.get(i));
                                                    values.put("glasses_us_url", glassesUsUrls.get(i));
                                                    database.insert("glasses_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                // On error the lists are cleared and the count returns to 15, the
                                // same fallback as the test-server branch.
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    glassesCnUrls.clear();
                                    glassesUsUrls.clear();
                                    glassesCount = 15;
                                }
                            });
                        } else {
                            // Offline fallback for the production branch; nothing is fetched and
                            // the table stays empty for a later attempt.
                            glassesCount = 15;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignore) {
        } catch (Exception ignore) {
        }
    }

    /**
     * Same cache-or-download flow as loadGlasses, applied to scenes_table. Its JSON keys are
     * scenes_1 to scenes_n and its fallback count is 22.
     */
    public static void loadScenes(Context context) {
        try {
            SQLiteDatabase database = DatabaseManager.getHelper(context).getWritableDatabase();
            // An unordered read of every stored scene row; a non-empty result means no request is
            // made.
            Cursor cursor = database.query("scenes_table", null, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    scenesCnUrls.clear();
                    scenesUsUrls.clear();
                    while (cursor.moveToNext()) {
                        int Size = cursor.getInt(cursor.getColumnIndexOrThrow("scenes_size"));
                        String cnUrls = cursor.getString(cursor.getColumnIndexOrThrow("scenes_cn_url"));
                        String usUrls = cursor.getString(cursor.getColumnIndexOrThrow("scenes_us_url"));
                        // scenesCount ends as the size stored in the last row, which is the same
                        // in every row saved by this class.
                        scenesCount = Size;
                        scenesCnUrls.add(cnUrls);
                        scenesUsUrls.add(usUrls);
                    }
                    cursor.close();
                } else {
                    // The cursor is closed first, because only the network path follows and it
                    // never reads the cursor.
                    cursor.close();
                    if (useTestServer) {
                        if (isNetworkAvailable(context)) {
                            // Test endpoint for scenes; its callback parses url_length, cn_url and
                            // us_urls just like the glasses callback.
                            OkGo.<String>get(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzMfEAaDb1mt1X95l2dKKquXI9Phuj6/RnOJDaBJf1NOM")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            // Both lists are cleared before parsing, so readers
                                            // see empty lists until the loops below refill them.
                                            scenesCnUrls.clear();
                                            scenesUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            scenesCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            // The cn array's length bounds both loops; a shorter
                                            // us_urls array throws JSONException, leaving the
                                            // lists unequal in length.
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                // Keys are 1-based and prefixed scenes_, so index 0
                                                // reads scenes_1.
                                                String url = cnJsonObj.getString("scenes_" + (i + 1));
                                                scenesCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("scenes_" + (i + 1));
                                                scenesUsUrls.add(url);
                                            }

                                            // With the default count of 22, the rows are saved
                                            // only if the server sends url_length 22 and exactly
                                            // 22 entries in each array.
                                            if (scenesCnUrls.size() == scenesCount && scenesUsUrls.size() == scenesCount) {
                                                for (int i = 0; i < scenesCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("scenes_size", scenesCount);
                                                    values.put("scenes_cn_url", scenesCnUrls.get(i));
                                                    values.put("scenes_us_url", scenesUsUrls.get(i));
                                                    database.insert("scenes_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // On a failed request the lists are emptied and the count goes
                                    // back to 22.
                                    super.onError(response);
                                    scenesCnUrls.clear();
                                    scenesUsUrls.clear();
                                    scenesCount = 22;
                                }
                            });
                        } else {
                            // No network: only the count is reset and the table stays empty, so
                            // the next call tries again.
                            scenesCount = 22;
                        }
                    } else {
                        if (isNetworkAvailable(context)) {
                            // Production endpoint for scenes, handled in the same way as the test
                            // branch.
                            OkGo.<String>get(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1VMFNhhO3/A1Tcnv0HlqvQ3wlMW6leYHWw364VZKWzN7h1ETmftdNe")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            scenesCnUrls.clear();
                                            scenesUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            // Non-numeric url_length ends parsing through the
                                            // RuntimeException catch; the lists are already empty
                                            // by then.
                                            scenesCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                String url = cnJsonObj.getString("scenes_" + (i + 1));
                                                scenesCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("scenes_" + (i + 1));
                                                scenesUsUrls.add(url);
                                            }

                                            // Persisting only on an exact match keeps the stored
                                            // size column equal to the number of stored rows.
                                            if (scenesCnUrls.size() == scenesCount && scenesUsUrls.size() == scenesCount) {
                                                for (int i = 0; i < scenesCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("scenes_size", scenesCount);
                                                    values.put("scenes_cn_url", scenesCnUrls.get(i));
                                                    values.put("scenes_us_url", scenesUsUrls.get(i));
                                                    // One insert per item; each row repeats scenesCount
                                                    // so the database branch can restore it.
                                                    database.insert("scenes_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    scenesCnUrls.clear();
                                    scenesUsUrls.clear();
                                    // Error fallback for production scenes, the same as in the
                                    // test branch.
                                    scenesCount = 22;
                                }
                            });
                        } else {
                            scenesCount = 22;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignore) {
        } catch (Exception ignore) {
        }
    }

    /**
     * Same flow as loadGlasses for frame_table. Columns and JSON keys use the singular frame_
     * prefix, and the fallback count is 15.
     */
    public static void loadFrames(Context context) {
        try {
            SQLiteDatabase database = DatabaseManager.getHelper(context).getWritableDatabase();
            // The table is named frame_table while the fields use the plural frames; both names
            // appear in checkUpdate's reset as well.
            Cursor cursor = database.query("frame_table", null, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    framesCnUrls.clear();
                    framesUsUrls.clear();
                    while (cursor.moveToNext()) {
                        int Size = cursor.getInt(cursor.getColumnIndexOrThrow("frame_size"));
                        String cnUrls = cursor.getString(cursor.getColumnIndexOrThrow("frame_cn_url"));
                        String usUrls = cursor.getString(cursor.getColumnIndexOrThrow("frame_us_url"));
                        // After the loop the count equals the last row's frame_size.
                        framesCount = Size;
                        framesCnUrls.add(cnUrls);
                        framesUsUrls.add(usUrls);
                    }
                    cursor.close();
                } else {
                    cursor.close();
                    if (useTestServer) {
                        if (isNetworkAvailable(context)) {
                            // Test endpoint for frames; its parsing matches the other catalogs
                            // apart from the frame_ key prefix.
                            OkGo.<String>get(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpiNmqgZ9uPrhCXV7CQ99XM3wlMW6leYHUWEUyHf1gJ3gap8qioxMBg")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            // The lists are cleared up front, so stale frames are
                                            // never mixed with new ones.
                                            framesCnUrls.clear();
                                            framesUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            framesCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            // The cn_url length governs both loops; the us_urls
                                            // array must have at least as many entries.
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                // Element i is read with key frame_(i+1), for
                                                // example frame_1 for the first element.
                                                String url = cnJsonObj.getString("frame_" + (i + 1));
                                                framesCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("frame_" + (i + 1));
                                                framesUsUrls.add(url);
                                            }

                                            // Nothing is written unless both lists hold exactly
                                            // framesCount entries.
                                            if (framesCnUrls.size() == framesCount && framesUsUrls.size() == framesCount) {
                                                for (int i = 0; i < framesCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("frame_size", framesCount);
                                                    values.put("frame_cn_url", framesCnUrls.get(i));
                                                    values.put("frame_us_url", framesUsUrls.get(i));
                                                    database.insert("frame_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // A failed request empties the frame lists and restores 15.
                                    super.onError(response);
                                    framesCnUrls.clear();
                                    framesUsUrls.clear();
                                    framesCount = 15;
                                }
                            });
                        } else {
                            // Offline fallback: only the count is reset to 15.
                            framesCount = 15;
                        }
                    } else {
                        if (isNetworkAvailable(context)) {
                            // Production endpoint for frames, processed the same way as the test
                            // branch.
                            OkGo.<String>get(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0bhtaiDaUPIZ/GYDXfIztMct6VBAFguC/scqgtW4qGUQ3Spf9poBSo")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            framesCnUrls.clear();
                                            framesUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            // url_length becomes framesCount before the arrays are
                                            // parsed and stays even if parsing fails.
                                            framesCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                String url = cnJsonObj.getString("frame_" + (i + 1));
                                                framesCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("frame_" + (i + 1));
                                                framesUsUrls.add(url);
                                            }

                                            // The size check applies here too; a mismatch keeps
                                            // the parsed lists in memory only.
                                            if (framesCnUrls.size() == framesCount && framesUsUrls.size() == framesCount) {
                                                for (int i = 0; i < framesCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("frame_size", framesCount);
                                                    values.put("frame_cn_url", framesCnUrls.get(i));
                                                    values.put("frame_us_url", framesUsUrls.get(i));
                                                    database.insert("frame_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    framesCnUrls.clear();
                                    framesUsUrls.clear();
                                    // Error fallback for production frames.
                                    framesCount = 15;
                                }
                            });
                        } else {
                            framesCount = 15;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignore) {
        } catch (Exception ignore) {
        }
    }

    /**
     * Same flow for summer_table with summer_ keys and a fallback count of 20.
     */
    public static void loadSummer(Context context) {
        try {
            SQLiteDatabase database = DatabaseManager.getHelper(context).getWritableDatabase();
            // A non-empty table means the lists are served from the database and no request is
            // made.
            Cursor cursor = database.query("summer_table", null, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    summerCnUrls.clear();
                    summerUsUrls.clear();
                    while (cursor.moveToNext()) {
                        int Size = cursor.getInt(cursor.getColumnIndexOrThrow("summer_size"));
                        String cnUrls = cursor.getString(cursor.getColumnIndexOrThrow("summer_cn_url"));
                        String usUrls = cursor.getString(cursor.getColumnIndexOrThrow("summer_us_url"));
                        // The count is restored from the summer_size column, the same in every
                        // saved row.
                        summerCount = Size;
                        summerCnUrls.add(cnUrls);
                        summerUsUrls.add(usUrls);
                    }
                    cursor.close();
                } else {
                    cursor.close();
                    if (useTestServer) {
                        if (isNetworkAvailable(context)) {
                            // Test endpoint for the summer catalog; the callback follows the same
                            // parse, check and save steps.
                            OkGo.<String>get(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzJL/VykBTqy/X95l2dKKquXhq5B1cKf9f+JDaBJf1NOM"))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Object responseObj = response.body();
                                            String responseString = responseObj.toString();

                                            if (responseString != null) {
                                                try {
                                                    // Clearing before parsing means a failure leaves the
                                                    // lists empty or short, never holding old items.
                                                    summerCnUrls.clear();
                                                    summerUsUrls.clear();
                                                    JSONObject jsonObject = new JSONObject(responseString);
                                                    String count = jsonObject.getString("url_length");
                                                    summerCount = Integer.valueOf(count);
                                                    JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                                    // The cn_url length decides how many entries are
                                                    // read from both arrays.
                                                    int length = cnJsonArr.length();
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                        String url = cnJsonObj.getString("summer_" + (i + 1));
                                                        summerCnUrls.add(url);
                                                    }

                                                    JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                        String url = usJsonObj.getString("summer_" + (i + 1));
                                                        summerUsUrls.add(url);
                                                    }

                                                    // For example, url_length 20 with 20 cn and 20 us
                                                    // entries saves 20 rows, each with summer_size 20.
                                                    if (summerCnUrls.size() == summerCount && summerUsUrls.size() == summerCount) {
                                                        for (int i = 0; i < summerCount; i++) {
                                                            ContentValues values = new ContentValues();
                                                            values.put("summer_size", summerCount);
                                                            values.put("summer_cn_url", summerCnUrls.get(i));
                                                            values.put("summer_us_url", summerUsUrls.get(i));
                                                            database.insert("summer_table", null, values);
                                                        }
                                                    }
                                                } catch (JSONException ignore) {
                                                } catch (RuntimeException ignore) {
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // On error the summer lists are cleared and the count
                                            // returns to 20.
                                            super.onError(response);
                                            summerCnUrls.clear();
                                            summerUsUrls.clear();
                                            summerCount = 20;
                                        }
                                    });
                        } else {
                            // Offline with an empty table: only the count is reset.
                            summerCount = 20;
                        }
                    } else {
                        if (isNetworkAvailable(context)) {
                            // Production endpoint for the summer catalog, handled like the test
                            // branch.
                            OkGo.<String>get(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ3d+i7gQtlOhuUl/pgLZ1Vf3wlMW6leYHU2Z/acz65SZLh1ETmftdNe")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            summerCnUrls.clear();
                                            summerUsUrls.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            // A non-numeric url_length is caught by the
                                            // RuntimeException handler, leaving the lists empty.
                                            summerCount = Integer.valueOf(count);
                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            int length = cnJsonArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                String url = cnJsonObj.getString("summer_" + (i + 1));
                                                summerCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("summer_" + (i + 1));
                                                summerUsUrls.add(url);
                                            }

                                            // Rows are saved only when both lists match
                                            // summerCount exactly.
                                            if (summerCnUrls.size() == summerCount && summerUsUrls.size() == summerCount) {
                                                for (int i = 0; i < summerCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("summer_size", summerCount);
                                                    values.put("summer_cn_url", summerCnUrls.get(i));
                                                    values.put("summer_us_url", summerUsUrls.get(i));
                                                    database.insert("summer_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    summerCnUrls.clear();
                                    summerUsUrls.clear();
                                    // Error fallback for the production summer catalog.
                                    summerCount = 20;
                                }
                            });
                        } else {
                            summerCount = 20;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignore) {
        } catch (Exception ignore) {
        }
    }

    /**
     * Loads the new catalog: four parallel lists (cn/us URLs and cn/us thumbnails) plus a count
     * and a red-point count. It reads new_table if it has rows, and otherwise downloads the
     * catalog and saves it when all four lists match the advertised count.
     */
    public static void loadNew(Context context) {
        try {
            SQLiteDatabase database = DatabaseManager.getHelper(context).getWritableDatabase();
            Cursor cursor = database.query("new_table", null, null, null, null, null, null, null);
            if (cursor != null) {
                // All four lists are cleared together so they stay aligned by index as rows are
                // appended.
                if (cursor.getCount() > 0) {
                    newCnUrls.clear();
                    newUsUrls.clear();
                    newCnThumbnails.clear();
                    newUsThumbnails.clear();
                    while (cursor.moveToNext()) {
                        int Size = cursor.getInt(cursor.getColumnIndexOrThrow("new_size"));
                        // Every row stores the same red-point count, so the last row's value is as
                        // good as any.
                        int redPoint = cursor.getInt(cursor.getColumnIndexOrThrow("new_red_point_count"));
                        String cnUrls = cursor.getString(cursor.getColumnIndexOrThrow("new_cn_url"));
                        String usUrls = cursor.getString(cursor.getColumnIndexOrThrow("new_us_url"));
                        String cnPreview = cursor.getString(cursor.getColumnIndexOrThrow("new_cn_thumbnail"));
                        String usPreview = cursor.getString(cursor.getColumnIndexOrThrow("new_us_thumbnail"));
                        newCount = Size;
                        newRedPointCount = redPoint;
                        newCnUrls.add(cnUrls);
                        newUsUrls.add(usUrls);
                        newCnThumbnails.add(cnPreview);
                        newUsThumbnails.add(usPreview);
                    }
                    cursor.close();
                } else {
                    // The cursor is closed before the request, since the asynchronous callback
                    // does not use it.
                    cursor.close();
                    if (useTestServer) {
                        if (isNetworkAvailable(context)) {
                            // Test endpoint for the new catalog; its response carries thumbnail
                            // arrays and show_red_point_count besides the usual fields.
                            OkGo.<String>get(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJqDLgCTgOqz0Sbr2PeXBPN9/FOnrx3248s7o5nr5Hwajg=="))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Object responseObj = response.body();
                                            String responseString = responseObj.toString();

                                            if (responseString != null) {
                                                try {
                                                    // The four lists are cleared before parsing, so a
                                                    // failure leaves them empty or unequal in length,
                                                    // never holding old data.
                                                    newCnUrls.clear();
                                                    newUsUrls.clear();
                                                    newCnThumbnails.clear();
                                                    newUsThumbnails.clear();
                                                    JSONObject jsonObject = new JSONObject(responseString);
                                                    String count = jsonObject.getString("url_length");
                                                    String redPoint = jsonObject.getString("show_red_point_count");
                                                    newCount = Integer.valueOf(count);
                                                    // show_red_point_count must be numeric; otherwise
                                                    // NumberFormatException ends parsing through the
                                                    // RuntimeException catch.
                                                    newRedPointCount = Integer.valueOf(redPoint);
                                                    JSONArray cnThumbnailArr = jsonObject.getJSONArray("cn_thumbnail");
                                                    // The cn_thumbnail array's length bounds all four
                                                    // loops, so the other three arrays must have at
                                                    // least that many entries or JSONException stops
                                                    // parsing.
                                                    int length = cnThumbnailArr.length();
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject cnJsonObj = cnThumbnailArr.getJSONObject(i);
                                                        // Thumbnail entries use keys thumbnail_1,
                                                        // thumbnail_2 and so on, while URL entries below use
                                                        // new_1, new_2 and so on.
                                                        String url = cnJsonObj.getString("thumbnail_" + (i + 1));
                                                        newCnThumbnails.add(url);
                                                    }

                                                    JSONArray usThumbnailArr = jsonObject.getJSONArray("us_thumbnail");
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject usJsonObj = usThumbnailArr.getJSONObject(i);
                                                        String url = usJsonObj.getString("thumbnail_" + (i + 1));
                                                        newUsThumbnails.add(url);
                                                    }

                                                    // URLs are read after both thumbnail arrays, so a
                                                    // malformed URL array leaves the thumbnails filled
                                                    // but the URL lists short.
                                                    JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                        String url = cnJsonObj.getString("new_" + (i + 1));
                                                        newCnUrls.add(url);
                                                    }

                                                    JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                        String url = usJsonObj.getString("new_" + (i + 1));
                                                        newUsUrls.add(url);
                                                    }

                                                    // All four lists must equal newCount before saving.
                                                    // For example, url_length 25 needs 25 entries in
                                                    // each of the four arrays, which gives 25 rows.
                                                    if (newCnThumbnails.size() == newCount && newUsThumbnails.size() == newCount &&
                                                            newCnUrls.size() == newCount && newUsUrls.size() == newCount) {
                                                        for (int i = 0; i < newCount; i++) {
                                                            ContentValues values = new ContentValues();
                                                            values.put("new_size", newCount);
                                                            // Every row repeats both newCount and
                                                            // newRedPointCount so the database branch can
                                                            // restore them from any row.
                                                            values.put("new_red_point_count", newRedPointCount);
                                                            values.put("new_cn_url", newCnUrls.get(i));
                                                            values.put("new_us_url", newUsUrls.get(i));
                                                            values.put("new_cn_thumbnail", newCnThumbnails.get(i));
                                                            values.put("new_us_thumbnail", newUsThumbnails.get(i));
                                                            database.insert("new_table", null, values);
                                                        }
                                                    }
                                                } catch (JSONException ignore) {
                                                } catch (RuntimeException ignore) {
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // On error all four lists are cleared, the count
                                            // returns to 25 and the red-point count to 0.
                                            super.onError(response);
                                            newCnUrls.clear();
                                            newUsUrls.clear();
                                            newCnThumbnails.clear();
                                            newUsThumbnails.clear();
                                            newCount = 25;
                                            newRedPointCount = 0;
                                        }
                                    });
                        } else {
                            // Offline fallback: the counts are reset but the lists and the empty
                            // table are left as they are.
                            newCount = 25;
                            newRedPointCount = 0;
                        }
                    } else {
                        if (isNetworkAvailable(context)) {
                            // Production endpoint for the new catalog; parsing matches the test
                            // branch, including the thumbnail arrays.
                            OkGo.<String>get(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ3ornShu4Xzs4Er0q/RhF6FLgiq/4LWdiwzcMx32U/0nw==")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Object responseObj = response.body();
                                    String responseString = responseObj.toString();

                                    if (responseString != null) {
                                        try {
                                            newCnUrls.clear();
                                            newUsUrls.clear();
                                            newCnThumbnails.clear();
                                            newUsThumbnails.clear();
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            String count = jsonObject.getString("url_length");
                                            String redPoint = jsonObject.getString("show_red_point_count");
                                            newCount = Integer.valueOf(count);
                                            // The red-point count is kept even if parsing fails
                                            // later, because it is assigned before the arrays are
                                            // read.
                                            newRedPointCount = Integer.valueOf(redPoint);
                                            JSONArray cnThumbnailArr = jsonObject.getJSONArray("cn_thumbnail");
                                            // As in the test branch, the cn thumbnail count drives
                                            // every loop that follows.
                                            int length = cnThumbnailArr.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnThumbnailArr.getJSONObject(i);
                                                String url = cnJsonObj.getString("thumbnail_" + (i + 1));
                                                newCnThumbnails.add(url);
                                            }

                                            JSONArray usThumbnailArr = jsonObject.getJSONArray("us_thumbnail");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usThumbnailArr.getJSONObject(i);
                                                String url = usJsonObj.getString("thumbnail_" + (i + 1));
                                                newUsThumbnails.add(url);
                                            }

                                            JSONArray cnJsonArr = jsonObject.getJSONArray("cn_url");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject cnJsonObj = cnJsonArr.getJSONObject(i);
                                                String url = cnJsonObj.getString("new_" + (i + 1));
                                                newCnUrls.add(url);
                                            }

                                            JSONArray usJsonArr = jsonObject.getJSONArray("us_urls");
                                            for (int i = 0; i < length; i++) {
                                                JSONObject usJsonObj = usJsonArr.getJSONObject(i);
                                                String url = usJsonObj.getString("new_" + (i + 1));
                                                newUsUrls.add(url);
                                            }

                                            // Saving requires all four lists to match newCount;
                                            // otherwise the parsed values live only in memory
                                            // until the next fetch.
                                            if (newCnThumbnails.size() == newCount && newUsThumbnails.size() == newCount &&
                                                    newCnUrls.size() == newCount && newUsUrls.size() == newCount) {
                                                for (int i = 0; i < newCount; i++) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("new_size", newCount);
                                                    values.put("new_red_point_count", newRedPointCount);
                                                    values.put("new_cn_url", newCnUrls.get(i));
                                                    values.put("new_us_url", newUsUrls.get(i));
                                                    values.put("new_cn_thumbnail", newCnThumbnails.get(i));
                                                    values.put("new_us_thumbnail", newUsThumbnails.get(i));
                                                    // One insert per item with no transaction; a
                                                    // non-empty table is later served as it is, even if
                                                    // it holds fewer rows than newCount.
                                                    database.insert("new_table", null, values);
                                                }
                                            }
                                        } catch (JSONException ignore) {
                                        } catch (RuntimeException ignore) {
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Error fallback for the production new catalog: all lists are
                                    // emptied and the defaults of 25 and 0 are restored.
                                    super.onError(response);
                                    newCnUrls.clear();
                                    newUsUrls.clear();
                                    newCnThumbnails.clear();
                                    newUsThumbnails.clear();
                                    newCount = 25;
                                    newRedPointCount = 0;
                                }
                            });
                        } else {
                            // Offline fallback for production: only the two counts are reset.
                            newCount = 25;
                            newRedPointCount = 0;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignore) {
        } catch (Exception ignore) {
        }
    }
}
