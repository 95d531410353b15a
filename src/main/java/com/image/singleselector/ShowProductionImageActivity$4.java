/*
 * Handles the album button. It leaves the preview either back to the gallery caller or into the
 * picker at the current folder, and records which way it went in the "is_reload_image_from_sdcard"
 * preference. For some host packages it may then show an ad dialog. The ad part reads a sampling
 * interval from preferences, skips users who have the remove-ad or monthly prime flag, and tries
 * three ad slots in a fixed order. All of this runs only when more than 500 ms have passed since
 * openTime, which the handler refreshes at the end.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.PackageChecker;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.store.FavoriteImageHolder;
import com.mix.ad.AdManager;

final class ShowProductionImageActivity$4 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$4(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.openTime > 500) {
            LogAnalytic.onEvent(activity, "gallery_click_album");
            // When the image came from the gallery, the reload flag is set true and the reload
            // broadcast is sent only if a delete (reload) or a favorite (reloadStartShoot) changed
            // something.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (activity.reload || activity.reloadStartShoot) {
                    Intent intent = new Intent("reload_image_from_sdcard");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                // finish() does not stop this method, so the ad code below still runs with this
                // activity as its context.
                activity.finish();
                // Going back to the gallery plays only an exit animation (the enter animation is
                // 0). The picker branch below plays only an enter animation.
                activity.overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
            } else {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                // Opens the picker at the folder that was being viewed.
                FavoriteImageHolder.open(activity, activity.folderPath);
                activity.finish();
                activity.overridePendingTransition(ResourceIds.AnimationIds.activity_in, 0);
            }

            // Each check is given the running app's own package name. The ad block runs only when
            // at least one of these six checks passes.
            if (PackageChecker.isS9Camera(activity.getPackageName()) ||
                PackageChecker.isMixCamera(activity.getPackageName()) ||
                PackageChecker.isOneS10Camera(activity.getPackageName()) ||
                PackageChecker.isMiCamera(activity.getPackageName()) ||
                PackageChecker.isIosCamera(activity.getPackageName()) ||
                PackageChecker.isOneHwCamera(activity.getPackageName())) {
                // The interval is stored as a string and parsed here. A missing key falls back to
                // "1".
                int showIntervalTimes = Integer.valueOf(
                        PreferenceManager.getDefaultSharedPreferences(activity).getString("fb_show_interval_times", "1"));
                // nextInt(n) returns a value from 0 to n-1, so about one click in n qualifies.
                // With the default "1" every click qualifies; with "3" roughly a third do. Both
                // flags must also be false.
                if (activity.random.nextInt(showIntervalTimes) == 0 &&
                    (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)) &&
                    (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false))) {
                    LogAnalytic.onEvent(activity, "main_click_album");
                    // The slots are tried in the order chaye3, chaye, chaye2, and only the first
                    // available one is shown. Each branch that shows a dialog logs the same three
                    // events with "have".
                    if (AdManager.getInstance(activity.getApplicationContext()).isAdAvailable("chaye3")) {
                        AdDialogLauncher.showAdDialog(activity, "chaye3", "album");
                        LogAnalytic.onEvent(activity, "ad_album_show");
                        LogAnalytic.onEvent(activity, "ad_album_show_para","have");
                        LogAnalytic.onEvent(activity, "ad_show_para","have");
                    } else if (AdManager.getInstance(activity.getApplicationContext()).isAdAvailable("chaye")) {
                        AdDialogLauncher.showAdDialog(activity, "chaye", "album");
                        LogAnalytic.onEvent(activity, "ad_album_show");
                        LogAnalytic.onEvent(activity, "ad_album_show_para","have");
                        LogAnalytic.onEvent(activity, "ad_show_para","have");
                    } else if (AdManager.getInstance(activity.getApplicationContext()).isAdAvailable("chaye2")) {
                        AdDialogLauncher.showAdDialog(activity, "chaye2", "album");
                        LogAnalytic.onEvent(activity, "ad_album_show");
                        LogAnalytic.onEvent(activity, "ad_album_show_para","have");
                        LogAnalytic.onEvent(activity, "ad_show_para","have");
                    } else {
                        LogAnalytic.onEvent(activity, "ad_album_show_para","no");
                        LogAnalytic.onEvent(activity, "ad_show_para","no");
                        AdManager adManager = AdManager.getInstance(activity.getApplicationContext());
                        AdManager adManager1 = AdManager.getInstance(activity.getApplicationContext());
                        AdManager adManager2 = AdManager.getInstance(activity.getApplicationContext());
                        // When no request time has been stored yet, the default is the current
                        // time, so the logged gap is "0".
                        long requestTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("ad_request_album_time", System.currentTimeMillis());
                        // Seconds since the last recorded request, capped at "31"
                        String seconds = (System.currentTimeMillis() - requestTime) / 1000 > 30 ? "31" : String.valueOf((System.currentTimeMillis() - requestTime) / 1000);
                        LogAnalytic.onEvent(activity, "ad_album_showfail_request_time", seconds);
                        // The stored time is reset only on this no-ad path, so the next logged gap
                        // counts from the latest click that found no ad available.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    }
                }
            }

            // The refresh happens whichever way the handler went, including when an ad dialog was
            // shown, so guarded clicks in the next 500 ms are ignored.
            activity.openTime = System.currentTimeMillis();
        }
    }
}
