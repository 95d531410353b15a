/*
 * Holds the favorites list in one static field shared by every screen of the process, and opens
 * the picker at a folder through an intent.
 */
package com.image.singleselector.store;

import android.app.Activity;
import android.content.Intent;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;

/**
 * The favorites ("My Favorites", row 0 of the folder list) kept in memory while the app runs;
 * they are read from and written to favorite_table.
 */
public class FavoriteImageHolder {
    /**
     * Static and mutable, so what one screen adds or removes here every other screen sees until
     * the process ends.
     */
    public static ArrayList<Image> favorites = new ArrayList<>();

    /**
     * Opens the picker at the given folder. An open picker lower in the task is brought back
     * instead of stacking a second one.
     */
    public static void open(Activity activity, String folderPath) {
        Intent intent = new Intent(activity, ImageProductionActivity.class);
        intent.putExtra("select_image_folder_path", folderPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
