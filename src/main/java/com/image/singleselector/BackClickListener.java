/*
 * Handles the preview screen's back button. When the notification preference is set, it broadcasts
 * finish_activity, closes, and then broadcasts start_main_activity, with no ad. Otherwise, for
 * certain host packages and a passing random draw, it first shows an ad dialog from the first
 * available placement. It then broadcasts finish_activity and closes. Like the other listeners, it
 * shares the activity's openTime for the 500 ms guard.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.PackageChecker;
import com.camera.function.main.util.LogAnalytic;
import com.mix.ad.AdManager;

final class BackClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    BackClickListener(ShowProductionImageActivity activity) {
        super();
        this.owner = activity;
    }

    public final void onClick(View v) {
        // ignore clicks within 500 ms of the last handled one
        if (System.currentTimeMillis() - this.owner.openTime > 500) {
            // This path skips the ad logic entirely and is the only one that sends
            // start_main_activity.
            if (PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("finish_activity"));
                this.owner.finish();
                this.owner.overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
                LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("start_main_activity"));
            } else {
                if (PackageChecker.isS9Camera(this.owner.getPackageName()) || PackageChecker.isMixCamera(this.owner.getPackageName()) || PackageChecker.isOneS10Camera(this.owner.getPackageName()) || PackageChecker.isMiCamera(this.owner.getPackageName()) || PackageChecker.isIosCamera(this.owner.getPackageName()) || PackageChecker.isOneHwCamera(this.owner.getPackageName())) {
                    // The interval string is parsed, and nextInt(n) hits 0 with chance 1/n. With
                    // the default "1" every eligible click passes, and with "3" about one in three
                    // does. The value must be positive for nextInt.
                    int fbShowIntervalTimes = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.owner).getString("fb_show_interval_times", "1"));

                    // Either the is_remove_ad or the is_prime_month preference blocks every ad on
                    // this button.
                    if (this.owner.random.nextInt(fbShowIntervalTimes) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_prime_month", false)) {
                        // Placements are checked in a fixed order and only the first available one
                        // opens a dialog. Each success logs three show events.
                        if (AdManager.getInstance(this.owner.getApplicationContext()).isAdAvailable("chaye3")) {
                            AdDialogLauncher.showAdDialog(this.owner, "chaye3", "preview_back");
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show");
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show_para", "have");
                            LogAnalytic.onEvent(this.owner, "ad_show_para", "have");
                        } else if (AdManager.getInstance(this.owner.getApplicationContext()).isAdAvailable("chaye")) {
                            AdDialogLauncher.showAdDialog(this.owner, "chaye", "preview_back");
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show");
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show_para", "have");
                            LogAnalytic.onEvent(this.owner, "ad_show_para", "have");
                        } else if (AdManager.getInstance(this.owner.getApplicationContext()).isAdAvailable("chaye2")) {
                            AdDialogLauncher.showAdDialog(this.owner, "chaye2", "preview");
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show");
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show_para", "have");
                            LogAnalytic.onEvent(this.owner, "ad_show_para", "have");
                        } else {
                            LogAnalytic.onEvent(this.owner, "ad_preview_back_show_para", "no");
                            LogAnalytic.onEvent(this.owner, "ad_show_para", "no");
                            AdManager.getInstance(this.owner.getApplicationContext());
                            AdManager.getInstance(this.owner.getApplicationContext());
                            AdManager.getInstance(this.owner.getApplicationContext());
                            // Without a stored time, the default is now, so the first miss reports
                            // 0 seconds.
                            long requestTime = PreferenceManager.getDefaultSharedPreferences(this.owner).getLong("ad_request_preview_back_time", System.currentTimeMillis());

                            // seconds since the last request, capped at "31"
                            if ((System.currentTimeMillis() - requestTime) / 1000 > 30) {
                                LogAnalytic.onEvent(this.owner, "ad_preview_back_showfail_request_time", "31");
                            } else {
                                LogAnalytic.onEvent(this.owner, "ad_preview_back_showfail_request_time", String.valueOf((System.currentTimeMillis() - requestTime) / 1000));
                            }

                            // Only a miss updates this time, so the next miss measures from this
                            // one.
                            PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                        }
                    }
                }

                // Both ad outcomes end here. finish_activity is broadcast and the activity closes
                // with the exit animation, whether or not an ad dialog was just opened.
                LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("finish_activity"));
                this.owner.finish();
                this.owner.overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
            }

            this.owner.openTime = System.currentTimeMillis();
        }
    }
}
