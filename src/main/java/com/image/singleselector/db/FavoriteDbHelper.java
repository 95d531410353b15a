/*
 * Opens favorite.db at schema version 1 through one shared helper. onCreate makes the table on
 * first open, and favorite_path as the primary key lets each path appear at most once.
 */
package com.image.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favorites database: one table, favorite_table, with the path, the date added (seconds)
 * and the duration (milliseconds) of each favorite.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;
    private final Context context;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
        this.context = context;
    }

    // One helper per application.
    public static synchronized FavoriteDbHelper getInstance(Context context) {
        // The helper holds the application context, so within one process every call passes the
        // same context and reuses the instance; only a different application context closes the
        // old helper and makes a new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
