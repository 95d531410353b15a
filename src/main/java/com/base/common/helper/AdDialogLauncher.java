/*
 * Builds and shows a centred dialog that hosts an ad loaded into its frame, returning the loaded
 * banner or null when nothing stays on screen. A static timestamp throttles the dialog for four
 * host packages. The dialog is shown and sized before the ad is requested, so every early exit
 * after that point must dismiss it. Clicks and dismissals are reported to analytics under the
 * caller's source tag. Dismissal also destroys the banner, sends a local close broadcast and
 * stores the time per source in default shared preferences.
 */
package com.base.common.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.common.AppResources;
import com.camera.function.main.util.LogAnalytic;
import com.mix.ad.AdBanner;
import com.mix.ad.AdEventListener;
import com.mix.ad.AdManager;

public final class AdDialogLauncher {
    public static int pendingCount;
    public static int shownCount;
    /**
     * Throttle window in seconds, compared against whole elapsed seconds.
     */
    private static int minIntervalSeconds = 10;
    /**
     * Epoch milliseconds of the last throttled show, shared by every caller in the process.
     * Starting at 0 lets the first call always pass the check.
     */
    private static long lastShowTime = 0L;

    /**
     * Returns null when throttled, when the ad manager yields no banner, or when the banner is an
     * interstitial. Otherwise the returned banner lives until the dialog is dismissed. The source
     * must be non-null, since the listeners call equals on it.
     */
    public static AdBanner showAdDialog(final Context context, final String placement, final String source) {
        // These packages show the ad dialog at most once per interval.
        if (PackageChecker.isMiCamera(context.getPackageName())
                || PackageChecker.isIosCamera(context.getPackageName())
                || PackageChecker.isOneS10Camera(context.getPackageName())
                || PackageChecker.isOneHwCamera(context.getPackageName())) {
            long elapsed = System.currentTimeMillis() - lastShowTime;
            // Integer division truncates, so 9,999 ms elapsed gives 9, which is under 10 and
            // returns null without moving lastShowTime.
            if (elapsed / 1000 < minIntervalSeconds) {
                return null;
            }
            // The timestamp moves before any ad is loaded, so a later null result (no banner, or
            // an interstitial) still starts a new interval.
            lastShowTime = System.currentTimeMillis();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Height over width in pixels; for example, 2340/1080 ≈ 2.17 picks the smaller upward
        // offset below.
        float screenRatio = metrics.heightPixels * 1.0f / metrics.widthPixels;
        View adView = View.inflate(context, AppResources.layout.dialog_s9_ad, null);
        FrameLayout adLayout = adView.findViewById(AppResources.id.ad_layout);
        final ImageView closeButton = adView.findViewById(AppResources.id.close);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(adView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name. The lookup may yield no view, hence the
        // null check.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        try {
            // Attributes are read and applied after show(). Any exception while showing or sizing
            // is swallowed, and the method still goes on to load the ad.
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(326.0f));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            // Taller screens (ratio above 1.9) sit 20 dp above centre. Others, such as 16:9 at
            // about 1.78, sit 45 dp above centre.
            if (screenRatio > 1.9) {
                params.y = -Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(20.0f));
            } else {
                params.y = -Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(45.0f));
            }
            dialog.setCancelable(true);
            // Back can close the dialog, but a touch outside cannot. Either way, the dismiss
            // listener set below runs the cleanup.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
        // Handed both to the ad manager and to the close button, so closing from either place goes
        // through the same dismiss.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        final AdBanner adBanner = AdManager.getInstance(context.getApplicationContext())
                .loadAd(context, placement, adLayout, closeListener);
        // With no banner, the already visible dialog is dismissed before any dismiss listener
        // exists, so no cleanup or analytics run.
        if (adBanner == null) {
            dialog.dismiss();
            return null;
        }
        adBanner.setAdEventListener(new AdEventListener() {
            @Override
            public final void onAdClicked(AdBanner banner) {
                super.onAdClicked(banner);
                // Each known source maps to its own click event; any other source logs nothing.
                if (source.equals("filter")) {
                    LogAnalytic.onEvent(context, "ad_filter_click");
                } else if (source.equals("sticker")) {
                    LogAnalytic.onEvent(context, "ad_sticker_click");
                } else if (source.equals("preview")) {
                    LogAnalytic.onEvent(context, "ad_preview_click");
                } else if (source.equals("delete")) {
                    LogAnalytic.onEvent(context, "ad_delete_click");
                } else if (source.equals("edit")) {
                    LogAnalytic.onEvent(context, "ad_edit_click");
                } else if (source.equals("save_back")) {
                    LogAnalytic.onEvent(context, "ad_save_back_click");
                } else if (source.equals("album")) {
                    LogAnalytic.onEvent(context, "ad_album_click");
                } else if (source.equals("album_back")) {
                    LogAnalytic.onEvent(context, "ad_album_back_click");
                } else if (source.equals("preview_back")) {
                    LogAnalytic.onEvent(context, "ad_preview_back_click");
                } else if (source.equals("beauty")) {
                    LogAnalytic.onEvent(context, "ad_beauty_click");
                }
            }
        });
        closeButton.setVisibility(View.VISIBLE);
        // For an interstitial, the dialog is dismissed before the dismiss listener is attached.
        // The banner is therefore not destroyed here, and null is returned even though a banner
        // was obtained.
        if (adBanner.getAdType().equals("interstitial")) {
            dialog.dismiss();
            return null;
        }
        closeButton.setOnClickListener(closeListener);
        // Runs on every dismissal, whether from back, the close button or the ad's own close
        // action, and destroys the banner before logging.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                if (adBanner != null) {
                    adBanner.destroy();
                    AdManager.getInstance(context.getApplicationContext());
                    Context ctx = context;
                    String plc = placement;
                    // The local ad_close action is sent for every source, known or not.
                    android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ad_close"));
                    // Each known source logs its request event and stores the current time under a
                    // key built from its name. For example, filter writes ad_request_filter_time,
                    // and apply() saves it asynchronously. Unknown sources skip both steps.
                    if (source.equals("filter")) {
                        LogAnalytic.onEvent(context, "ad_request_filter");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_filter_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("sticker")) {
                        LogAnalytic.onEvent(context, "ad_request_sticker");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_sticker_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("preview")) {
                        LogAnalytic.onEvent(context, "ad_request_preview");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("delete")) {
                        LogAnalytic.onEvent(context, "ad_request_delete");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_delete_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("edit")) {
                        LogAnalytic.onEvent(context, "ad_request_edit");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("save_back")) {
                        LogAnalytic.onEvent(context, "ad_request_save_back");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_save_back_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("album")) {
                        LogAnalytic.onEvent(context, "ad_request_album");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("album_back")) {
                        LogAnalytic.onEvent(context, "ad_request_album_back");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("preview_back")) {
                        LogAnalytic.onEvent(context, "ad_request_preview_back");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                    } else if (source.equals("beauty")) {
                        LogAnalytic.onEvent(context, "ad_request_beauty");
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("ad_request_beauty_time", System.currentTimeMillis()).apply();
                    }
                }
            }
        });
        return adBanner;
    }
}
