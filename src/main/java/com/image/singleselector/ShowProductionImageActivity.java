/*
 * Shows the app's saved photos and .mp4 videos one page at a time in a horizontal list, with
 * buttons to share, favorite, edit, delete, rate and upgrade. onCreate loads paths from
 * MediaListLoader into imagePaths, hands them to ImagePagerAdapter, and attaches a
 * SnapScrollHelper whose currentPosition marks the page on screen. refreshFavoriteIcon,
 * refreshEditIcon and the play_video broadcast read that position and set currentPath, which
 * shareToPackage later shares. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, lets other screens close this one, toggle double-tap, open a video, hide the share
 * sheet or put a new capture at the front. Shared preferences carry ad, rate-prompt and reload
 * state between this screen and others, and onStop writes the in-memory favorites back to the
 * database.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.AppInfo;
import com.base.common.toast.ToastUtil;
import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.AppQuery;
import com.base.common.helper.FeatureHelper;
import com.base.common.helper.PackageChecker;
import com.base.common.helper.RateHelper;
import com.camera.function.main.util.LogAnalytic;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;
import com.image.singleselector.adapter.ImagePagerAdapter;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.MediaListLoader;
import com.image.singleselector.store.DensityUtils;
import com.image.singleselector.store.FavoriteImageHolder;
import com.image.singleselector.view.PhotoLinearLayoutManager;
import com.image.singleselector.view.SnapScrollHelper;
import com.image.singleselector.view.SpeedRecyclerView;
import com.mix.ad.AdManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Much of the behaviour branches on PackageChecker results for getPackageName(). One class
 * therefore serves several package ids, and they differ in banners, rate dialogs, the edit icon
 * style and the save folder.
 */
public class ShowProductionImageActivity extends AppCompatActivity {
    String folderPath;
    SpeedRecyclerView recyclerView;
    ImagePagerAdapter adapter;
    private ProgressDialog loadingDialog;
    LinearLayout snackbarLayout;
    /**
     * Holds the paged item paths, and each index equals an adapter position and a
     * snapHelper.currentPosition value. onCreate replaces the list with
     * MediaListLoader.loadImages(). A new capture is inserted at index 0, which shifts every other
     * item one place right.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * dateTimeFormat uses the device time zone. durationFormat is set to UTC in onCreate so that a
     * millisecond length prints as elapsed minutes and seconds rather than as a clock time.
     */
    SimpleDateFormat dateTimeFormat, durationFormat;
    BitmapFactory.Options boundsOptions;
    String infoHeight;
    /**
     * Path of a fresh capture that is waiting to be inserted. The refresh_video_shoot_image
     * broadcast or onActivityResult sets it, and it is reset to null once handled, so a stale
     * value cannot be inserted twice.
     */
    String videoShootPath;
    /**
     * Scratch File that the insertion paths use for their exists() checks.
     */
    File imageFile;
    private Intent launchIntent;
    /**
     * Its currentPosition is the index of the visible page. onCreate seeds it with
     * select_position, and every reader checks the range before indexing imagePaths.
     */
    SnapScrollHelper snapHelper = null;
    private String fromWhere = null;
    private int selectPosition = 0;
    /**
     * Static, so the latest value outlives this activity. shareToPackage sends it with the share
     * analytics event.
     */
    public static String countryCode;
    private RelativeLayout backUpGallery;
    private LinearLayout backToMainLayout;
    private ImageView backToMainIcon;
    private LinearLayout favoriteLayout;
    private LinearLayout albumLayout;
    private LinearLayout shareLayout;
    private LinearLayout deleteLayout;
    private LinearLayout editLayout;
    private LinearLayout detailLayout;
    private LinearLayout rateLayout;
    private ImageView rateImage;
    ImageView favoriteIcon;
    private ImageView editIcon;
    private FrameLayout editIconBg;
    /**
     * Path of the page last inspected. refreshFavoriteIcon, refreshEditIcon and the play_video
     * branch write it, and shareToPackage shares whatever it holds at the time.
     */
    String currentPath;
    String infoSize;
    String infoWidth;
    String sizeText;
    String resolutionText;
    String durationText;
    String infoName;
    String infoDateTaken;
    String infoPath;
    long videoDuration;
    long startTime;
    private LinearLayout moreLayout;
    private LinearLayout instagramLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout facebookLayout;
    private LinearLayout linkedinLayout;
    /**
     * These flags are written from the background thread started in onCreate. Each turns true when
     * an installed package name contains the matching id. Nothing in this class sets one back to
     * false.
     */
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean facebookInstalled;
    boolean linkedinInstalled;
    private ObjectAnimator rotateAnimator;
    long openTime;
    private LinearLayout downLayout;
    private String sdcardPath;
    private LinearLayout primeLayout;
    private LinearLayout coinLayout;
    private ImageView primeIcon;
    FrameLayout primeBannerLayout;
    FrameLayout primeRemoveAdLayout;
    private ImageView primeBannerClose;
    private ImageView primeRemoveAdClose;
    private ImageView vipIcon;
    private AnimationDrawable vipAnimation;
    private TextView coinText;
    PhotoLinearLayoutManager layoutManager;
    /**
     * Both are cleared in onPause. When the back key closes a session started from the gallery, a
     * true value in either one sends reload_image_from_sdcard.
     */
    boolean reload = false;
    boolean reloadStartShoot;
    /**
     * Copy of the enter_production_activity_count preference, read only while the rate prompt is
     * being decided in onCreate.
     */
    private int enterCount;
    private Calendar calendar;
    /**
     * Screen height divided by width, for example 2160 / 1080 = 2.0. showRateDialog uses it to
     * choose the dialog's vertical offset.
     */
    private float screenRatio;
    /**
     * Chooses whether an ad is tried. With an interval of n, nextInt(n) returns 0 about once in n
     * calls.
     */
    Random random = new Random();
    /**
     * Set once the user closes a banner. Both listeners that restore banners after the share sheet
     * slides away check it, so a closed banner stays hidden for the rest of this activity's life.
     */
    boolean bannerClosed = false;
    SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Handles the seven local actions registered at the end of onCreate. Any action outside that
     * list never reaches this receiver, because the filter blocks it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent carries no action, so it is ignored before getAction() is called.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("finish_production_activity")) {
                finish();
            } else if (action.equals("image_double_tab_enable")) {
                // The flag is read by SpeedRecyclerView, so other views can turn double-tap on and
                // off without holding a reference to this list.
                recyclerView.doubleTapEnabled = true;
            } else if (action.equals("image_double_tab_disable")) {
                recyclerView.doubleTapEnabled = false;
            } else if (action.equals("play_video")) {
                try {
                    // The index comes from the snap helper rather than from the layout manager. A
                    // position outside the list, such as one left over after removals, opens
                    // nothing.
                    int position = snapHelper.currentPosition;
                    if (position >= 0 && position < imagePaths.size()) {
                        currentPath = imagePaths.get(position);
                        // Only paths that contain ".mp4" open the player, so a tap broadcast on a
                        // photo page does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses a VideoActivity
                        // that is already on the stack.
                        if (currentPath.contains(".mp4")) {
                            Intent videoIntent = new Intent(ShowProductionImageActivity.this, VideoActivity.class);
                            videoIntent.putExtra("saved_media_file", currentPath);
                            videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(videoIntent);
                            overridePendingTransition(ResourceIds.AnimationIds.activity_in, 0);
                        }
                    }
                } catch (Exception e) {
                    // Nothing to do
                }
            } else if (action.equals("receiver_finish")) {
                // Closes this screen with the exit animation. It then sends finish_activity, so
                // that other screens listening for it close too.
                finish();
                overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
                LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
            } else if (action.equals("dismiss_share_anima")) {
                // The sheet is animated only while it is VISIBLE. After it slides down by its own
                // height over 300 ms it becomes GONE, and then an upgrade banner may return.
                if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[] { 0f, (float) snackbarLayout.getHeight() });
                    anim.setDuration(300);
                    anim.start();
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbarLayout.setVisibility(View.GONE);
                            // The banner comes back only when is_remove_ad and is_prime_month are
                            // both false, isOneHwCamera is false and the user has not closed it.
                            // isOneS10Camera builds use the remove-ad banner, and the others use
                            // the prime banner.
                            if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false) && !PackageChecker.isOneHwCamera(getPackageName())) {
                                if (PackageChecker.isOneS10Camera(getPackageName())) {
                                    if (!bannerClosed && primeRemoveAdLayout != null) {
                                        primeRemoveAdLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!bannerClosed && primeBannerLayout != null) {
                                        primeBannerLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
            } else if (action.equals("refresh_video_shoot_image")) {
                // The new capture is checked as given first. If no such file exists, the .png
                // spelling is tried, and only an existing file is inserted at index 0.
                videoShootPath = intent.getStringExtra("video_shoot_image_path");
                if (videoShootPath != null) {
                    imageFile = new File(videoShootPath);
                    if (imageFile.exists()) {
                        imagePaths.add(0, videoShootPath);
                        // The adapter receives the same list object again and is re-attached. This
                        // rebinds every page, and the new item becomes page 0.
                        adapter.imagePaths = imagePaths;
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                        // The list is hidden, then after 100 ms it jumps to page 0 and is shown
                        // again, so the old page is not seen moving. Exceptions thrown inside the
                        // delayed task are swallowed.
                        recyclerView.setAlpha(0f);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    recyclerView.scrollToPosition(0);
                                    recyclerView.setAlpha(1f);
                                } catch (Exception e) {
                                    // Nothing to do
                                }
                            }
                        }, 100);
                    } else {
                        // Every ".jpg" in the path is replaced, for example /x/a.jpg becomes
                        // /x/a.png. If that file is missing too, nothing is inserted.
                        videoShootPath = videoShootPath.replace(".jpg", ".png");
                        imageFile = new File(videoShootPath);
                        if (imageFile.exists()) {
                            imagePaths.add(0, videoShootPath);
                            adapter.imagePaths = imagePaths;
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            recyclerView.setAlpha(0f);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        recyclerView.scrollToPosition(0);
                                        recyclerView.setAlpha(1f);
                                    } catch (Exception e) {
                                        // Nothing to do
                                    }
                                }
                            }, 100);
                        }
                    }
                    // The reload broadcast goes out whether or not a file was found. The pending
                    // path is then cleared so the same capture is not handled again.
                    LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reload_image_from_sdcard"));
                    videoShootPath = null;
                }
            }
        }
    };

    /**
     * Builds the viewer and then applies the ad, rate-prompt and country logic, in that order.
     * Everything runs inside one try block. Any exception, including a non-numeric or zero
     * fb_show_interval_times value reaching Integer.valueOf or nextInt, finishes the activity and
     * shows the error toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The width is turned into a float first, so the ratio keeps its fraction. For
            // example, 1920 / 1080 gives about 1.78, where integer division would give 1.
            float width = getResources().getDisplayMetrics().widthPixels * 1.0f;
            screenRatio = getResources().getDisplayMetrics().heightPixels * 1.0f / width;
            setContentView(ResourceIds.LayoutIds.activity_show_production_image);

            // Scans installed apps off the main thread. The share flags may still be false if a
            // share button is pressed before the scan finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The shared list is emptied before it is replaced. The query and the loop
                        // then run while holding the class lock, so two instances of this screen
                        // do not interleave their scans.
                        if (AppQuery.installedApps != null && AppQuery.installedApps.size() > 0) {
                            AppQuery.installedApps.clear();
                        }
                        synchronized (ShowProductionImageActivity.class) {
                            AppQuery.installedApps = AppQuery.queryInstalledApps(getApplicationContext());
                            if (AppQuery.installedApps.size() > 0) {
                                for (AppInfo app : AppQuery.installedApps) {
                                    // Matching uses contains, not equals, so any package name that
                                    // includes the id also sets the flag.
                                    if (app.packageName.contains("com.facebook.katana")) {
                                        facebookInstalled = true;
                                    }
                                    if (app.packageName.contains("com.instagram.android")) {
                                        instagramInstalled = true;
                                    }
                                    if (app.packageName.contains("com.twitter.android")) {
                                        twitterInstalled = true;
                                    }
                                    if (app.packageName.contains("com.whatsapp")) {
                                        whatsappInstalled = true;
                                    }
                                    if (app.packageName.contains("com.linkedin.android")) {
                                        linkedinInstalled = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Nothing to do
                    }
                }
            }).start();

            // The dialog can be dismissed with back, but not by touching outside it.
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            durationFormat = new SimpleDateFormat("mm:ss");
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            launchIntent = getIntent();
            // A missing select_image_from_where extra is treated as the main-screen entry a few
            // lines below. A missing select_position opens page 0.
            fromWhere = launchIntent.getStringExtra("select_image_from_where");
            selectPosition = launchIntent.getIntExtra("select_position", 0);
            folderPath = launchIntent.getStringExtra("select_image_folder_path");
            imagePaths = MediaListLoader.loadImages();
            recyclerView = findViewById(ResourceIds.ViewIds.recyclerview);
            backUpGallery = findViewById(ResourceIds.ViewIds.back_up_gallery);
            backToMainLayout = findViewById(ResourceIds.ViewIds.back_to_main);
            backToMainIcon = findViewById(ResourceIds.ViewIds.back_to_main_icon);
            favoriteLayout = findViewById(ResourceIds.ViewIds.favorite);
            albumLayout = findViewById(ResourceIds.ViewIds.album);
            shareLayout = findViewById(ResourceIds.ViewIds.share);
            deleteLayout = findViewById(ResourceIds.ViewIds.delete);
            editLayout = findViewById(ResourceIds.ViewIds.edit);
            detailLayout = findViewById(ResourceIds.ViewIds.detail);
            rateLayout = findViewById(ResourceIds.ViewIds.rate);
            rateImage = findViewById(ResourceIds.ViewIds.rate_image);
            favoriteIcon = findViewById(ResourceIds.ViewIds.favorite_icon);
            editIcon = findViewById(ResourceIds.ViewIds.edit_icon);
            editIconBg = findViewById(ResourceIds.ViewIds.edit_icon_bg);
            // With inJustDecodeBounds set, BitmapFactory fills in only the width and height and
            // returns no pixels, which is enough to read a resolution cheaply.
            boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;

            if (fromWhere == null) {
                fromWhere = "select_image_from_main";
            }

            // Opening from the main screen can show an ad right away. The gallery path does so
            // only when the notification preference is true.
            if (fromWhere.equals("select_image_from_main")) {
                if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName()) || PackageChecker.isMiCamera(getPackageName()) || PackageChecker.isIosCamera(getPackageName()) || PackageChecker.isOneHwCamera(getPackageName())) {
                    // The interval is stored as a string. A value of "4" gives nextInt(4), with
                    // results 0 to 3, so an ad is tried on roughly one opening in four. A value of
                    // "1" tries every time.
                    int percent = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
                    int rand = random.nextInt(percent);
                    if (rand == 0) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            // The ad slots are checked in a fixed order (chaye3, then chaye, then
                            // chaye2), and the first available one is shown with the "preview"
                            // tag. Each success logs the same three analytics events.
                            if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")) {
                                AdDialogLauncher.showAdDialog(this, "chaye3", "preview");
                                LogAnalytic.onEvent(this, "ad_preview_show");
                                LogAnalytic.onEvent(this, "ad_preview_show_para", "have");
                                LogAnalytic.onEvent(this, "ad_show_para", "have");
                            } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye")) {
                                AdDialogLauncher.showAdDialog(this, "chaye", "preview");
                                LogAnalytic.onEvent(this, "ad_preview_show");
                                LogAnalytic.onEvent(this, "ad_preview_show_para", "have");
                                LogAnalytic.onEvent(this, "ad_show_para", "have");
                            } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye2")) {
                                AdDialogLauncher.showAdDialog(this, "chaye2", "preview");
                                LogAnalytic.onEvent(this, "ad_preview_show");
                                LogAnalytic.onEvent(this, "ad_preview_show_para", "have");
                                LogAnalytic.onEvent(this, "ad_show_para", "have");
                            } else {
                                LogAnalytic.onEvent(this, "ad_preview_show_para", "no");
                                LogAnalytic.onEvent(this, "ad_show_para", "no");
                                AdManager.getInstance(this.getApplicationContext());
                                AdManager.getInstance(this.getApplicationContext());
                                AdManager.getInstance(this.getApplicationContext());
                                // The time since the last failed attempt is reported in whole
                                // seconds and capped at "31". For example, 12 s gives "12", 45 s
                                // gives "31", and a first failure gives "0" because the default is
                                // now. The current time is then stored for the next failure.
                                long time = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_preview_time", System.currentTimeMillis());
                                LogAnalytic.onEvent(this, "ad_preview_showfail_request_time", ((System.currentTimeMillis() - time) / 1000) > 30 ? "31" : ((System.currentTimeMillis() - time) / 1000) + "");
                                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                            }
                        }
                    }
                }

                // onKeyDown reads this flag to choose its exit path. From the main screen the list
                // is also reversed, so the loader's last item becomes page 0.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();
                Collections.reverse(imagePaths);
            } else if (fromWhere.equals("select_image_from_gallery")) {
                // Same ad decision as the main-screen branch, but only taken when the notification
                // preference is true. The gallery branch does not reverse the list.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                    if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName()) || PackageChecker.isMiCamera(getPackageName()) || PackageChecker.isIosCamera(getPackageName()) || PackageChecker.isOneHwCamera(getPackageName())) {
                        int percent = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
                        int rand = random.nextInt(percent);
                        if (rand == 0) {
                            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                                if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")) {
                                    AdDialogLauncher.showAdDialog(this, "chaye3", "preview");
                                    LogAnalytic.onEvent(this, "ad_preview_show");
                                    LogAnalytic.onEvent(this, "ad_preview_show_para", "have");
                                    LogAnalytic.onEvent(this, "ad_show_para", "have");
                                } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye")) {
                                    AdDialogLauncher.showAdDialog(this, "chaye", "preview");
                                    LogAnalytic.onEvent(this, "ad_preview_show");
                                    LogAnalytic.onEvent(this, "ad_preview_show_para", "have");
                                    LogAnalytic.onEvent(this, "ad_show_para", "have");
                                } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye2")) {
                                    AdDialogLauncher.showAdDialog(this, "chaye2", "preview");
                                    LogAnalytic.onEvent(this, "ad_preview_show");
                                    LogAnalytic.onEvent(this, "ad_preview_show_para", "have");
                                    LogAnalytic.onEvent(this, "ad_show_para", "have");
                                } else {
                                    LogAnalytic.onEvent(this, "ad_preview_show_para", "no");
                                    LogAnalytic.onEvent(this, "ad_show_para", "no");
                                    AdManager.getInstance(this.getApplicationContext());
                                    AdManager.getInstance(this.getApplicationContext());
                                    AdManager.getInstance(this.getApplicationContext());
                                    long time = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_preview_time", System.currentTimeMillis());
                                    LogAnalytic.onEvent(this, "ad_preview_showfail_request_time", ((System.currentTimeMillis() - time) / 1000) > 30 ? "31" : ((System.currentTimeMillis() - time) / 1000) + "");
                                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                                }
                            }
                        }
                    }
                }
                // Marks the gallery entry, so the back key later requests a reload and skips the
                // exit ad.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
            }

            sdcardPath = com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName();
            // A horizontal layout manager together with the snap helper gives one page per swipe.
            layoutManager = new PhotoLinearLayoutManager();
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if (recyclerView == null) {
                recyclerView = findViewById(ResourceIds.ViewIds.recyclerview);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The snap helper is seeded with select_position before it is attached, so the icon
            // refreshers in onResume read the right page.
            adapter = new ImagePagerAdapter(this, imagePaths);
            recyclerView.setAdapter(adapter);
            snapHelper = new SnapScrollHelper();
            snapHelper.currentPosition = selectPosition;
            snapHelper.attachToRecyclerView(recyclerView);
            // Opening on any page other than 0 hides the list (alpha 0). Page 0 needs no jump.
            if (selectPosition != 0) {
                recyclerView.setAlpha(0f);
            }
            recyclerView.addOnScrollListener(new ShowProductionImageActivity$12(this));
            snackbarLayout = findViewById(ResourceIds.ViewIds.my_snackbar);
            instagramLayout = findViewById(ResourceIds.ViewIds.share_instagram);
            twitterLayout = findViewById(ResourceIds.ViewIds.share_twitter);
            whatsappLayout = findViewById(ResourceIds.ViewIds.share_whatsapp);
            facebookLayout = findViewById(ResourceIds.ViewIds.share_facebook);
            linkedinLayout = findViewById(ResourceIds.ViewIds.share_linkedin);
            moreLayout = findViewById(ResourceIds.ViewIds.share_more);
            downLayout = findViewById(ResourceIds.ViewIds.down_btn);
            // The sheet starts INVISIBLE, so the VISIBLE checks in the receiver and in onKeyDown
            // ignore it. A 20 ms translation then starts with SnackbarAnimatorListener attached.
            snackbarLayout.setVisibility(View.INVISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[] { 0f, (float) snackbarLayout.getHeight() });
            anim.setDuration(20L);
            anim.start();
            anim.addListener(new SnackbarAnimatorListener(this));

            // The prime button is shown only for these three package checks. isOneS10Camera builds
            // also hide the rate button and use the remove-ad banner, and the other two use the
            // prime banner.
            if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName())) {
                primeLayout = findViewById(ResourceIds.ViewIds.prime);
                primeIcon = findViewById(ResourceIds.ViewIds.prime_icon);
                if (PackageChecker.isOneS10Camera(getPackageName())) {
                    primeIcon.setImageResource(ResourceIds.DrawableIds.ic_pro_icon);
                } else {
                    primeIcon.setImageResource(ResourceIds.DrawableIds.ic_pro_icon);
                }
                primeLayout.setVisibility(View.VISIBLE);
                primeLayout.setOnClickListener(new PrimeClickListener(this));
                if (PackageChecker.isOneS10Camera(getPackageName())) {
                    rateLayout.setVisibility(View.GONE);
                    vipIcon = findViewById(ResourceIds.ViewIds.vip_icon);
                    primeRemoveAdLayout = findViewById(ResourceIds.ViewIds.prime_remove_ad_banner_layout);
                    primeRemoveAdClose = findViewById(ResourceIds.ViewIds.prime_remove_ad_banner_close);
                    primeRemoveAdLayout.setVisibility(View.VISIBLE);
                    primeRemoveAdLayout.setOnClickListener(new ShowProductionImageActivity$33(this));
                    primeRemoveAdClose.setOnClickListener(new HideAdClickListener(this));
                } else {
                    primeBannerLayout = findViewById(ResourceIds.ViewIds.prime_banner_layout);
                    primeBannerClose = findViewById(ResourceIds.ViewIds.prime_banner_close);
                    primeBannerLayout.setVisibility(View.VISIBLE);
                    primeBannerLayout.setOnClickListener(new ShowProductionImageActivity$33(this));
                    primeBannerClose.setOnClickListener(new ShowProductionImageActivity$34(this));
                }
            }

            // The coin button is set up but left GONE. onResume still writes the coin count into
            // its text.
            if (PackageChecker.isMiCamera(getPackageName())) {
                coinLayout = findViewById(ResourceIds.ViewIds.coin_layout);
                coinText = findViewById(ResourceIds.ViewIds.coin_text);
                coinLayout.setVisibility(View.GONE);
                coinLayout.setOnClickListener(new ShowProductionImageActivity$35(this));
            }

            // The back button shows a home icon when the screen was entered from the home page,
            // and a close icon otherwise. Both icons use the same click listener.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
                backToMainIcon.setImageResource(ResourceIds.DrawableIds.ic_home);
            } else {
                backToMainIcon.setImageResource(ResourceIds.DrawableIds.ic_close);
            }

            backUpGallery.setOnClickListener(new ActionClickListener(this));

            backToMainLayout.setOnClickListener(new BackClickListener(this));
            albumLayout.setOnClickListener(new AlbumClickListener(this));
            favoriteLayout.setOnClickListener(new ShowProductionImageActivity$5(this));
            facebookLayout.setOnClickListener(new ShowProductionImageActivity$6(this));
            instagramLayout.setOnClickListener(new ShowProductionImageActivity$7(this));
            twitterLayout.setOnClickListener(new ShowProductionImageActivity$8(this));
            whatsappLayout.setOnClickListener(new ShowProductionImageActivity$9(this));
            linkedinLayout.setOnClickListener(new ShowProductionImageActivity$10(this));
            moreLayout.setOnClickListener(new ShowProductionImageActivity$11(this));
            downLayout.setOnClickListener(new ShowProductionImageActivity$13(this));
            shareLayout.setOnClickListener(new ShowProductionImageActivity$14(this));
            deleteLayout.setOnClickListener(new ShowProductionImageActivity$15(this));
            editLayout.setOnClickListener(new EditClickListener(this));
            detailLayout.setOnClickListener(new InfoClickListener(this));
            // A manual tap passes false, so rating from here does not set
            // had_goto_google_play_rate. Only the automatic prompt sets it.
            rateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRateDialog(false);
                }
            });
            getWindow().setBackgroundDrawable(null);
            // These seven actions must match the string branches in the receiver. If an action is
            // added in one place and not the other, it is either never delivered or silently
            // ignored.
            IntentFilter filter = new IntentFilter();
            filter.addAction("finish_production_activity");
            filter.addAction("image_double_tab_enable");
            filter.addAction("image_double_tab_disable");
            filter.addAction("play_video");
            filter.addAction("receiver_finish");
            filter.addAction("dismiss_share_anima");
            filter.addAction("refresh_video_shoot_image");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            // The automatic rate prompt runs only for the listed package checks. The preferences
            // hold the day and year of the last prompt, whether it was shown, and whether the
            // store page was opened.
            if (PackageChecker.isOneHwCamera(getPackageName()) || PackageChecker.isMiCamera(getPackageName()) || PackageChecker.isIosCamera(getPackageName()) || PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName()) || PackageChecker.isS20Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName()) || PackageChecker.isBestSelfieSticker(getPackageName())) {
                calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int year = calendar.get(Calendar.YEAR);
                // With no stored values, both default to today, which makes the day difference 0.
                int showDay = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_day", day);
                int showYear = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_year", year);
                boolean hadShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("had_show_rate_dialog", false);
                boolean hadGoGp = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("had_goto_google_play_rate", false);
                // In a new calendar year, the counters and both flags are reset and today is
                // stored. The local copies showDay and hadShow keep their old values for the rest
                // of this method.
                if (year > showYear) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_goto_google_play_rate", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                }
                // Once the user has opened the store page from an automatic prompt, this screen
                // never prompts again.
                if (!hadGoGp) {
                    enterCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("enter_production_activity_count", 0);
                    // Day numbers are compared as DAY_OF_YEAR values. For example, stored day 100
                    // and today 103 give 3, which takes the two-days-or-more branch. Across a new
                    // year, such as 365 and then 2, the result is negative, so it falls through to
                    // the enter-count check.
                    if ((day - showDay) >= 2) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                        // After two or more days, the prompt shows only when the count is exactly
                        // 20 and hadShow, read before the reset above, is false. Showing it stores
                        // today as the new reference day.
                        if (enterCount == 20 && !hadShow) {
                            showRateDialog(true);
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        }
                    } else if (enterCount == 2 && !hadShow) {
                        showRateDialog(true);
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                    }
                }
            }

            // The network country code, uppercased, is used when it is not empty. Otherwise the
            // default locale's country is used. The result is stored in the static countryCode.
            String country = Locale.getDefault().getCountry();
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = manager.getNetworkCountryIso().toUpperCase();
            if (simCountry != null && simCountry.length() > 0) {
                countryCode = simCountry;
            } else {
                countryCode = country;
            }
        } catch (Exception e) {
            finish();
            ToastUtil.makeText(this, ResourceIds.StringIds.error).show();
        }
    }

    /**
     * autoShow is true only for the automatic prompt from onCreate. It decides whether a tap on
     * rate sets had_goto_google_play_rate. Five package ids hand off to FeatureHelper and return
     * at once, and three inflate dialog_rate_style_one and build the dialog here.
     */
    private void showRateDialog(final boolean autoShow) {
        View view = null;
        if (getPackageName().equals("com.camera.s9.camera")) {
            FeatureHelper.showRateDialog(this);
            return;
        } else if (getPackageName().equals("com.camera.mix.camera")) {
            FeatureHelper.showRateDialog(this);
            return;
        } else if (getPackageName().equals("com.camera.one.s10.camera")) {
            FeatureHelper.showRateDialog(this);
            return;
        } else if (getPackageName().equals("com.camera.one.hw.camera")) {
            FeatureHelper.showRateDialog(this);
            return;
        } else if (getPackageName().equals("cool.mi.camera")) {
            FeatureHelper.showRateDialog(this);
            return;
        } else if (getPackageName().equals("cool.ios.camera")) {
            // These three package ids share one inflated layout. The close, content, rate and
            // later views below are looked up inside it.
            view = View.inflate(this, ResourceIds.LayoutIds.dialog_rate_style_one, null);
        } else if (getPackageName().equals("cool.s20.camera")) {
            view = View.inflate(this, ResourceIds.LayoutIds.dialog_rate_style_one, null);
        } else if (getPackageName().equals("com.bestselfie.sticker")) {
            view = View.inflate(this, ResourceIds.LayoutIds.dialog_rate_style_one, null);
        }

        ImageView close = (ImageView) view.findViewById(ResourceIds.ViewIds.close);
        TextView content = (TextView) view.findViewById(ResourceIds.ViewIds.content);
        Button rate = (Button) view.findViewById(ResourceIds.ViewIds.rate);
        TextView later = (TextView) view.findViewById(ResourceIds.ViewIds.later);
        // The font is loaded from assets on each call and applied to the body text only.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        content.setTypeface(typeface);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The title divider is looked up by its platform id name. If it exists, it is made fully
        // transparent.
        View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        // Close and later both just dismiss the dialog and record nothing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page is opened before the flag is written. With autoShow true,
                // had_goto_google_play_rate stops all future automatic prompts in onCreate.
                RateHelper.goToMarket(ShowProductionImageActivity.this, getPackageName());
                if (autoShow) {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_goto_google_play_rate", true).apply();
                    LogAnalytic.onEvent(ShowProductionImageActivity.this, "gallery_click_auto_rate");
                } else {
                    LogAnalytic.onEvent(ShowProductionImageActivity.this, "gallery_click_rate");
                }
                dialog.dismiss();
            }
        });

        // The window attributes are changed after show(). Any failure while showing or sizing is
        // swallowed, and the analytics event below is still logged.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog is a fixed 330 dp wide. It is moved up 20 dp on tall screens (ratio above
            // 1.8, for example 2.0) and 45 dp otherwise (for example 1.78).
            params.width = Math.round(DensityUtils.dpToPx(this, 330));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            if (screenRatio > 1.8) {
                params.y = -Math.round(DensityUtil.dpToPx(this, 20));
            } else {
                params.y = -Math.round(DensityUtil.dpToPx(this, 45));
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            // Nothing to do
        }

        // This event is logged each time the in-class dialog path runs, whether opened
        // automatically or by a tap.
        LogAnalytic.onEvent(this, "gallery_click_like");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on each return to the screen. It restarts the rate-icon spin, refreshes the favorite
     * and edit icons for the current page, hides paid-upgrade views when needed, updates the coin
     * count and, for isOneS10Camera builds, starts the VIP animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogAnalytic.onPageStart("ShowProductionImageActivity");
        LogAnalytic.onResume(this);
        // The spin is skipped only when both conditions hold: API 24 or newer, and a manufacturer
        // name matching the string in the check. It turns through 360 degrees in 60-degree steps
        // over 2000 ms and plays once, since repeatCount is 0.
        if (Build.VERSION.SDK_INT < 24 || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            rotateAnimator = ObjectAnimator.ofFloat(rateImage, "rotationY", new float[] { 0f, 60f, 120f, 180f, 240f, 300f, 360f });
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.start();
        }
        // These two calls bring the icons in line with the current page after returning from
        // another screen, for example after the favorites list has changed.
        refreshFavoriteIcon();
        refreshEditIcon();
        // A remove-ad or monthly purchase hides the prime button and whichever banner this package
        // uses. Each view is null-checked because it exists only for some package checks.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (PackageChecker.isOneS10Camera(getPackageName())) {
                if (primeRemoveAdLayout != null) {
                    primeRemoveAdLayout.setVisibility(View.GONE);
                }
                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            } else {
                if (primeBannerLayout != null) {
                    primeBannerLayout.setVisibility(View.GONE);
                }
                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            }
        }

        // The coin count defaults to 20 when nothing is stored.
        if (PackageChecker.isMiCamera(getPackageName())) {
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coinQuantity));
            }
        }

        if (PackageChecker.isOneS10Camera(getPackageName())) {
            // The VIP animation starts 500 ms after the screen resumes. OutOfMemoryError is caught
            // along with exceptions, so a failed frame load leaves the static icon in place.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (vipIcon != null) {
                            vipIcon.setImageResource(ResourceIds.DrawableIds.s10_anim_vip_btn);
                            vipAnimation = (AnimationDrawable) vipIcon.getDrawable();
                            vipAnimation.start();
                        }
                    } catch (Exception e) {
                        // Nothing to do
                    } catch (OutOfMemoryError e) {
                        // Nothing to do
                    }
                }
            }, 500);
        }
    }

    /**
     * Sets currentPath from the current page and shows the selected or default favorite icon. A
     * linear scan of FavoriteImageHolder.favorites compares each path with equals. It does nothing
     * before the snap helper exists or when the position is out of range.
     */
    public final void refreshFavoriteIcon() {
        if (snapHelper == null) {
            return;
        }
        final int out = snapHelper.currentPosition;
        if (out >= 0 && out < imagePaths.size()) {
            currentPath = imagePaths.get(out);
            // An empty favorites list skips the scan and shows the default icon.
            if (FavoriteImageHolder.favorites.size() > 0) {
                boolean exist = false;
                int size = FavoriteImageHolder.favorites.size();
                for (int i = 0; i < size; i++) {
                    if (FavoriteImageHolder.favorites.get(i).path.equals(currentPath)) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_select);
                } else {
                    favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_default);
                }
            } else {
                favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_default);
            }
        }
    }

    /**
     * Sets currentPath and shows a disabled edit icon for .mp4 pages and an enabled one otherwise.
     * isOneS10Camera builds change the background drawable, and the others clear it with 0.
     * Out-of-range positions leave the icon unchanged.
     */
    public final void refreshEditIcon() {
        if (snapHelper == null) {
            return;
        }
        final int out = snapHelper.currentPosition;
        if (out >= 0 && out < imagePaths.size()) {
            currentPath = imagePaths.get(out);
            // The video test is a substring test, so any path containing ".mp4" anywhere counts as
            // a video.
            if (currentPath.contains(".mp4")) {
                if (PackageChecker.isS9Camera(getPackageName())) {
                    editIcon.setImageResource(ResourceIds.DrawableIds.unedit_icon);
                    editIconBg.setBackgroundResource(0);
                } else if (PackageChecker.isOneS10Camera(getPackageName())) {
                    editIcon.setImageResource(ResourceIds.DrawableIds.s10_edit_icon);
                    editIconBg.setBackgroundResource(ResourceIds.DrawableIds.s10_edit_icon_unenable_bg);
                } else {
                    editIcon.setImageResource(ResourceIds.DrawableIds.unedit_icon);
                    editIconBg.setBackgroundResource(0);
                }
            } else {
                if (PackageChecker.isOneS10Camera(getPackageName())) {
                    editIcon.setImageResource(ResourceIds.DrawableIds.s10_edit_icon);
                    editIconBg.setBackgroundResource(ResourceIds.DrawableIds.s10_edit_icon_enable_bg);
                } else {
                    editIcon.setImageResource(ResourceIds.DrawableIds.edit_icon);
                    editIconBg.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * Scales the favorite icon up to 1.5 times and back on both axes together over 500 ms. The
     * animator set is local, so calling it again while it runs starts a second, overlapping pulse.
     */
    public final void playFavoriteAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(favoriteIcon, "scaleX", new float[] { 1f, 1.5f, 1f });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(favoriteIcon, "scaleY", new float[] { 1f, 1.5f, 1f });
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("ShowProductionImageActivity");
        LogAnalytic.onPause(this);
        // Both reload flags are cleared here, so they only count events since the last resume.
        // onKeyDown reads them when the back key exits a gallery-started session.
        reload = false;
        reloadStartShoot = false;
    }

    /**
     * Mirrors the in-memory favorites to favorite_table each time the screen stops. Both
     * SQLException and every other Exception are swallowed, so a failed write leaves the table
     * partly rebuilt without any notice.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // The favorites table is rebuilt from memory, so an empty list leaves an empty table.
            // The drop and the inserts run outside a transaction.
            if (FavoriteImageHolder.favorites != null) {
                SQLiteDatabase db = FavoriteDbHelper.getInstance(this).getWritableDatabase();
                db.execSQL("DROP TABLE IF EXISTS favorite_table");
                // favorite_path is the primary key. If the list holds a path twice, the second
                // insert fails on the unique key and SQLiteDatabase.insert returns -1 without
                // throwing, so only the first entry is stored.
                db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");

                int size = FavoriteImageHolder.favorites.size();
                for (int i = 0; i < size; i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("favorite_path", FavoriteImageHolder.favorites.get(i).path);
                    // The time and the duration are boxed as Long so ContentValues stores them as
                    // integer columns.
                    cv.put("favorite_time", Long.valueOf(FavoriteImageHolder.favorites.get(i).time));
                    cv.put("favorite_duration", Long.valueOf(FavoriteImageHolder.favorites.get(i).duration));
                    db.insert("favorite_table", null, cv);
                }
            }
        } catch (SQLException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Removes the receiver, cancels the spin and stops the VIP animation. The VIP animation is
     * stopped through the saved reference when there is one, and otherwise through the icon's
     * current drawable. A drawable that is not an AnimationDrawable throws ClassCastException,
     * which is caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (PackageChecker.isOneS10Camera(getPackageName())) {
            try {
                if (vipAnimation != null) {
                    vipAnimation.stop();
                } else if (vipIcon != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) vipIcon.getDrawable();
                    animationDrawable.stop();
                }
            } catch(Exception e) {
                // Nothing to do
            }
        }
    }

    /**
     * The back key has three paths: close an open share sheet and stay on the screen, leave a
     * gallery-started session with a reload flag set, or try an exit ad and then leave. Every
     * other key goes to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the share sheet is visible, back only slides it down over 400 ms and consumes
            // the key. The banner is restored under the same rules as in the dismiss_share_anima
            // broadcast.
            if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[] { 0f, (float) snackbarLayout.getHeight() });
                anim.setDuration(400);
                anim.start();
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        snackbarLayout.setVisibility(View.GONE);
                        if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false) && !PackageChecker.isOneHwCamera(getPackageName())) {
                            if (PackageChecker.isOneS10Camera(getPackageName())) {
                                if (!bannerClosed && primeRemoveAdLayout != null) {
                                    primeRemoveAdLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (!bannerClosed && primeBannerLayout != null) {
                                    primeBannerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                return true;
            } else {
                // A gallery-started session sets is_reload_image_from_sdcard to true and leaves
                // without an ad. The broadcast goes out only if a reload flag was raised since the
                // last resume.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_image_from_gallery", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    if (reload || reloadStartShoot) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reload_image_from_sdcard"));
                    }
                    finish();
                    overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
                    return true;
                }

                // Same one-in-n ad draw as on entry, using the preview_back events and its own
                // failure timestamp, ad_request_preview_back_time. A cap of 31 applies to that
                // elapsed time too. For example, 50 s is reported as "31".
                if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName()) || PackageChecker.isMiCamera(getPackageName()) || PackageChecker.isIosCamera(getPackageName()) || PackageChecker.isOneHwCamera(getPackageName())) {
                    int percent = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
                    int rand = random.nextInt(percent);
                    if (rand == 0) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            if (AdManager.getInstance(this.getApplicationContext()).isAdAvailable("chaye3")) {
                                AdDialogLauncher.showAdDialog(this, "chaye3", "preview_back");
                                LogAnalytic.onEvent(this, "ad_preview_back_show");
                                LogAnalytic.onEvent(this, "ad_preview_back_show_para", "have");
                                LogAnalytic.onEvent(this, "ad_show_para", "have");
                            } else if (AdManager.getInstance(this.getApplicationContext()).isAdAvailable("chaye")) {
                                AdDialogLauncher.showAdDialog(this, "chaye", "preview_back");
                                LogAnalytic.onEvent(this, "ad_preview_back_show");
                                LogAnalytic.onEvent(this, "ad_preview_back_show_para", "have");
                                LogAnalytic.onEvent(this, "ad_show_para", "have");
                            } else if (AdManager.getInstance(this.getApplicationContext()).isAdAvailable("chaye2")) {
                                AdDialogLauncher.showAdDialog(this, "chaye2", "preview");
                                LogAnalytic.onEvent(this, "ad_preview_back_show");
                                LogAnalytic.onEvent(this, "ad_preview_back_show_para", "have");
                                LogAnalytic.onEvent(this, "ad_show_para", "have");
                            } else {
                                LogAnalytic.onEvent(this, "ad_preview_back_show_para", "no");
                                LogAnalytic.onEvent(this, "ad_show_para", "no");
                                AdManager.getInstance(this.getApplicationContext());
                                AdManager.getInstance(this.getApplicationContext());
                                AdManager.getInstance(this.getApplicationContext());
                                long time = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_preview_back_time", System.currentTimeMillis());
                                LogAnalytic.onEvent(this, "ad_preview_back_showfail_request_time", ((System.currentTimeMillis() - time) / 1000) > 30 ? "31" : ((System.currentTimeMillis() - time) / 1000) + "");
                                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                            }
                        }
                    }
                }
                // The main-screen exit always clears the reload preference before finishing,
                // whether or not an ad was shown.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                finish();
                overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds one file to the media index. The constructor connects, the connection callback scans
     * the stored path, and the completion callback disconnects. Each instance is meant for a
     * single path.
     */
    final static class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private String path;

        public MediaScanClient(Context context, String path) {
            this.path = path;
            scanner = new MediaScannerConnection(context, this);
            // connect() is asynchronous. scanFile runs only once onMediaScannerConnected is
            // called.
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    public final Uri toContentUri(File file) {
        try {
            String filePath = file.getAbsolutePath();
            // The match is an exact equality on the absolute path, so the same file reached
            // through a different path string is not found.
            Cursor c = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=? ", new String[] { filePath }, null);
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(Media._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                // The cursor is closed before the uri is built and returned, and on the no-row
                // path as well.
                c.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (c != null) {
                    c.close();
                }
                // Only the DATA column is filled in for the inserted row. The resolver returns the
                // uri of the new row, or null if the insert is refused.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(Media.DATA, filePath);
                    return getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles only request code 2. A capture path waiting there, or for isS9Camera builds one read
     * from edit_video_path, is inserted at page 0 the same way the broadcast does it. Unless the
     * result code is 17, it then closes this screen and other screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == requestCode) {
            // edit_video_path is read once and set back to null, so the same edited video is not
            // inserted again on the next result.
            if (PackageChecker.isS9Camera(getPackageName())) {
                String videoPath = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_video_path", null);
                if (videoPath != null) {
                    videoShootPath = videoPath;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_video_path", null).apply();
                }
            }

            // Same insertion as the refresh broadcast: the path as given, then the .png spelling,
            // then a hidden 100 ms jump to page 0, then a reload broadcast and a reset of the
            // pending path.
            if (videoShootPath != null) {
                imageFile = new File(videoShootPath);
                if (imageFile.exists()) {
                    imagePaths.add(0, videoShootPath);
                    adapter.imagePaths = imagePaths;
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    recyclerView.setAlpha(0f);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                recyclerView.scrollToPosition(0);
                                recyclerView.setAlpha(1f);
                            } catch (Exception e) {
                                // Nothing to do
                            }
                        }
                    }, 100);
                } else {
                    videoShootPath = videoShootPath.replace(".jpg", ".png");
                    imageFile = new File(videoShootPath);
                    if (imageFile.exists()) {
                        imagePaths.add(0, videoShootPath);
                        adapter.imagePaths = imagePaths;
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                        recyclerView.setAlpha(0f);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    recyclerView.scrollToPosition(0);
                                    recyclerView.setAlpha(1f);
                                } catch (Exception e) {
                                    // Nothing to do
                                }
                            }
                        }, 100);
                    }
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reload_image_from_sdcard"));
                videoShootPath = null;
            }

            // Result 17 keeps this screen open. Any other code sends finish_production_activity,
            // which this activity's own receiver also handles by finishing, together with
            // finish_activity for other screens.
            if (resultCode != 17) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_production_activity"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_activity"));
            }
        }
    }

    /**
     * Shares currentPath only with the given package: setPackage limits the chooser to that app.
     * If the file is missing or is not a regular file, the intent is still sent, with subject and
     * text but no stream. Every exception, including a missing target app, is swallowed.
     */
    void shareToPackage(String packageName) {
        try {
            if (currentPath != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                File file = new File(currentPath);
                if (file.exists() && file.isFile()) {
                    // From Android 7 on, a file:// uri may not leave the app, so a content uri is shared
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Videos get a FileProvider uri under a fixed authority string, and their
                        // type is video/mp4. Images go through toContentUri, which may put a null
                        // stream into the intent.
                        if (currentPath.contains(".mp4")) {
                            intent.setType("video/mp4");
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.bestselfie.sticker.fileprovider", file));
                        } else {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, toContentUri(file));
                        }
                    } else {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setPackage(packageName);
                // FLAG_ACTIVITY_NEW_TASK is set on the inner intent, and the chooser is started
                // from this activity. The country event is logged only after startActivity returns
                // without throwing.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Share"));
                LogAnalytic.onEvent(this, "main_share_country_para", countryCode);
            }
        } catch (Exception e) {
            // Nothing to do
        }
    }

    /** The top bar's back: the same as the back key. */
    void handleActionClick() {
        // Builds an ACTION_DOWN back event and ignores its result, so the share-sheet, reload and
        // exit-ad branches of onKeyDown all apply.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Closing a banner keeps it away when the share sheet closes. */
    void closePrimeBannerPreview() {
        // The flag is never reset within this activity. Only a new instance shows the banner again
        // after the share sheet closes.
        bannerClosed = true;
    }

    /**
     * Checks for any of four extensions in lower or upper case, anywhere in the path. A mixed-case
     * name such as a.Jpg is not matched, while a name like a.jpg.mp4 is. A null path throws
     * NullPointerException.
     */
    static boolean isImageFile(String path) {
        String[] extensions = { ".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF" };
        for (int i = 0; i < 8; i++) {
            if (path.contains(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a folder path under the public DCIM directory. Each of the eight package ids listed
     * uses DCIM/Camera when AppQuery.useDcimCameraFolder() is true, and its own named subfolder
     * otherwise. Any other package id returns null.
     */
    String getSaveFolderPath() {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;
        if ("com.camera.s9.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "Selfie camera";
        } else if ("com.camera.mix.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "mix camera";
        } else if ("com.camera.one.s10.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "Camera Selfie";
        } else if ("com.camera.one.hw.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "one hw camera";
        } else if ("cool.mi.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "cool mi camera";
        } else if ("cool.ios.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "os13 camera";
        } else if ("cool.s20.camera".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "Camera Selfie";
        } else if ("com.bestselfie.sticker".equals(getPackageName())) {
            return AppQuery.useDcimCameraFolder() ? dcim + "Camera" : dcim + "Camera Selfie";
        }
        return null;
    }
}
