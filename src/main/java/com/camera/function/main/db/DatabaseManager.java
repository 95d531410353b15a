/*
 * Process-wide SQLite helper for camera.db, built lazily from the application context. onCreate
 * runs the six CREATE statements when the database file is first made. The sticker table
 * statements are public, and IF NOT EXISTS lets them run again on an existing database without
 * error. Because onUpgrade is empty, a change to any CREATE statement reaches only databases
 * created after that change. Each sticker table row pairs a size with two address columns, and
 * filter_table keeps a type name and a favourite name per row.
 */
package com.camera.function.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The camera's database: the online sticker lists that StickerSyncManager caches (one table per
 * category, each row one download address with the category's size) and the saved filter names.
 */
public final class DatabaseManager extends SQLiteOpenHelper {
    private static final String NAME = "camera.db";
    private static final int VERSION = 1;
    public static final String CREATE_GLASSES_TABLE = "CREATE TABLE IF NOT EXISTS glasses_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, glasses_size INTEGER, glasses_cn_url TEXT, glasses_us_url TEXT)";
    public static final String CREATE_SCENES_TABLE = "CREATE TABLE IF NOT EXISTS scenes_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, scenes_size INTEGER, scenes_cn_url TEXT, scenes_us_url TEXT)";
    public static final String CREATE_FRAME_TABLE = "CREATE TABLE IF NOT EXISTS frame_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, frame_size INTEGER, frame_cn_url TEXT, frame_us_url TEXT)";
    public static final String CREATE_SUMMER_TABLE = "CREATE TABLE IF NOT EXISTS summer_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, summer_size INTEGER, summer_cn_url TEXT, summer_us_url TEXT)";
    /**
     * Unlike the other sticker tables, new_table also stores a red-point count and two thumbnail
     * columns.
     */
    public static final String CREATE_NEW_TABLE = "CREATE TABLE IF NOT EXISTS new_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, new_size INTEGER, new_red_point_count INTEGER, new_cn_url TEXT, new_us_url TEXT, new_cn_thumbnail TEXT, new_us_thumbnail TEXT)";
    private static final String CREATE_FILTER_TABLE = "CREATE TABLE IF NOT EXISTS filter_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, filter_type_name TEXT, filter_favorite_name TEXT)";
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        // The application context is passed, so the singleton does not hold an activity.
        super(context.getApplicationContext(), NAME, null, VERSION);
    }

    /**
     * Synchronized so that concurrent first calls share one helper; later calls ignore their
     * context argument.
     */
    public static synchronized DatabaseManager getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GLASSES_TABLE);
        db.execSQL(CREATE_SCENES_TABLE);
        db.execSQL(CREATE_FRAME_TABLE);
        db.execSQL(CREATE_SUMMER_TABLE);
        db.execSQL(CREATE_NEW_TABLE);
        db.execSQL(CREATE_FILTER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
