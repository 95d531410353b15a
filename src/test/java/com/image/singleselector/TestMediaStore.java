package com.image.singleselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The tests' MediaStore: a provider for the "media" authority that keeps the images and video
 * tables in SQLite. add() writes a real file and its row.
 */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    static void install() {
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[] { "images", "video" }) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, date_added INTEGER, datetaken INTEGER, duration INTEGER, width INTEGER, height INTEGER)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath().contains("/video/") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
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
    public String getType(Uri uri) {
        return null;
    }

    /** Writes a small file at path and its MediaStore row, dated dateAdded (seconds). */
    static void add(android.content.Context context, Uri table, File file, long dateAdded) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("_size", 3);
        values.put("date_added", dateAdded);
        values.put("datetaken", dateAdded * 1000);
        values.put("duration", 75000);
        context.getContentResolver().insert(table, values);
    }

    static int count(android.content.Context context, Uri table, String path) {
        Cursor cursor = context.getContentResolver().query(table, null, "_data=?", new String[] { path }, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
