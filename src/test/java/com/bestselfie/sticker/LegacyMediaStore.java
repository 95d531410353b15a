/*
 * Registers itself under MediaStore.AUTHORITY and serves images and video rows from an in-memory
 * SQLite database, so tests can insert, find, update and delete media rows by their _data path.
 * install() must run before the code under test touches the resolver. add() writes a three-byte
 * file along with its row, and count() finds rows for a path.
 */
package com.bestselfie.sticker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The media store as a phone serves it to an app built for SDK 28: rows are entered and found by
 * their file path (_data). Robolectric's own media provider takes only scoped-storage inserts.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Shared by every query, insert, update and delete; it is opened in onCreate and closed in
     * shutdown.
     */
    private SQLiteDatabase db;

    public static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // create(null) opens a memory-only database, so each newly installed provider starts with
        // no rows.
        db = SQLiteDatabase.create(null);
        // Both tables share one schema; _id autoincrements, so ids are never reused within one
        // database.
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, date_added INTEGER, datetaken INTEGER, duration INTEGER, width INTEGER, height INTEGER)");
        }
        return true;
    }

    /** content://media/external/images/media or .../video/media */
    private static String table(Uri uri) {
        // Segment 1 is "images" or "video"; any other name reaches SQLite as a missing table, and
        // a URI with fewer than two segments throws.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the table URI with the new row id appended, for example images/media/5 for the
        // fifth row.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Writes a small file and its row, dated dateAdded (seconds). */
    public static void add(Context context, Uri table, File file, long dateAdded) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("_size", 3);
        values.put("date_added", dateAdded);
        // date_added is in seconds while datetaken is in milliseconds, so 1700 becomes 1700000.
        // Every row gets the same 75000 ms duration, images included.
        values.put("datetaken", dateAdded * 1000);
        values.put("duration", 75000);
        context.getContentResolver().insert(table, values);
    }

    public static int count(Context context, Uri table, String path) {
        try (Cursor cursor = context.getContentResolver().query(table, null, "_data=?", new String[] { path }, null)) {
            // The match is on the exact stored string, so the path must be given as add stored it,
            // which is file.getPath().
            return cursor.getCount();
        }
    }
}
