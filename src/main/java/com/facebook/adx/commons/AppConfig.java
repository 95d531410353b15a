/*
 * A process-wide singleton wraps the default shared preferences and the package name; the first
 * getInstance call decides which context supplies them. Writes go through apply, so they reach
 * memory at once and disk later.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The ads and purchase settings, kept in the app's default preferences. */
public class AppConfig {
    private static AppConfig instance;
    private final SharedPreferences preferences;
    private final String packageName;

    private AppConfig(Context context) {
        // The application context keeps the singleton from holding an activity alive.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        packageName = context.getPackageName();
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the disk write, and a read right after still sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The user's country as the settings hold it, or null when none is set. */
    public String getCountry() {
        return preferences.getString("country", null);
    }

    /** The app's id on the backend: its package name. */
    public String getAppId() {
        return packageName;
    }

    /** Remove-ads is the app's `is_remove_ad` setting, which hides every ad and prime entry. */
    public void setRemoveAds(boolean removeAds) {
        preferences.edit().putBoolean("is_remove_ad", removeAds).apply();
    }

    public boolean isRemoveAds() {
        return preferences.getBoolean("is_remove_ad", false);
    }
}
