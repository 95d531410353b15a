/*
 * Click handler whose every path ends in InterstitialHelper.show. For the two packages that
 * PackageChecker matches, it first rolls a one-in-N chance taken from "fb_show_interval_times". On
 * a hit, and unless the remove-ad or monthly prime flag is set, it shows the first available ad
 * slot as a dialog. The slots are tried in the order "chaye3", "chaye", "chaye2", and the result
 * is logged.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.InterstitialHelper;
import com.base.common.helper.PackageChecker;
import com.camera.function.main.util.LogAnalytic;
import com.mix.ad.AdManager;

final class EditImageActivity$9 implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageActivity$9(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ((!PackageChecker.isS9Camera(activity.getPackageName())) && (!PackageChecker.isMixCamera(activity.getPackageName()))) {
            InterstitialHelper.show(activity);
        }
        else
        {
            // The interval is stored as a string. A non-integer value throws
            // NumberFormatException, and 0 or less makes nextInt below throw
            // IllegalArgumentException.
            int i = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(activity).getString("fb_show_interval_times", "1")).intValue();
            // This hits with chance 1/i: the default "1" hits on every click, and "3" hits on
            // about one click in three.
            if (activity.random.nextInt(i) == 0)
            {
                // Either flag skips the ad dialog but still reaches the interstitial.
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)) || (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_prime_month", false)))
                {
                    InterstitialHelper.show(activity);
                    return;
                }
                // Only the first available slot is shown; each success branch logs the same three
                // events.
                if (AdManager.getInstance(activity.getApplicationContext()).isAdAvailable("chaye3"))
                {
                    AdDialogLauncher.showAdDialog(activity, "chaye3", "edit");
                    LogAnalytic.onEvent(activity, "ad_edit_show");
                    LogAnalytic.onEvent(activity, "ad_edit_show_para", "have");
                    LogAnalytic.onEvent(activity, "ad_show_para", "have");
                }
                else if (AdManager.getInstance(activity.getApplicationContext()).isAdAvailable("chaye"))
                {
                    AdDialogLauncher.showAdDialog(activity, "chaye", "edit");
                    LogAnalytic.onEvent(activity, "ad_edit_show");
                    LogAnalytic.onEvent(activity, "ad_edit_show_para", "have");
                    LogAnalytic.onEvent(activity, "ad_show_para", "have");
                }
                else if (AdManager.getInstance(activity.getApplicationContext()).isAdAvailable("chaye2"))
                {
                    AdDialogLauncher.showAdDialog(activity, "chaye2", "edit");
                    LogAnalytic.onEvent(activity, "ad_edit_show");
                    LogAnalytic.onEvent(activity, "ad_edit_show_para", "have");
                    LogAnalytic.onEvent(activity, "ad_show_para", "have");
                }
                else
                {
                    LogAnalytic.onEvent(activity, "ad_edit_show_para", "no");
                    LogAnalytic.onEvent(activity, "ad_show_para", "no");
                    AdManager.getInstance(activity.getApplicationContext());
                    AdManager.getInstance(activity.getApplicationContext());
                    AdManager.getInstance(activity.getApplicationContext());
                    // With no stored time, the default is now, so the first miss reports 0
                    // seconds. Only this branch writes the value, so it measures the time since
                    // the previous miss.
                    long requestTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("ad_request_edit_time", System.currentTimeMillis());
                    long now = System.currentTimeMillis();
                    long time;
                    // elapsed seconds since the last request, capped at 31
                    if ((now - requestTime) / 1000L > 30L) {
                        // Example: a gap of 45000 ms gives 45, which is over 30, so 31 is logged,
                        // putting every long gap in one bucket.
                        time = 31L;
                    } else {
                        // Integer division floors: 30999 ms logs 30, while 31000 ms gives 31 and
                        // takes the branch above.
                        time = (now - requestTime) / 1000L;
                    }
                    LogAnalytic.onEvent(activity, "ad_edit_showfail_request_time", String.valueOf(time));
                    // This is written after logging, so the next miss measures from this one.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                }
                InterstitialHelper.show(activity);
                return;
            }
            // A missed roll goes straight to the interstitial.
            InterstitialHelper.show(activity);
        }
    }
}
