/*
 * Holds two independent static helpers. goToMarket fires an ACTION_VIEW intent with a store URI
 * and falls back once to an https URI. saveTitle writes one string to the default shared
 * preferences.
 */
package com.base.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/** Opens an app's store page for rating, and keeps the title that the update check hands in. */
public final class RateHelper {
    private RateHelper() {
    }

    /**
     * Opens the package's page in the store app; without one, the same page on the store's web
     * site. A device with neither shows nothing.
     */
    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed there or startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // Reuses the same intent with only its data replaced, so the NEW_TASK flag carries
                // over to the fallback.
                context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** Stores the title ("t_name") that the update check received for this app. */
    public static void saveTitle(Context context, String title) {
        // apply() writes to disk in the background; reads through the same preferences see the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("t_name", title).apply();
    }
}
