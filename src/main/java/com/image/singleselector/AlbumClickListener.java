/*
 * Handles the album button on the preview screen in one of two ways. It either closes the activity
 * and marks the images for reloading, or opens the folder view and then closes. After that, for a
 * few host packages, it may show an ad dialog. Default shared preferences carry the reload
 * decision onward and remember when an ad was last missing. The activity's openTime is shared with
 * the other listeners, so any handled click blocks them all for 500 ms.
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

final class AlbumClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    AlbumClickListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onClick(View v) {
        // ignore clicks within 500 ms of the last handled one
        if (System.currentTimeMillis() - this.owner.openTime > 500) {
            LogAnalytic.onEvent(this.owner, "gallery_click_album");

            // When this flag is true, the activity closes and sets the reload mark. When it is
            // false, the activity clears that mark and opens the folder view instead.
            if (PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putBoolean("is_reload_image_from_sdcard", true).apply();

                // The reload broadcast goes out only when the activity's reload or
                // reloadStartShoot flag is set. The preference is set either way, so code reading
                // it later still sees true.
                if (this.owner.reload || this.owner.reloadStartShoot) {
                    LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }

                this.owner.finish();
                this.owner.overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
            } else {
                PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                // The folder view is opened with the activity's folderPath before finish(). This
                // branch uses the enter animation rather than the exit one.
                FavoriteImageHolder.open(this.owner, this.owner.folderPath);
                this.owner.finish();
                this.owner.overridePendingTransition(ResourceIds.AnimationIds.activity_in, 0);
            }

            // Ad logic runs only for the listed host packages and only after the navigation above,
            // so on other packages the click just navigates.
            if (PackageChecker.isS9Camera(this.owner.getPackageName()) || PackageChecker.isMixCamera(this.owner.getPackageName()) || PackageChecker.isOneS10Camera(this.owner.getPackageName()) || PackageChecker.isMiCamera(this.owner.getPackageName()) || PackageChecker.isIosCamera(this.owner.getPackageName()) || PackageChecker.isOneHwCamera(this.owner.getPackageName())) {
                // The interval is stored as a string and parsed here. nextInt(n) returns 0 with
                // chance 1/n, so "1" shows an ad on every eligible click and "4" on about one in
                // four. nextInt requires a positive value.
                int fbShowIntervalTimes = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.owner).getString("fb_show_interval_times", "1"));

                // A user with is_remove_ad or is_prime_month set never reaches the ad branch.
                if (this.owner.random.nextInt(fbShowIntervalTimes) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_prime_month", false)) {
                    LogAnalytic.onEvent(this.owner, "main_click_album");

                    // Placements are tried in a fixed order and only the first available one is
                    // shown. Each success logs the same three events.
                    if (AdManager.getInstance(this.owner.getApplicationContext()).isAdAvailable("chaye3")) {
                        AdDialogLauncher.showAdDialog(this.owner, "chaye3", "album");
                        LogAnalytic.onEvent(this.owner, "ad_album_show");
                        LogAnalytic.onEvent(this.owner, "ad_album_show_para", "have");
                        LogAnalytic.onEvent(this.owner, "ad_show_para", "have");
                    } else if (AdManager.getInstance(this.owner.getApplicationContext()).isAdAvailable("chaye")) {
                        AdDialogLauncher.showAdDialog(this.owner, "chaye", "album");
                        LogAnalytic.onEvent(this.owner, "ad_album_show");
                        LogAnalytic.onEvent(this.owner, "ad_album_show_para", "have");
                        LogAnalytic.onEvent(this.owner, "ad_show_para", "have");
                    } else if (AdManager.getInstance(this.owner.getApplicationContext()).isAdAvailable("chaye2")) {
                        AdDialogLauncher.showAdDialog(this.owner, "chaye2", "album");
                        LogAnalytic.onEvent(this.owner, "ad_album_show");
                        LogAnalytic.onEvent(this.owner, "ad_album_show_para", "have");
                        LogAnalytic.onEvent(this.owner, "ad_show_para", "have");
                    } else {
                        LogAnalytic.onEvent(this.owner, "ad_album_show_para", "no");
                        LogAnalytic.onEvent(this.owner, "ad_show_para", "no");
                        AdManager.getInstance(this.owner.getApplicationContext());
                        AdManager.getInstance(this.owner.getApplicationContext());
                        AdManager.getInstance(this.owner.getApplicationContext());
                        // With no stored time, the default is the current time, so the first miss
                        // logs an elapsed time of 0 seconds.
                        long requestTime = PreferenceManager.getDefaultSharedPreferences(this.owner).getLong("ad_request_album_time", System.currentTimeMillis());

                        // seconds since the last request, capped at "31"
                        if ((System.currentTimeMillis() - requestTime) / 1000 > 30) {
                            LogAnalytic.onEvent(this.owner, "ad_album_showfail_request_time", "31");
                        } else {
                            LogAnalytic.onEvent(this.owner, "ad_album_showfail_request_time", String.valueOf((System.currentTimeMillis() - requestTime) / 1000));
                        }

                        // The time is stored only on this miss path, so elapsed time counts from
                        // the previous miss, not from the last ad shown.
                        PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    }
                }
            }

            this.owner.openTime = System.currentTimeMillis();
        }
    }
}
