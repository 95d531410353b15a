/*
 * Shows two in-app rating dialogs, a plain one and a "prime" one, and picks the layout, fonts and
 * texts of each by testing the host package name with PackageChecker. Each method inflates a
 * layout and builds a Dialog around it. It then takes one of two wiring paths, depending on
 * whether the layout's go_rate view is a TextView or a LinearLayout holding go_rate_text. The
 * buttons log events through LogAnalytic, record choices in the default SharedPreferences and open
 * the store page through RateHelper.goToMarket before dismissing. The prime dialog's handlers
 * share the static clickedRate flag, and both methods create and show views, so they belong on the
 * UI thread.
 */
package com.base.common.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.AppResources;
import com.camera.function.main.util.LogAnalytic;

public final class FeatureHelper {

    public static int dialogStyle = 0;
    // actions counted towards the next rate dialog (the filter store shows it at 5)
    public static int rateCount;
    // set by the prime dialog's rate button, cleared again on dismiss
    static boolean clickedRate;

    /**
     * Builds, wires and shows the plain rating dialog, then returns at once; all later work
     * happens in the click and dismiss callbacks. A failure while showing is swallowed, so the
     * caller gets no sign that nothing appeared.
     */
    public static void showRateDialog(Context context) {

        // Gates every analytics call and timestamp write in the handlers below. As a constant
        // false, the buttons only open the store and dismiss, and the dismiss listener writes
        // nothing.
        final boolean recordEnterTime = false;

        // Layout per package family: Mix and S9 share one, S10 and Hw share another, and Mi gets a
        // third. For any other package, view stays null.
        View view = null;
        if (PackageChecker.isMixCamera(context.getPackageName()) || PackageChecker.isS9Camera(context.getPackageName())) {
            view = View.inflate(context, AppResources.layout.dialog_mix_rate, null);
        } else if (PackageChecker.isOneS10Camera(context.getPackageName()) || PackageChecker.isOneHwCamera(context.getPackageName())) {
            view = View.inflate(context, AppResources.layout.dialog_s10_rate, null);
        } else if (PackageChecker.isMiCamera(context.getPackageName())) {
            view = View.inflate(context, AppResources.layout.dialog_os_rate, null);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        // A transparent window background lets the layout draw its own background without the
        // default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the framework's title divider id by name at runtime and makes it transparent.
        // Where no such view is found, findViewById gives null and the step is skipped.
        View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0);
        }

        // This branch serves layouts whose go_rate is itself a TextView, which means every package
        // other than Mix, S9, S10 and Hw. The else branch serves layouts that wrap the button in a
        // LinearLayout with a separate go_rate_text. Each cast must match the inflated layout, or
        // it throws ClassCastException.
        if (!PackageChecker.isMixCamera(context.getPackageName()) && !PackageChecker.isS9Camera(context.getPackageName()) && !PackageChecker.isOneS10Camera(context.getPackageName())
                && !PackageChecker.isOneHwCamera(context.getPackageName())) {
            TextView title = (TextView) view.findViewById(AppResources.id.detail_title);
            TextView text = (TextView) view.findViewById(AppResources.id.detail_text);
            TextView later = (TextView) view.findViewById(AppResources.id.later);
            TextView goRate = (TextView) view.findViewById(AppResources.id.go_rate);
            // Typeface.createFromAsset throws when an asset is missing. The catch swallows that,
            // so the views keep their default typeface, and a later failure in the block also
            // leaves the remaining views unchanged.
            try {
                title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                text.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
                goRate.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
            } catch (Exception e) {
            }
            // Inside this branch, only the Mi test can succeed, because the outer condition
            // already excludes Mix, S9 and S10. Other packages keep the layout's own text.
            if (PackageChecker.isMixCamera(context.getPackageName()) || PackageChecker.isS9Camera(context.getPackageName())) {
                text.setText("Do you like this product?  Please give us a good rate to encourage us, we are working hard to make this app better and better for you, thanks a lot!");
            } else if (PackageChecker.isOneS10Camera(context.getPackageName())) {
                text.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
            } else if (PackageChecker.isMiCamera(context.getPackageName())) {
                text.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
            }
            // "Later" only closes the dialog unless recordEnterTime is on. In that case it first
            // logs and stamps the enter time.
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recordEnterTime) {
                        // The first-time or other-time event name is chosen by the
                        // other_show_mix_rate_dialog flag, which defaults to false and is only
                        // read in this class.
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("other_show_mix_rate_dialog", false)) {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_first_time_p", "later");
                        } else {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_other_time_p", "later");
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                    }
                    dialog.dismiss();
                }
            });
            // The rate button opens the store page for this app's own package and then dismisses,
            // so the dialog closes even while the store is opening.
            goRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recordEnterTime) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("other_show_mix_rate_dialog", false)) {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_first_time_p", "go_rating");
                        } else {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_other_time_p", "go_rating");
                        }
                        // Marks that the user chose to rate and stamps the click time and the
                        // enter time with System.currentTimeMillis. Each line opens its own editor
                        // and applies asynchronously.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_click_btn_to_rate", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("click_btn_to_rate_time", System.currentTimeMillis()).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                    }
                    RateHelper.goToMarket(context, context.getPackageName());
                    dialog.dismiss();
                }
            });
            // Runs on every dismissal, including those made by the buttons and a back-key cancel.
            // When enabled, it therefore rewrites an enter time that a button handler has just
            // stored.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (recordEnterTime) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                    }
                }
            });
        } else {
            // Here go_rate is a LinearLayout, so the click listener goes on the container and the
            // font goes on the go_rate_text inside it.
            TextView title = (TextView) view.findViewById(AppResources.id.detail_title);
            TextView text = (TextView) view.findViewById(AppResources.id.detail_text);
            TextView later = (TextView) view.findViewById(AppResources.id.later);
            LinearLayout goRate = (LinearLayout) view.findViewById(AppResources.id.go_rate);
            TextView goRateText = (TextView) view.findViewById(AppResources.id.go_rate_text);
            try {
                title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                text.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
                goRateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
            } catch (Exception e) {
            }

            // A package that passes none of the three tests keeps the text from the layout.
            if (PackageChecker.isMixCamera(context.getPackageName()) || PackageChecker.isS9Camera(context.getPackageName())) {
                text.setText("Do you like this product?  Please give us a good rate to encourage us, we are working hard to make this app better and better for you, thanks a lot!");
            } else if (PackageChecker.isOneS10Camera(context.getPackageName())) {
                text.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
            } else if (PackageChecker.isMiCamera(context.getPackageName())) {
                text.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
            }

            // These handlers repeat the logic of the first branch's handlers; a change to one pair
            // needs the same change in the other.
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recordEnterTime) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("other_show_mix_rate_dialog", false)) {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_first_time_p", "later");
                        } else {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_other_time_p", "later");
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                    }
                    dialog.dismiss();
                }
            });
            goRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recordEnterTime) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("other_show_mix_rate_dialog", false)) {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_first_time_p", "go_rating");
                        } else {
                            LogAnalytic.onEvent(context, "new_rating_noad_user_other_time_p", "go_rating");
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_click_btn_to_rate", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("click_btn_to_rate_time", System.currentTimeMillis()).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                    }
                    RateHelper.goToMarket(context, context.getPackageName());
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (recordEnterTime) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                    }
                }
            });
        }
        // The window attributes are read and changed after show(), so they apply to the window
        // that was actually created. Any exception, such as a BadTokenException from a Context
        // that cannot host a window, is swallowed.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is 330 dp in pixels, rounded. A height of -2 is WRAP_CONTENT.
            params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330.0F));
            params.height = -2;
            // Gravity.CENTER_VERTICAL centres the 330 dp wide window vertically on the screen.
            params.gravity = Gravity.CENTER_VERTICAL;
            // The back key can close the dialog, but a touch outside it cannot, so the user has to
            // choose a button or press back.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }

    /**
     * Builds and shows the prime rating dialog. It is wired like the plain dialog, but its logging
     * and preference writes always run, and it keeps the shared clickedRate flag up to date.
     */
    public static void showPrimeRateDialog(Context context) {

        View view = null;
        // Uses the same layout families as the plain dialog, except that Ios packages share the Mi
        // layout.
        if (PackageChecker.isMixCamera(context.getPackageName()) || PackageChecker.isS9Camera(context.getPackageName())) {
            view = View.inflate(context, AppResources.layout.dialog_mix_prime_rate, null);
        } else if (PackageChecker.isOneS10Camera(context.getPackageName()) || PackageChecker.isOneHwCamera(context.getPackageName())) {
            view = View.inflate(context, AppResources.layout.dialog_s10_prime_rate, null);
        } else if (PackageChecker.isMiCamera(context.getPackageName()) || PackageChecker.isIosCamera(context.getPackageName())) {
            view = View.inflate(context, AppResources.layout.dialog_os_prime_rate, null);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0);
        }

        // The same split as in the plain dialog: Mi and Ios layouts take this branch, and Mix, S9,
        // S10 and Hw layouts take the else branch.
        if (!PackageChecker.isMixCamera(context.getPackageName()) && !PackageChecker.isS9Camera(context.getPackageName()) && !PackageChecker.isOneS10Camera(context.getPackageName())
                && !PackageChecker.isOneHwCamera(context.getPackageName())) {
            TextView title = (TextView) view.findViewById(AppResources.id.detail_title);
            TextView text = (TextView) view.findViewById(AppResources.id.detail_text);
            TextView later = (TextView) view.findViewById(AppResources.id.later);
            TextView goRate = (TextView) view.findViewById(AppResources.id.go_rate);
            // The prime title and text are set inside the same try as the fonts, so a failed font
            // load also leaves the layout's default texts in place.
            try {
                title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                text.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
                goRate.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));

                // Only the Ios case can apply in this branch, since the outer condition already
                // excludes Hw packages.
                if (PackageChecker.isIosCamera(context.getPackageName())) {
                    title.setText("FREE some prime filters/stickers");
                    text.setText("We have made some of the prime filters/stickers FREE, hope you will like them, could you please give us a 5 stars rating? Thanks a lot!");
                } else if (PackageChecker.isOneHwCamera(context.getPackageName())) {
                    title.setText("Free some filters & stickers");
                    text.setText("We have free some of the filters & stickers, enjoy them! Could you please give us 5 stars rating to encourge us? thanks a lot.");
                }
            } catch (Exception e) {
            }
            // "Later" clears clickedRate, logs a first-time or other-time event and closes the
            // dialog.
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedRate = false;
                    // The prime_other_show_mix_rate_dialog flag, which defaults to false, chooses
                    // between the first-time and other-time event names.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_other_show_mix_rate_dialog", false)) {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_first_time_p", "later");
                    } else {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_other_time_p", "later");
                    }
                    dialog.dismiss();
                }
            });
            // Sets clickedRate before anything else, logs the event, stores the prime click flag
            // and its time, opens the store page and then dismisses.
            goRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedRate = true;
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_other_show_mix_rate_dialog", false)) {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_first_time_p", "go_rating");
                    } else {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_other_time_p", "go_rating");
                    }
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_is_click_btn_to_rate", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("prime_click_btn_to_rate_time", System.currentTimeMillis()).apply();
                    RateHelper.goToMarket(context, context.getPackageName());
                    dialog.dismiss();
                }
            });
            // Resets clickedRate on dismissal, so the flag is true only from a rate click until
            // that click's dismissal is delivered.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (clickedRate) {
                        clickedRate = false;
                    }
                }
            });
        } else {
            // This branch is for Mix, S9, S10 and Hw layouts, where go_rate is a LinearLayout
            // whose label is go_rate_text.
            TextView title = (TextView) view.findViewById(AppResources.id.detail_title);
            TextView text = (TextView) view.findViewById(AppResources.id.detail_text);
            TextView later = (TextView) view.findViewById(AppResources.id.later);
            LinearLayout goRate = (LinearLayout) view.findViewById(AppResources.id.go_rate);
            TextView goRateText = (TextView) view.findViewById(AppResources.id.go_rate_text);
            // As in the other branch, a font failure here also skips the prime title and text.
            try {
                title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                text.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
                goRateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));

                if (PackageChecker.isIosCamera(context.getPackageName())) {
                    title.setText("FREE some prime filters/stickers");
                    text.setText("We have made some of the prime filters/stickers FREE, hope you will like them, could you please give us a 5 stars rating? Thanks a lot!");
                } else if (PackageChecker.isOneHwCamera(context.getPackageName())) {
                    title.setText("Free some filters & stickers");
                    text.setText("We have free some of the filters & stickers, enjoy them! Could you please give us 5 stars rating to encourge us? thanks a lot.");
                }
            } catch (Exception e) {
            }

            // These handlers mirror the first branch's handlers and write the same prime
            // preference keys.
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedRate = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_other_show_mix_rate_dialog", false)) {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_first_time_p", "later");
                    } else {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_other_time_p", "later");
                    }
                    dialog.dismiss();
                }
            });
            goRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedRate = true;
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_other_show_mix_rate_dialog", false)) {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_first_time_p", "go_rating");
                    } else {
                        LogAnalytic.onEvent(context, "new_rating_free_prime_other_time_p", "go_rating");
                    }
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_is_click_btn_to_rate", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("prime_click_btn_to_rate_time", System.currentTimeMillis()).apply();
                    RateHelper.goToMarket(context, context.getPackageName());
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (clickedRate) {
                        clickedRate = false;
                    }
                }
            });
        }
        // Shows and sizes the window exactly as showRateDialog does: 330 dp wide, wrapped height,
        // vertically centred, and closable by back but not by an outside touch.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330.0F));
            params.height = -2;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }

}
