/*
 * Prepares the activity's filter and sticker data off the UI thread. It rebuilds the download list
 * from the online effect directory, loads seal stickers and refreshes bundled filter thumbnails
 * from assets. It then preloads local effects on demand, reads favorite images and saved filter
 * choices from two SQLite databases, and finally loads the other sticker groups. Most steps sit in
 * their own try block, so one failure there leaves the later steps running. Saved filter types are
 * merged into the adapter's list on the UI thread.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.camera.function.main.config.CameraModeStore;
import com.camera.function.main.db.DatabaseManager;
import com.camera.function.main.effect2.EffectLoader;
import com.camera.function.main.effect2.EffectPaths;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.StickerSyncManager;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.store.FavoriteImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Background runnable to load filters and stickers */
final class FilterLoadTask implements Runnable {
    final CameraMainActivity activity;

    FilterLoadTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Priority 10 is Android's background thread priority, keeping this work below the UI
        // thread.
        android.os.Process.setThreadPriority(10);
        // The flag is true only when both stored modes equal 1.
        activity.hasMediaCodecSupport = CameraModeStore.getPrimaryMode() == 1
                && CameraModeStore.getSecondaryMode() == 1;

        try {
            // The list starts with "delete", followed by one name per file in the online effect
            // directory.
            activity.downloadList.clear();
            activity.downloadList.add("delete");
            File onlineDir = new File(EffectPaths.onlineEffectDir());
            if (onlineDir.exists() && onlineDir.isDirectory()) {
                File[] files = onlineDir.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        activity.downloadList.add(files[i].getName());
                    }
                }
            }
            // Padding with "null" gives at least 20 entries. With 5 files the list holds 6 items
            // and gets 14 padding entries; with 19 or more files nothing is added.
            if (activity.downloadList.size() < 20) {
                int remaining = 20 - activity.downloadList.size();
                for (int r = 0; r < remaining; r++) {
                    activity.downloadList.add("null");
                }
            }
        } catch (Exception e) {
            // If listing or adding fails, the list is rebuilt as "delete" plus 20 "null" entries,
            // 21 in all.
            try {
                activity.downloadList.clear();
                activity.downloadList.add("delete");
                for (int r = 0; r < 20; r++) {
                    activity.downloadList.add("null");
                }
            } catch (Exception ignored) {}
        }

        CameraMainActivity.loadSealStickerFiles();
        CameraMainActivity.updateSealStickerGrid(activity);
        StickerSyncManager.checkUpdate(activity);

        File thumbnailDir = activity.getFilesDir();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // On the first run only, cached thumbnails and the local, online and sticker effect
        // directories are deleted, and the flag is then cleared.
        if (sp.getBoolean("first_update_filter_thumbs", true)) {
            File thumbsDir = new File(thumbnailDir, "thumbs");
            if (thumbsDir.exists() && thumbsDir.isDirectory()) {
                EffectLoader.deleteRecursively(thumbsDir.getAbsolutePath());
            }
            EffectLoader.deleteRecursively(EffectPaths.localEffectPath);
            EffectLoader.deleteRecursively(EffectPaths.onlineEffectPath);
            EffectLoader.deleteRecursively(EffectPaths.stickerEffectPath);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean("first_update_filter_thumbs", false).apply();
        }

        if (thumbnailDir != null) {
            try {
                // thumbs.zip is copied from assets to a temp file in external storage and unpacked
                // into the internal files directory. If that throws, the same is tried with the
                // temp file in internal storage.
                File extractDir = new File(activity.getExternalFilesDir(null), "temp");
                FileIOUtils.writeFileFromIS(extractDir, activity.getResources().getAssets().open("filter/thumbs/thumbs.zip"));
                ZipUtils.unzipFile(extractDir.getAbsolutePath(), thumbnailDir.getAbsolutePath());
                extractDir.delete();
            } catch (Exception e) {
                try {
                    File tmpDir = new File(activity.getFilesDir(), "temp");
                    FileIOUtils.writeFileFromIS(tmpDir, activity.getResources().getAssets().open("filter/thumbs/thumbs.zip"));
                    ZipUtils.unzipFile(tmpDir.getAbsolutePath(), thumbnailDir.getAbsolutePath());
                    tmpDir.delete();
                } catch (Exception ignored) {}
            }
        }

        try {
            // Local effects are preloaded only while need_to_refresh_local_effect is true, which
            // is the default. The flag is cleared only after preloadAssets returns.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("need_to_refresh_local_effect", true)) {
                EffectLoader.preloadAssets(activity);
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("need_to_refresh_local_effect", false).apply();
            }
        } catch (Exception ignored) {}

        try {
            SQLiteDatabase db = FavoriteDbHelper.getInstance(activity).getReadableDatabase();
            Cursor cursor = db.query("favorite_table", null, null, null, null, null, null, null);
            // The shared favorites list is cleared before reading, so it ends up holding the path,
            // time and duration of each favorite_table row read.
            FavoriteImageHolder.favorites.clear();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time"));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                    Image img = new Image();
                    img.path = path;
                    img.time = time;
                    img.duration = duration;
                    FavoriteImageHolder.favorites.add(img);
                }
            }
            cursor.close();
        } catch (Exception ignored) {}

        try {
            DatabaseManager dbManager = DatabaseManager.getHelper(activity);
            SQLiteDatabase db = dbManager.getReadableDatabase();
            Cursor cursor = db.query("filter_table", null, null, null, null, null, null, null);
            // Both name lists are refilled from filter_table. Null columns are skipped, so a row
            // may add to either list or both.
            activity.filterTypeNames.clear();
            activity.favoriteFilterNames.clear();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name"));
                    String favorite = cursor.getString(cursor.getColumnIndexOrThrow("filter_favorite_name"));
                    if (type != null) activity.filterTypeNames.add(type);
                    if (favorite != null) activity.favoriteFilterNames.add(favorite);
                }
            }
            cursor.close();

            // newFilters collects the saved types; the adapter's own list is changed in place on
            // the UI thread.
            final List<FilterType> newFilters = new ArrayList<>();
            newFilters.clear();
            final List<FilterType> filters = activity.filterAdapter.filterTypes;
            // FilterAdapter's static favorite names are replaced only when the table has
            // favorites; otherwise the earlier names and favoriteCount stay.
            if (activity.favoriteFilterNames != null && activity.favoriteFilterNames.size() > 0) {
                FilterAdapter.favoriteNames.clear();
                for (String name : activity.favoriteFilterNames) {
                    FilterAdapter.favoriteNames.add(name);
                }
                FilterAdapter.favoriteCount = FilterAdapter.favoriteNames.size();
            }
            if (activity.filterTypeNames != null && activity.filterTypeNames.size() > 0) {
                for (int i = 0; i < activity.filterTypeNames.size(); i++) {
                    // valueOf throws on an unknown stored name, which drops the saved types and
                    // skips the UI refresh.
                    FilterType type = FilterType.valueOf(activity.filterTypeNames.get(i));
                    newFilters.add(type);
                }
            }
            // The merge and notifyDataSetChanged run on the UI thread, where the adapter reads its
            // list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (FilterType type : newFilters) {
                            // Each saved type is inserted at index 2, which reverses their order:
                            // for saved types A then B, the list reads B at 2 and A at 3, with the
                            // first two entries kept ahead.
                            filters.add(2, type);
                        }
                        activity.filterAdapter.filterTypes = filters;
                        new FilterLoadRefreshRunnable(FilterLoadTask.this).run();
                    } catch (Exception ignored) {}
                }
            });
        } catch (Exception ignored) {}

        // These loads run last, outside any try block here, so an exception they throw ends the
        // task.
        StickerSyncManager.loadNew(activity);
        StickerSyncManager.loadGlasses(activity);
        StickerSyncManager.loadScenes(activity);
        StickerSyncManager.loadFrames(activity);
        StickerSyncManager.loadSummer(activity);
    }
}
