/*
 * Builds and runs the camera screen. onCreate binds the views, creates the helpers, a camera
 * HandlerThread and three main-thread handlers, puts a GLRootView under the controls and registers
 * a local broadcast receiver through which other components drive the screen. Most state lives in
 * package-visible fields and in static flags read elsewhere, and instance lets getInstance reach
 * the running screen. Lifecycle order matters: onResume opens the camera only when the preview
 * surface exists and permission is held, onPause releases it, and onDestroy stops the thread and
 * the renderer. The rest covers capture, panels, filters, stickers, beauty, pro mode and the more
 * menu's switches held as strings in settingValues.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.loading.RotateLoading;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.db.DatabaseManager;
import com.camera.function.main.effect.EffectAdapter;
import com.camera.function.main.effect.FrameEffectAdapter;
import com.camera.function.main.effect.NewEffectAdapter;
import com.camera.function.main.effect.SceneEffectAdapter;
import com.camera.function.main.effect.SummerEffectAdapter;
import com.camera.function.main.effect.GlassesAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter;
import com.camera.function.main.effect.render.input.OrientationHelper;
import com.camera.function.main.effect.render.program.group.RenderProgramGroup;
import com.camera.function.main.effect2.EffectCatalog;
import com.camera.function.main.effect2.EffectPaths;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.ColorItemAdapter;
import com.camera.function.main.ui.adapter.FocusItemAdapter;
import com.camera.function.main.ui.adapter.IsoItemAdapter;
import com.camera.function.main.ui.adapter.OptionItemAdapter;
import com.camera.function.main.ui.adapter.SceneItemAdapter;
import com.camera.function.main.ui.adapter.WhiteBalanceItemAdapter;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.util.CameraStateUtil;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.StickerSyncManager;
import com.camera.function.main.util.StorageUtil;
import com.image.singleselector.ImageProductionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera screen: the GL preview (CameraPreviewController, GLRender) in its container with the
 * shutter, gallery, camera switch, flash, ratio, zoom, exposure and mode pages around it. Its pieces
 * (CameraMainActivity$N and the listeners beside it) reach its fields and methods directly.
 */
public class CameraMainActivity extends Activity {
    /** The screen's height to width, e.g. 2.17 for 1080x2340. */
    public static float aspectRatio;
    /** The controls may act; false while the camera switches. */
    public static boolean captureEnabled = true;
    /** The preview's ratio: exactly one of these is set (full screen, 4:3, 1:1). */
    public static boolean ratioFullScreen, ratio4x3, ratio1x1;
    /** A video is being recorded (cleared by CameraPreviewController.stopVideoRecording). */
    public static boolean videoRecording;
    /** The recording is paused. */
    public static boolean recordingPaused;
    /** The tap-to-shoot ring's bounds (left, top, right, bottom) that CameraFocusOverlay draws. */
    public static float ringLeft, ringTop, ringRight, ringBottom;
    /** Free megabytes in the save folder; recording needs 10. */
    public static long availableStorage = Long.MAX_VALUE;
    /** Photos are read from the square preview (1:1 with no square picture size). */
    public static boolean squareCapture;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance that was created first is not wiped out.
     */
    static CameraMainActivity instance;

    /**
     * Both are required before the camera opens; hasCameraPermissions checks them in this order
     * and stops at the first one missing.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Three minutes without interaction before the sleep check stops the preview.
     */
    static final long SLEEP_DELAY = 3 * 60 * 1000L;

    public CameraPreviewController glController;
    public GLRender glRender;
    public GLRootView glRootView;
    public CameraStateUtil saveSettings;
    public OrientationHelper orientationHelper;
    public ControlsOrientationListener cameraOverlay;
    public LayoutAdjuster layoutAdjuster;
    MoreDrawer drawerLayout;
    SharedPreferences preferences;
    HandlerThread cameraThread;
    Dialog dialog;

    Handler cameraHandler;
    /**
     * uiHandler, frameHandler, captureCountHandler, previewHandler and timerHandler all run on the
     * main thread; only cameraHandler runs on cameraThread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    Handler frameHandler;
    Handler captureCountHandler;
    Handler previewHandler;
    /**
     * Carries the self-timer; cancelFocus removes timerTask from it.
     */
    Handler timerHandler = new Handler(Looper.getMainLooper());
    ObjectAnimator recordingAnimator;
    public AnimatorSet focusAnimator, controlsAnimator;

    // capture and bottom controls
    TakePhotoButton takePhotoButton;
    ImageView thumbnailView;
    public ImageView switchCameraButton;
    View progressBar, bottomBar, bottomBar2, bottomBar3, controlsLayout;
    public View galleryView, settingsView, effectView;
    TextView filterLabel, messageView;
    View sleepTipView;
    public View overlayView;
    public FrameLayout previewContainer;
    StickerView stickerView;
    FloatingCameraButton floatingButton;
    // top bar, more menu, flash, ratio
    ImageView modeButton, flashButton, btnFlash, filterButton, colorTempButton;
    View btnFlashToggle, moreButton, dropdownPanel, beautyButton, stickerButton;
    RecyclerView moreRecycler;
    // filter, sticker and beauty panels
    View filterPanel, randomFilterButton, effectScrollView, effectList, effectList2, emojiRecycler, bottomRecycler, beautyLayout;
    RecyclerView filterRecyclerView;
    ImageView beautyToggle;
    ViewPager beautyPager;
    /**
     * One of these flags picks the beauty panel's current tab; loadBeautyState tests them in this
     * order and falls through to big eyes when none is set.
     */
    boolean skinTab = true, toneTab, faceliftTab, bigEyesTab;
    String filterName;
    FilterType filterType;
    ArrayList<String> downloadList = new ArrayList<>(), filterTypeNames = new ArrayList<>(), favoriteFilterNames = new ArrayList<>();
    FilterAdapter filterAdapter;
    SeekBar vignetteSeekBar;
    TextView[] beautyTabs;
    /** The beauty pages' level buttons (0 to 5) by tab: skin, tone, facelift, big eyes. */
    final TextView[][] beautyLevels = new TextView[4][6];
    StickerTabAdapter stickerTabAdapter;
    final EffectListener effectListener = new EffectListener();
    EffectAdapter effectAdapter;
    /** The online lists of tabs 0 and 2 to 6, made when first shown. */
    final RecyclerView.Adapter[] onlineAdapters = new RecyclerView.Adapter[7];
    com.camera.function.main.effect.StickerAdapter sealStickerAdapter;
    /** The image stickers of the emoji and other tabs. */
    StickerAdapter emojiPanel;
    /** The folder of the face effect in use, null for none. */
    String effectPath;
    // zoom lenses
    ImageView rearZoom1x, rearZoom2x, rearZoom3x, frontZoom1x, frontZoom2x;
    View rearZoomLayout, frontZoomLayout;
    // exposure and front light
    SeekBar exposureSeekBar;
    ImageView exposureLockButton;
    View exposureIconLow, exposureIconHigh;
    TextView exposureValueView;
    BubbleSeekBar bubbleSeekBar;
    // pro mode
    View sceneLayout, whiteBalanceLayout, colorLayout, isoLayout, focusLayout, exposureLayout;
    ImageView btnScene, btnWhiteBalance, btnColor, btnIso, btnFocus, btnExposure;
    View sceneList, whiteBalanceList, colorList, isoList, focusList, bsbExposureLayout;
    TextView sceneValueView, whiteBalanceValueView, colorValueView, isoValueView, focusValueView;
    List sceneItems, whiteBalanceItems, colorItems, isoItems, focusItems;
    TextView hintText;
    View hintView, hintIcon, proHintRow, maskRow;
    HorizontalScrollView modeScroller;
    // video sizes
    View videoSizePanel;
    ImageView videoSizeButton, uhdSizeIcon, fhdSizeIcon, hdSizeIcon, square11SizeIcon, vgaSizeIcon;
    TextView uhdSizeLabel, fhdSizeLabel, hdSizeLabel, square11SizeLabel, vgaSizeLabel;
    // mode switch, collage, HDR
    View maskView;
    ImageView blurContainer;
    View collageIndicator;
    CollageIndicatorView collageIndicatorView;
    CollageMaker collageHelper;
    ImageView autoCollageButton;
    ColorTemperatureSeekBar colorTemperatureBar;
    View hdrWaitLayout;
    RotateLoading hdrLoadingView;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;

    /** The more drawer's switches: 0 HDR, 1 AI, 2 touch shot, ..., 6 reduction, 9 night, 11 food. */
    List<String> settingValues = new ArrayList<>(Arrays.asList("hdr_off", "ai_off", "touch_off", "blend_off",
            "nature_off", "blur_off", "reduction_off", "sonar_off", "burst_off", "night_off", "adjust_off", "food_off"));
    /**
     * One of buildFlashIconMap's keys; food mode uses flash_torch or flash_off instead.
     */
    String flashMode = "flash_off";
    String frontFlashModeKey = "front_flash_off";
    int timerMode;
    /** The click guard's key for the preview and the mode controls. */
    int currentMode;
    Bitmap blurredBitmap, lastThumbnail;
    RectF focusArea = new RectF();
    /**
     * elapsedTime is the self-timer's due time in milliseconds, or 0 when no timer is pending;
     * isFocusing reads it.
     */
    long recordStartTime, lastActivityTime, lastRotateTime, elapsedTime;
    /** The level: how far the device is off the nearest quarter turn, and its turn (degrees). */
    double levelOffset, deviceRotation;
    int burstCount;

    boolean beautyActive, faceActive, filterActive, stickerActive, randomFilterActive;
    /** A panel covers the bottom controls. */
    public boolean panelOverControls;
    boolean galleryRequired = true, galleryTintEnabled = true;
    /** Pro mode is on. */
    public boolean proModeOn;
    /** A video is being recorded. */
    boolean recordingUiShown;
    /** A photo is being saved. */
    boolean hasPendingSave;
    boolean hasMediaCodecSupport;
    /** The video page is on. */
    public boolean videoPageOn;
    boolean isBackgroundFrameReady, isPendingFocusDone, isProModeEnabled;
    public boolean isTiltPending;
    boolean isCameraReady2, collageActive, foodModeRequested, hdrEnabled, galleryThumbSet;
    /** The pro hint row is folded away, its icon shown. */
    boolean proHintShown;
    boolean pendingFilterToggle, pendingPhotoSave, longPressFired;
    public boolean captureFromPreview, faceDetectEnabled;

    /**
     * Clears the due time first, so isFocusing is already false when the shot starts.
     */
    final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedTime = 0;
            takePicture();
        }
    };

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the actions registered in onCreate reach this receiver, and each is matched by
            // its string.
            String action = intent.getAction();
            if ("restart_main_activity".equals(action)) {
                // recreate runs the whole lifecycle again, including onDestroy's cleanup and a
                // fresh onCreate.
                recreate();
            } else if ("start_main_activity".equals(action)) {
                Intent start = new Intent(CameraMainActivity.this, CameraMainActivity.class);
                // REORDER_TO_FRONT brings an existing camera screen forward instead of stacking a
                // second one.
                start.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(start);
            } else if ("show_review_picture".equals(action)) {
                // Nothing is reviewed while the renderer has no saved photo file.
                if (glRender != null && glRender.photoFile != null) {
                    reviewPhoto(glRender.photoFile.getAbsolutePath());
                }
            } else if ("stop_sleep_timer".equals(action)) {
                // Only the sleep check is removed; nothing reschedules it until start_sleep_timer
                // arrives or onResume runs.
                previewHandler.removeMessages(273);
            } else if ("start_sleep_timer".equals(action)) {
                startSleepTimer();
            } else if ("end_record_video".equals(action)) {
                exitRecordingUi();
            } else if ("enable_pause_record_video".equals(action)) {
                // Pausing a recording turns the gallery button into a play icon.
                thumbnailView.setImageResource(R.drawable.ic_video_play);
            } else if ("is_not_support_flash".equals(action)) {
                flashButton.setVisibility(View.GONE);
            } else if ("set_favorite_filter_status".equals(action)) {
                saveFavoriteFilters();
            } else if ("show_goto_filter_first_item_layout".equals(action)) {
                filterRecyclerView.smoothScrollToPosition(0);
            } else if ("cancel_collage_mode".equals(action)) {
                resetCollage();
            } else if ("show_online_sticker".equals(action)) {
                showEffectTab(8, intent.getStringExtra("path"));
            } else if ("update_hdr_state".equals(action)) {
                drawerLayout.adapter.refresh();
            } else if ("remove_scenes_effect_when_not_full_mode".equals(action)) {
                // Scene effects are cleared only while one is on.
                if (CameraApplication.sceneEffectEnabled) {
                    resetEffects();
                }
            } else if (Arrays.asList(SHOP_FILTER_ACTIONS).contains(action)) {
                // The action's index in SHOP_FILTER_ACTIONS picks the group at the same index in
                // SHOP_FILTER_GROUPS; click_filter_classic is index 1, which gives group
                // blackwhite.
                showFilterGroup(SHOP_FILTER_GROUPS[Arrays.asList(SHOP_FILTER_ACTIONS).indexOf(action)]);
            }
        }
    };

    /** The filter shop's apply buttons in their order, and the filter groups that they apply. */
    static final String[] SHOP_FILTER_ACTIONS = {"click_filter_retro", "click_filter_classic", "click_filter_festive", "click_filter_blonde",
            "click_filter_mellow", "click_filter_seaside", "click_filter_foodie", "click_filter_chromatic", "click_filter_minimumism",
            "click_filter_vibrant", "click_filter_season"};
    /**
     * Must keep the same length and order as SHOP_FILTER_ACTIONS; both hold 11 entries.
     */
    static final String[] SHOP_FILTER_GROUPS = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m", "seaside_a", "foodie_a",
            "stilllife_c", "architecture_m", "outside_v", "season"};

    public static CameraMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any helper is built, so getInstance already answers while the rest of
        // onCreate runs.
        instance = this;
        // requestWindowFeature has to run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Height over width, for example 2340 / 1080, about 2.17; values above 1.8 pick the tall
        // shutter icons elsewhere in this class.
        aspectRatio = (float) com.camera.function.main.util.ScreenUtil.getScreenHeight() / com.camera.function.main.util.ScreenUtil.getScreenWidth();
        // The ratio flags are static and survive a recreate; 4:3 becomes the default only when
        // none is set.
        if (!ratioFullScreen && !ratio4x3 && !ratio1x1) {
            ratio4x3 = true;
        }
        // captureEnabled is static too, so a switch a previous instance left unfinished does not
        // block this one.
        captureEnabled = true;
        setContentView(R.layout.activity_camera_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // bindViews fills the view fields that wireControls and everything after it rely on.
        bindViews();
        drawerLayout = new MoreDrawer(this);

        saveSettings = new CameraStateUtil(this);
        orientationHelper = new OrientationHelper(this);
        layoutAdjuster = new LayoutAdjuster(this);
        cameraOverlay = new ControlsOrientationListener(this);
        cameraThread = new HandlerThread("camera");
        // The thread is started before its looper is handed to cameraHandler; getLooper waits
        // until the thread's looper exists.
        cameraThread.start();
        cameraHandler = new CameraMainActivity$81(this, cameraThread.getLooper());
        frameHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 275 starts a recording: it marks the recording as started, stamps the
                // start time and asks the controller to record. cancelTimers removes one still
                // pending.
                if (msg.what == 275) {
                    CameraApplication.recordingStarted = true;
                    recordStartTime = System.currentTimeMillis();
                    glController.startVideoRecording();
                }
            }
        };
        captureCountHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Burst loop: while pendingPhotoSave holds, each message 0 counts the shot, shows
                // the count, takes the photo and sends the next message 300 ms later. endBurst
                // removes the pending message and resets the count.
                if (msg.what == 0 && pendingPhotoSave) {
                    burstCount++;
                    filterLabel.setText(String.valueOf(burstCount));
                    filterLabel.setVisibility(View.VISIBLE);
                    takePicture();
                    sendEmptyMessageDelayed(0, 300);
                }
            }
        };
        previewHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 273) {
                    // Idle time counts from the last interaction. If it is short of the delay, the
                    // check is posted again for the remainder: after one idle minute, it comes
                    // back in two.
                    long idle = System.currentTimeMillis() - lastActivityTime;
                    if (idle < SLEEP_DELAY) {
                        sendEmptyMessageDelayed(273, SLEEP_DELAY - idle);
                    } else if (glController != null && glController.cameraManager != null) {
                        // After the full idle time the preview stops and the sleep tip shows; the
                        // tip carries WakeupClickListener.
                        glController.cameraManager.stopPreview();
                        sleepTipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        glRootView = new GLRootView(this);
        // Index 0 puts the GL view under the container's other children, so the controls stay on
        // top.
        previewContainer.addView(glRootView, 0, new FrameLayout.LayoutParams(-1, -1));
        glRootView.setOnSpreadHeightListener(new PreviewOffsetListener(this));
        glController = new CameraPreviewController(this, glRootView);
        // The controller's renderer is kept in a field so the rest of the class can use it
        // directly.
        glRender = glController.glRender;
        glController.swipeListener = new PageSwipeListener(this);
        glController.gestureListener = new PreviewGestureListener(this);
        glRender.videoSaveCallback = new ImageFileUtil.PathResultCallback() {
            @Override
            public void onResult(final String path) {
                // A null path, meaning no video was saved, is ignored.
                if (path != null) {
                    runOnUiThread(new CameraMainActivity$56(CameraMainActivity.this, path));
                }
            }
        };
        wireControls();
        findViewById(R.id.camera_root).setOnClickListener(new MainClickListener(this));

        // Every action the receiver handles must be added here or it never arrives; the shop
        // actions come from SHOP_FILTER_ACTIONS.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"restart_main_activity", "start_main_activity", "show_review_picture", "stop_sleep_timer",
                "start_sleep_timer", "end_record_video", "enable_pause_record_video", "is_not_support_flash", "set_favorite_filter_status",
                "show_goto_filter_first_item_layout", "cancel_collage_mode", "show_online_sticker", "update_hdr_state",
                "remove_scenes_effect_when_not_full_mode"}) {
            filter.addAction(action);
        }
        for (String action : SHOP_FILTER_ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Without both permissions the controller is marked blocked, so onResume leaves the camera
        // closed until onRequestPermissionsResult clears the mark.
        if (!hasCameraPermissions()) {
            glController.isCameraBlocked = true;
            showPermissionDialog();
        }
        // Start-up work runs off the main thread on two separate threads.
        new Thread(new CameraMainActivity$14(this)).start();
        new Thread(new FilterLoadTask(this)).start();
    }

    void bindViews() {
        previewContainer = (FrameLayout) findViewById(R.id.preview);
        takePhotoButton = (TakePhotoButton) findViewById(R.id.tpb);
        thumbnailView = (ImageView) findViewById(R.id.civ_gallery);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        progressBar = findViewById(R.id.video_progress);
        bottomBar = findViewById(R.id.bottom_bar);
        // controlsLayout and effectView are the same bottom bar view, so showing or hiding one
        // does the same to the others.
        controlsLayout = bottomBar;
        effectView = bottomBar;
        bottomBar2 = findViewById(R.id.cancel_pro_mode);
        bottomBar3 = findViewById(R.id.close_effect_panel);
        // galleryView and moreButton both come from R.id.ib_more, so they are the same view.
        galleryView = findViewById(R.id.ib_more);
        settingsView = findViewById(R.id.ib_setting);
        filterLabel = (TextView) findViewById(R.id.take_photo_count);
        messageView = (TextView) findViewById(R.id.show_message);
        sleepTipView = findViewById(R.id.sleep_tip);
        overlayView = findViewById(R.id.white_overlay);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        floatingButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        modeButton = (ImageView) findViewById(R.id.ib_ratio);
        flashButton = (ImageView) findViewById(R.id.ib_flash);
        btnFlash = (ImageView) findViewById(R.id.ib_led);
        btnFlashToggle = findViewById(R.id.ib_timer);
        moreButton = findViewById(R.id.ib_more);
        dropdownPanel = findViewById(R.id.dropdown_panel);
        moreRecycler = (RecyclerView) findViewById(R.id.more_list);
        beautyButton = findViewById(R.id.ib_beauty);
        filterButton = (ImageView) findViewById(R.id.ib_filter);
        stickerButton = findViewById(R.id.ib_sticker);
        colorTempButton = (ImageView) findViewById(R.id.ib_color_temperature);
        filterPanel = findViewById(R.id.filter_auxiliary_layout);
        randomFilterButton = findViewById(R.id.ib_random_filter);
        beautyToggle = (ImageView) findViewById(R.id.ib_compare);
        filterRecyclerView = (RecyclerView) findViewById(R.id.filter_list);
        effectScrollView = findViewById(R.id.sticker_tab_list);
        effectList = findViewById(R.id.effect_list);
        effectList2 = findViewById(R.id.online_effect_list);
        emojiRecycler = findViewById(R.id.sticker_list);
        bottomRecycler = findViewById(R.id.seal_sticker_list);
        beautyLayout = findViewById(R.id.beauty_layout);
        beautyPager = (ViewPager) findViewById(R.id.beauty_pager);
        rearZoom1x = (ImageView) findViewById(R.id.rear_zoom_1x);
        rearZoom2x = (ImageView) findViewById(R.id.rear_zoom_2x);
        rearZoom3x = (ImageView) findViewById(R.id.rear_zoom_3x);
        frontZoom1x = (ImageView) findViewById(R.id.front_zoom_1x);
        frontZoom2x = (ImageView) findViewById(R.id.front_zoom_2x);
        rearZoomLayout = findViewById(R.id.rear_zoom_layout);
        frontZoomLayout = findViewById(R.id.front_zoom_layout);
        exposureSeekBar = (SeekBar) findViewById(R.id.sb_exposure);
        exposureLockButton = (ImageView) findViewById(R.id.iv_exposure_lock);
        exposureIconLow = findViewById(R.id.iv_exposure_low);
        exposureIconHigh = findViewById(R.id.iv_exposure_high);
        sceneLayout = findViewById(R.id.pro_scene);
        whiteBalanceLayout = findViewById(R.id.pro_white_balance);
        colorLayout = findViewById(R.id.pro_color);
        isoLayout = findViewById(R.id.pro_iso);
        focusLayout = findViewById(R.id.pro_focus);
        exposureLayout = findViewById(R.id.pro_exposure);
        btnScene = (ImageView) findViewById(R.id.iv_pro_scene);
        btnWhiteBalance = (ImageView) findViewById(R.id.iv_pro_white_balance);
        btnColor = (ImageView) findViewById(R.id.iv_pro_color);
        btnIso = (ImageView) findViewById(R.id.iv_pro_iso);
        btnFocus = (ImageView) findViewById(R.id.iv_pro_focus);
        btnExposure = (ImageView) findViewById(R.id.iv_pro_exposure);
        sceneValueView = (TextView) findViewById(R.id.tv_pro_scene);
        whiteBalanceValueView = (TextView) findViewById(R.id.tv_pro_white_balance);
        colorValueView = (TextView) findViewById(R.id.tv_pro_color);
        isoValueView = (TextView) findViewById(R.id.tv_pro_iso);
        focusValueView = (TextView) findViewById(R.id.tv_pro_focus);
        exposureValueView = (TextView) findViewById(R.id.tv_pro_exposure);
        bubbleSeekBar = (BubbleSeekBar) findViewById(R.id.bsb_exposure);
        sceneList = findViewById(R.id.pro_scene_list);
        whiteBalanceList = findViewById(R.id.pro_white_balance_list);
        colorList = findViewById(R.id.pro_color_list);
        isoList = findViewById(R.id.pro_iso_list);
        focusList = findViewById(R.id.pro_focus_list);
        bsbExposureLayout = findViewById(R.id.pro_exposure_bar);
        hintText = (TextView) findViewById(R.id.tv_pro_hint);
        hintView = findViewById(R.id.pro_hint_layout);
        hintIcon = findViewById(R.id.iv_pro_hint);
        proHintRow = findViewById(R.id.pro_option_row);
        maskRow = findViewById(R.id.pro_mask_row);
        modeScroller = (HorizontalScrollView) findViewById(R.id.pro_scroller);
        videoSizePanel = findViewById(R.id.video_size_panel);
        videoSizeButton = (ImageView) findViewById(R.id.ib_video_size);
        uhdSizeIcon = (ImageView) findViewById(R.id.iv_video_size_uhd);
        fhdSizeIcon = (ImageView) findViewById(R.id.iv_video_size_fhd);
        hdSizeIcon = (ImageView) findViewById(R.id.iv_video_size_hd);
        square11SizeIcon = (ImageView) findViewById(R.id.iv_video_size_1_1);
        vgaSizeIcon = (ImageView) findViewById(R.id.iv_video_size_vga);
        uhdSizeLabel = (TextView) findViewById(R.id.tv_video_size_uhd);
        fhdSizeLabel = (TextView) findViewById(R.id.tv_video_size_fhd);
        hdSizeLabel = (TextView) findViewById(R.id.tv_video_size_hd);
        square11SizeLabel = (TextView) findViewById(R.id.tv_video_size_1_1);
        vgaSizeLabel = (TextView) findViewById(R.id.tv_video_size_vga);
        maskView = findViewById(R.id.mask_view);
        blurContainer = (ImageView) findViewById(R.id.blur_view);
        collageIndicator = findViewById(R.id.rl_collage_indicator);
        collageIndicatorView = (CollageIndicatorView) findViewById(R.id.collage_indicator_view);
        colorTemperatureBar = (ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature);
        vignetteSeekBar = (SeekBar) findViewById(R.id.sb_vignette);
        // The tab order (skin, tone, facelift, big eyes) matches BEAUTY_KEYS and the rows of
        // beautyLevels.
        beautyTabs = new TextView[]{(TextView) findViewById(R.id.tv_beauty_skin), (TextView) findViewById(R.id.tv_beauty_tone),
                (TextView) findViewById(R.id.tv_beauty_facelift), (TextView) findViewById(R.id.tv_beauty_bigeyes)};
        autoCollageButton = (ImageView) findViewById(R.id.ib_auto_collage);
        hdrWaitLayout = findViewById(R.id.hdr_wait_layout);
        hdrLoadingView = (RotateLoading) findViewById(R.id.hdr_loading);
        indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        indicatorScroller = (IndicatorScroller) findViewById(R.id.indicator_scroller);
    }

    void wireControls() {
        takePhotoButton.setShutterCallback(new ShutterListener(this));
        takePhotoButton.setPressCallback(new ShutterPressListener(this));
        takePhotoButton.setRecordCallback(new RecordListener(this));
        takePhotoButton.setZoomCallback(new ZoomListener(this));
        floatingButton.setOnFloatingCBClickListener(new CameraMainActivity$125(this));
        thumbnailView.setOnClickListener(new GalleryClickListener(this));
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
        flashButton.setOnClickListener(new FlashToggleListener(this));
        btnFlash.setOnClickListener(new FrontFlashClickListener(this));
        modeButton.setOnClickListener(new AspectRatioClickListener(this));
        settingsView.setOnClickListener(new SettingsClickListener(this));
        sleepTipView.setOnClickListener(new WakeupClickListener(this));
        bottomBar2.setOnClickListener(new NightModeClickListener(this));
        rearZoom1x.setOnClickListener(new CameraMainActivity$13(this));
        rearZoom2x.setOnClickListener(new CameraMainActivity$23(this));
        rearZoom3x.setOnClickListener(new CameraMainActivity$34(this));
        frontZoom1x.setOnClickListener(new CameraMainActivity$45(this));
        frontZoom2x.setOnClickListener(new CameraMainActivity$53(this));
        exposureLockButton.setOnClickListener(new CameraMainActivity$126(this));
        videoSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size button opens or closes the panel.
                videoSizePanel.setVisibility(videoSizePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.vidoe_size_uhd_layout).setOnClickListener(new CameraMainActivity$88(this));
        findViewById(R.id.vidoe_size_fhd_layout).setOnClickListener(new CameraMainActivity$89(this));
        findViewById(R.id.vidoe_size_hd_layout).setOnClickListener(new CameraMainActivity$90(this));
        findViewById(R.id.vidoe_size_1_1_layout).setOnClickListener(new CameraMainActivity$91(this));
        findViewById(R.id.vidoe_size_vga_layout).setOnClickListener(new CameraMainActivity$92(this));
        videoSizePanel.setOnTouchListener(new CameraMainActivity$85(this));
        hdrWaitLayout.setOnTouchListener(new CameraMainActivity$87(this));
        blurContainer.setOnTouchListener(new CameraMainActivity$135(this));
        indicatorView.setOnIndicatorPageListener(new CameraMainActivity$82(this));
        indicatorScroller.setOnScrollEndListener(new CameraMainActivity$84(this));
        wirePanels();
        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CameraController camera = glController.cameraManager;
                // Only user drags reach the camera, and only while it is started; the progress
                // that setupExposureSeekBar sets from code is ignored.
                if (fromUser && camera != null && camera.isStarted) {
                    // Progress 0 stands for minExposure; with minExposure -12, progress 12 asks
                    // for compensation 0.
                    camera.setExposureCompensation(glController.minExposure + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        flashMode = preferences.getString("preference_flash", "flash_off");
        frontFlashModeKey = preferences.getString("preference_front_flash", "front_flash_off");
        Map<String, Integer> icons = buildFlashIconMap();
        // A stored flash mode with no icon in the map falls back to the flash-off icon.
        flashButton.setImageResource(icons.containsKey(flashMode) ? icons.get(flashMode) : R.drawable.ic_flash_off);
        btnFlash.setImageResource("front_led_on".equals(frontFlashModeKey) ? R.drawable.ic_led_on
                : "front_flash_on".equals(frontFlashModeKey) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        // Only front_flash_on sets the static front-flash flag that takePicture reads;
        // front_led_on changes only the icon.
        CameraApplication.frontFlashOn = "front_flash_on".equals(frontFlashModeKey);
        applyShutterMode();
        updateZoomViews();
        updateVideoSizeIcons();
        layoutAdjuster.refreshFloatingButton();
        // Posted so the layout is applied later on the main thread, not during onResume itself.
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                layoutAdjuster.applyLayout();
            }
        });
        glRootView.onResume();
        orientationHelper.start();
        cameraOverlay.enable();
        CameraController camera = glController.cameraManager;
        // The camera opens here only when it is not blocked for permission, its SurfaceTexture
        // already exists and it has not started; otherwise onResume leaves it closed.
        if (!glController.isCameraBlocked && camera.surfaceTexture != null && !camera.isStarted) {
            camera.openCamera(glRender.frontCamera);
            camera.startPreview();
        }
        // Any self-timer other than "0" turns the overlay flag on and posts a task to run 2
        // seconds later.
        if (!"0".equals(preferences.getString("preference_timer", "0"))) {
            CameraFocusOverlay.enabled = true;
            uiHandler.postDelayed(new CameraMainActivity$58(this), 2000);
        }
        // Resuming counts as activity, so the sleep timer starts from the full delay.
        lastActivityTime = System.currentTimeMillis();
        startSleepTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending self-timer and a running recording both end before the camera is released.
        cancelFocus();
        stopRecording();
        previewHandler.removeMessages(273);
        CameraController camera = glController.cameraManager;
        // The preview stops before the camera is released, and only then does the GL view pause.
        camera.stopPreview();
        camera.release();
        glRootView.onPause();
        // the floating shutter reads where it was left from these at its next start
        preferences.edit().putFloat("float_button_position_x", floatingButton.getFloatButtonPositionX())
                .putFloat("float_button_position_y", floatingButton.getFloatButtonPositionY()).apply();
        // Orientation tracking stops with the screen and starts again in onResume.
        orientationHelper.stop();
        cameraOverlay.disable();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Pending camera messages are dropped before the thread quits, so none of them runs after
        // the renderer is released.
        cameraHandler.removeCallbacksAndMessages(null);
        cameraThread.quit();
        glRender.release();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key counts as activity for the sleep check.
        lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel, then stops a recording, and only then leaves the
        // screen.
        if (panelOverControls) {
            showControls();
        } else if (recordingUiShown) {
            stopRecording();
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    void startSleepTimer() {
        // Removing first keeps at most one check pending; with the sleep setting off, none is
        // scheduled.
        previewHandler.removeMessages(273);
        if (preferences.getBoolean("preference_sleep_mode", false)) {
            previewHandler.sendEmptyMessageDelayed(273, SLEEP_DELAY);
        }
    }

    // ---------------------------------------------------------------- permissions

    boolean hasCameraPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    void showPermissionDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(this, R.layout.dialog_camera_permission, null);
        TextView allow = (TextView) content.findViewById(R.id.tv_permission_allow);
        allow.setOnTouchListener(new ButtonTouchListener(this, allow));
        allow.setOnClickListener(new CameraMainActivity$83(this, dialog));
        dialog.setContentView(content);
        // The dialog cannot be cancelled, so it stays until dismissDialog finds both permissions
        // granted.
        dialog.setCancelable(false);
        dialog.show();
    }

    void requestCameraPermissions() {
        // Request code 1 is the one onRequestPermissionsResult handles; code 2 has no handler
        // here, so after the microphone is granted the next shutter press starts recording.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    void requestMicrophonePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Both permissions are checked again instead of reading grantResults, so a partial
            // grant brings the dialog back.
            if (hasCameraPermissions()) {
                glController.isCameraBlocked = false;
                CameraController camera = glController.cameraManager;
                // If the surface is not ready yet, the camera is not opened here.
                if (camera.surfaceTexture != null) {
                    camera.openCamera(glRender.frontCamera);
                    camera.startPreview();
                }
            } else {
                showPermissionDialog();
            }
        }
    }

    void dismissDialog() {
        // The dialog stays up while either permission is still missing.
        if (dialog != null && dialog.isShowing() && hasCameraPermissions()) {
            dialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- capture

    /** The shutter: a photo (after the self-timer when one is set), or on the video page a recording started or stopped. */
    void startCapture() {
        // Nothing happens while a camera switch runs or before the controller and its camera
        // exist.
        if (!captureEnabled || glController == null || glController.cameraManager == null) {
            return;
        }
        lastActivityTime = System.currentTimeMillis();
        if (videoPageOn) {
            // On the video page the shutter toggles: stop when recording, ask for the microphone
            // when it is missing, otherwise start at once.
            if (recordingUiShown) {
                stopRecording();
                enableMoreButton();
            } else if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestMicrophonePermission();
            } else {
                recordStartTime = System.currentTimeMillis();
                glController.startVideoRecording();
            }
            return;
        }
        // A self-timer already counting swallows further presses.
        if (isFocusing()) {
            return;
        }
        if (collageActive) {
            // timerMode 0 shoots a collage cell at once. Other modes start CollageMaker's timed
            // capture at COLLAGE_DELAYS[timerMode], so mode 2 shoots every 500 ms, unless a timed
            // capture already runs.
            if (timerMode == 0) {
                takeCollageShot();
            } else if (collageHelper.timerTask == null) {
                collageHelper.startTimedCapture(COLLAGE_DELAYS[timerMode]);
            }
            return;
        }
        int delay = 0;
        try {
            // A stored timer value that is not a number counts as no timer.
            delay = Integer.parseInt(preferences.getString("preference_timer", "0"));
        } catch (NumberFormatException ignored) {
        }
        if (delay > 0) {
            // The due time makes isFocusing true until timerTask runs or cancelFocus clears it; a
            // 3-second timer shoots 3000 ms after the press.
            elapsedTime = System.currentTimeMillis() + delay * 1000L;
            timerHandler.postDelayed(timerTask, delay * 1000L);
            return;
        }
        takePicture();
    }

    /** Takes a photo now: the camera focuses and shoots, GLRender saves it and calls reviewPhoto. */
    void takePicture() {
        CameraController camera = glController.cameraManager;
        // captureState 2 marks a shot in progress. Another press is ignored until reviewPhoto,
        // setGalleryPulse(false) or resetLoadingUi sets it back to 0.
        if (camera == null || !camera.isStarted || glController.captureState == 2) {
            return;
        }
        glController.captureState = 2;
        // Front flash: a fully opaque white overlay covers the screen, holds for 500 ms, then
        // fades out over 100 ms.
        if (glRender.frontCamera && CameraApplication.frontFlashOn) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.setBackgroundColor(0xFFFFFFFF);
            overlayView.setAlpha(1.0f);
            overlayView.animate().alpha(0.0f).setStartDelay(500).setDuration(100).setListener(new CameraMainActivity$139(this)).start();
        }
        LogAnalytic.onEvent(this, "main_take_photo");
        camera.prepareBurst();
    }

    /** The tap inside the focus ring, or the photo button while recording: a photo at once. */
    void restorePreview() {
        if (recordingUiShown) {
            // While recording, captureFromPreview marks the photo as taken from the preview;
            // reviewPhoto clears the mark.
            captureFromPreview = true;
        }
        takePicture();
    }

    public boolean isFocusing() {
        // True only while a self-timer is pending, because elapsedTime is then its due time.
        return elapsedTime > 0;
    }

    public void cancelFocus() {
        // With nothing pending, this only resets elapsedTime.
        timerHandler.removeCallbacks(timerTask);
        elapsedTime = 0;
    }

    void hideCountdownText() {
        CameraFocusOverlay.enabled = false;
    }

    void cancelTimers() {
        // Also drops a recording start still waiting as message 275.
        frameHandler.removeMessages(275);
        cancelFocus();
    }

    void resetCaptureProgress() {
        progressBar.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        progressBar.setVisibility(View.INVISIBLE);
    }

    boolean hasStickers() {
        return stickerView != null && !stickerView.getBank().isEmpty();
    }

    public boolean isBurstMode() {
        // True only with the HDR switch on and the rear camera in use.
        return "hdr_on".equals(settingValues.get(0)) && !glRender.frontCamera;
    }

    public boolean isImageStickerOpen() {
        return hasStickers() && stickerView.getVisibility() == View.VISIBLE;
    }

    /** The more menu's blend switch: the vignette. */
    public boolean isVignetteEnabled() {
        return "blend_on".equals(settingValues.get(3));
    }

    /** The more menu's blur switch: the round tilt-shift mask. */
    public boolean isTiltShiftEnabled() {
        return "blur_on".equals(settingValues.get(5));
    }

    /** The more menu's reduction switch: the line tilt-shift mask. */
    public boolean isTiltLineEnabled() {
        return "reduction_on".equals(settingValues.get(6));
    }

    /** Food mode is on (the drawer's last switch). */
    public boolean isNightModeActive() {
        return "food_on".equals(settingValues.get(11));
    }

    public boolean isShutterSelected() {
        return moreButton.isSelected();
    }

    /** A saved photo: the picture review when the setting asks for it, else the gallery thumbnail alone. */
    public void reviewPhoto(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resetting captureState on the UI thread ends the in-progress mark that
                // takePicture set.
                glController.captureState = 0;
                captureFromPreview = false;
                // The review opens only when the setting asks for it and no other capture is still
                // running.
                if (preferences.getBoolean("preference_review_pictures", false) && !CameraApplication.photoCaptureInProgress) {
                    Intent intent = new Intent(CameraMainActivity.this, CameraShowPictureActivity.class);
                    intent.putExtra("saved_image_file", path);
                    // The controls' current orientation tells the review screen how to turn the
                    // picture.
                    intent.putExtra("saved_image_rotation", cameraOverlay.orientation);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            }
        });
    }

    /** The saved photo's thumbnail becomes the gallery button. */
    public void saveBitmap(Bitmap bitmap) {
        // Kept so exitRecordingUi can restore the thumbnail after the recording icons.
        lastThumbnail = bitmap;
        thumbnailView.setImageBitmap(bitmap);
        galleryTintEnabled = true;
    }

    public void setGalleryPulse(final boolean saving) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!saving) {
                    glController.captureState = 0;
                }
                // While a save runs, the gallery button is half transparent; the end of a save
                // also ends the capture state.
                hasPendingSave = saving;
                galleryTintEnabled = !saving;
                thumbnailView.setAlpha(saving ? 0.5f : 1.0f);
            }
        });
    }

    public void resetLoadingUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                glController.captureState = 0;
                if (hdrLoadingView != null) {
                    hdrLoadingView.stop();
                }
                hdrWaitLayout.setVisibility(View.GONE);
            }
        });
    }

    /** The recording is being saved: the shutter and switch come back. */
    public void refreshControlButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Above 1.8, a tall screen, the _s8 icons are used.
                takePhotoButton.setImageResource(aspectRatio > 1.8 ? (videoPageOn ? R.drawable.ic_record_s8 : R.drawable.ic_take_photo_s8)
                        : (videoPageOn ? R.drawable.ic_record : R.drawable.ic_take_photo));
                switchCameraButton.setEnabled(true);
                switchCameraButton.setImageResource(R.drawable.switch_camera_icon);
                takePhotoButton.setEnabled(true);
            }
        });
    }

    /** Recording has started (CameraPreviewController.startVideoRecording). */
    public void enterRecordingUi() {
        recordingUiShown = true;
        // The static flags let code outside this activity see that a recording runs.
        videoRecording = true;
        recordingPaused = false;
        CameraApplication.isRecording = true;
        takePhotoButton.setImageResource(aspectRatio > 1.8 ? R.drawable.ic_record_end_s8 : R.drawable.ic_record_end);
        thumbnailView.setImageResource(R.drawable.ic_video_play);
        modeButton.setVisibility(View.INVISIBLE);
        flashButton.setEnabled(false);
        indicatorScroller.setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_video_time).setVisibility(View.VISIBLE);
    }

    /** Recording has ended ("end_record_video"). */
    void exitRecordingUi() {
        recordingUiShown = false;
        recordingPaused = false;
        CameraApplication.isRecording = false;
        CameraApplication.recordingStarted = false;
        // The recording animator, if one ran, is cancelled, and its view goes back to full alpha
        // before it is hidden.
        if (recordingAnimator != null) {
            recordingAnimator.cancel();
        }
        findViewById(R.id.ll_video_time).setAlpha(1.0f);
        findViewById(R.id.ll_video_time).setVisibility(View.GONE);
        thumbnailView.setImageBitmap(lastThumbnail);
        // The ratio button stays hidden on the video page.
        if (!videoPageOn) {
            modeButton.setVisibility(View.VISIBLE);
        }
        flashButton.setEnabled(true);
        galleryView.setVisibility(View.VISIBLE);
        settingsView.setVisibility(View.VISIBLE);
        effectView.setVisibility(View.VISIBLE);
        indicatorScroller.setVisibility(View.VISIBLE);
    }

    void stopRecording() {
        // Acts only while the recording UI is shown; the UI itself is reset later, when the
        // end_record_video broadcast arrives.
        if (recordingUiShown && glController != null) {
            glController.stopVideoRecording();
        }
    }

    void enableMoreButton() {
        moreButton.setEnabled(true);
        moreButton.setAlpha(1.0f);
    }

    /** The white flash over the preview after a collage shot. */
    public void animateFocusRing() {
        overlayView.setVisibility(View.VISIBLE);
        overlayView.setBackgroundColor(0x80ffffff);
        // Over a half-transparent white, alpha steps 0, 0.5, 1, 0.5, 0 within 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlayView, "alpha", 0.0f, 0.5f, 1.0f, 0.5f, 0.0f);
        animator.setDuration(100L);
        animator.addListener(new CameraMainActivity$139(this));
        animator.start();
    }

    public void showMessage(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.setText(text);
                messageView.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the one-second display for each new
                // message.
                messageView.removeCallbacks(hideMessageTask);
                messageView.postDelayed(hideMessageTask, 1000);
            }
        });
    }

    final Runnable hideMessageTask = new Runnable() {
        @Override
        public void run() {
            messageView.setVisibility(View.GONE);
        }
    };

    /** The burst from a long press has ended. */
    static void endBurst(CameraMainActivity activity) {
        activity.captureCountHandler.removeMessages(0);
        activity.burstCount = 0;
    }

    /** A long press on the shutter starts or ends a recording. */
    static void toggleLongPressShutter() {
        CameraApplication.isLongPressShutter = !CameraApplication.isLongPressShutter;
    }

    /** Opens the gallery of the saved pictures and videos. */
    static void openGallery(CameraMainActivity activity) {
        Intent intent = new Intent(activity, ImageProductionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, 0);
        LogAnalytic.onEvent(activity, "main_click_gallery");
    }

    /** Background start-up work: the free storage and the last saved picture for the gallery button. */
    static void loadStorageAndLastPicture(final CameraMainActivity activity) {
        File folder = StorageUtil.getSaveDirectory(activity.saveSettings.getSaveFolder());
        // Bytes to megabytes by integer division: 52,428,800 bytes give 50.
        availableStorage = folder.getUsableSpace() / (1024L * 1024L);
        File last = null;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // A case-insensitive .jpg or .png file; the newest by modification time wins.
                if ((name.endsWith(".jpg") || name.endsWith(".png")) && (last == null || file.lastModified() > last.lastModified())) {
                    last = file;
                }
            }
        }
        if (last != null) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // Each side is decoded at about 1/16, so a 4000 x 3000 picture gives a thumbnail of
            // roughly 250 x 188.
            options.inSampleSize = 16;
            final Bitmap thumb = android.graphics.BitmapFactory.decodeFile(last.getAbsolutePath(), options);
            if (thumb != null) {
                // The thumbnail is set on the UI thread, because views may only change there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.saveBitmap(thumb);
                    }
                });
            }
        }
    }

    // ---------------------------------------------------------------- flash, exposure, zoom

    static Map<String, Integer> buildFlashIconMap() {
        // A new map on every call; the keys are the stored flash mode strings.
        Map<String, Integer> map = new HashMap<>();
        map.put("flash_off", R.drawable.ic_flash_off);
        map.put("flash_auto", R.drawable.ic_flash_auto);
        map.put("flash_on", R.drawable.ic_flash_on);
        map.put("flash_torch", R.drawable.ic_flash_torch);
        return map;
    }

    /** The front camera's screen light: the exposure bar at a brighter step. */
    static void applyFrontScreenLight(CameraMainActivity activity) {
        activity.setupExposureSeekBar();
        activity.uiHandler.post(new CameraMainActivity$9(activity, 0));
    }

    void resetExposureControls() {
        btnFlash.setSelected(false);
        exposureSeekBar.setVisibility(View.INVISIBLE);
        exposureIconLow.setVisibility(View.INVISIBLE);
        exposureIconHigh.setVisibility(View.INVISIBLE);
        exposureLockButton.setVisibility(View.INVISIBLE);
        CameraController camera = glController.cameraManager;
        if (camera != null && camera.isStarted) {
            // Compensation goes back to 0 only while the camera runs.
            camera.setExposureCompensation(0);
        }
    }

    /** The exposure bar spans the camera's compensation range at its current value. */
    void setupExposureSeekBar() {
        CameraController camera = glController.cameraManager;
        // With no camera or no parameters the bar is left unchanged.
        CameraController.CameraParameters parameters = camera == null ? null : camera.getParameters();
        if (parameters != null) {
            // The bar counts from 0, so it is shifted by minExposure; a range of -12 to 12 at
            // index 3 gives max 24 and progress 15.
            exposureSeekBar.setMax(parameters.maxExposure - parameters.minExposure);
            exposureSeekBar.setProgress(parameters.exposureIndex - parameters.minExposure);
        }
    }

    void showExposureControls() {
        exposureLockButton.setSelected(false);
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        glController.toggleAutoExposureLock();
        setupExposureSeekBar();
        exposureSeekBar.setVisibility(View.VISIBLE);
        exposureIconLow.setVisibility(View.VISIBLE);
        exposureIconHigh.setVisibility(View.VISIBLE);
    }

    /** After a tap to focus: the exposure bar and its lock beside the ring. */
    void showFocusControls() {
        setupExposureSeekBar();
        exposureSeekBar.setVisibility(View.VISIBLE);
        exposureIconLow.setVisibility(View.VISIBLE);
        exposureIconHigh.setVisibility(View.VISIBLE);
        exposureLockButton.setVisibility(View.VISIBLE);
        // Three seconds later the bar hides again, unless the exposure lock or the front flash
        // button is selected.
        scheduleRefresh(new Runnable() {
            @Override
            public void run() {
                if (!exposureLockButton.isSelected() && !btnFlash.isSelected()) {
                    exposureSeekBar.setVisibility(View.INVISIBLE);
                    exposureIconLow.setVisibility(View.INVISIBLE);
                    exposureIconHigh.setVisibility(View.INVISIBLE);
                    exposureLockButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    Runnable autoHideTask;

    void scheduleRefresh(Runnable task) {
        // Only one auto-hide task is pending at a time; a new one replaces the last.
        cancelAutoHide();
        autoHideTask = task;
        uiHandler.postDelayed(task, 3000);
    }

    boolean isAutoHidePending() {
        return autoHideTask != null;
    }

    void cancelAutoHide() {
        if (autoHideTask != null) {
            uiHandler.removeCallbacks(autoHideTask);
            autoHideTask = null;
        }
    }

    /** The lens buttons show for the camera in use when the zoom lens setting is on. */
    void updateZoomViews() {
        // The lens buttons never show on the video page, and at most one of the two rows shows.
        boolean lens = preferences.getBoolean("preference_photo_zoom_lens", false) && !videoPageOn;
        boolean front = glRender != null && glRender.frontCamera;
        rearZoomLayout.setVisibility(lens && !front ? View.VISIBLE : View.GONE);
        frontZoomLayout.setVisibility(lens && front ? View.VISIBLE : View.GONE);
    }

    /** The shutter's icon for the photo or video page. */
    void applyShutterMode() {
        if (videoPageOn) {
            takePhotoButton.setImageResource(aspectRatio > 1.8 ? R.drawable.ic_record_s8 : R.drawable.ic_record);
        } else {
            takePhotoButton.setImageResource(aspectRatio > 1.8 ? R.drawable.ic_take_photo_s8 : R.drawable.ic_take_photo);
        }
        boolean front = glRender != null && glRender.frontCamera;
        // The front camera uses the front flash button instead, and never on the video page.
        flashButton.setVisibility(front ? View.GONE : View.VISIBLE);
        btnFlash.setVisibility(front && !videoPageOn ? View.VISIBLE : View.GONE);
    }

    /** The video size button shows the chosen size for the camera in use, on the video page. */
    void updateVideoSizeIcons() {
        boolean front = glRender != null && glRender.frontCamera;
        // With no stored size the default depends on memory: front VGA up to 1024 MB, else HD;
        // rear VGA up to 1024 MB, HD up to 2048 MB, else FHD.
        String key = front ? preferences.getString("front_camera_video_size", CameraApplication.getMemoryMb() <= 1024L ? "video_size_vga" : "video_size_hd")
                : preferences.getString("rear_camera_video_size", CameraApplication.getMemoryMb() <= 1024L ? "video_size_vga"
                : CameraApplication.getMemoryMb() <= 2048L ? "video_size_hd" : "video_size_fhd");
        int[] icons = {R.drawable.ic_video_uhd, R.drawable.ic_video_fhd, R.drawable.ic_video_hd, R.drawable.ic_video_1_1, R.drawable.ic_video_vga};
        String[] keys = {"video_size_uhd", "video_size_fhd", "video_size_hd", "video_size_1_1", "video_size_vga"};
        // An unknown key falls back to index 0, the UHD icon.
        int index = Math.max(0, Arrays.asList(keys).indexOf(key));
        videoSizeButton.setImageResource(icons[index]);
        videoSizeButton.setVisibility(videoPageOn ? View.VISIBLE : View.GONE);
        // Refreshing the icons always closes the size panel.
        videoSizePanel.setVisibility(View.GONE);
    }

    /** "video_size_1_1" gives "1x1"; every other size is 16:9 or 4:3 as the camera records it. */
    static String getVideoSizeRatio(String sizeKey) {
        if ("video_size_1_1".equals(sizeKey)) {
            return "1x1";
        }
        // VGA maps to "4x3"; UHD, FHD, HD and any unknown key map to "fs".
        if ("video_size_vga".equals(sizeKey)) {
            return "4x3";
        }
        return "fs";
    }

    // ---------------------------------------------------------------- ratio, camera state, switch

    /**
     * A new ratio or video size, or a swipe to another page: unless a frame is already covering the
     * preview, the last frame is read on the GL thread and blurred over it (cameraHandler message 2),
     * then the page's controls are set and the camera restarts with its sizes (CameraMainActivity$81$3).
     */
    void setupCameraState() {
        // A frame already covering the preview means a change is in progress, so a second call is
        // ignored.
        if (isBackgroundFrameReady) {
            return;
        }
        final ImageView mask = (ImageView) findViewById(R.id.iv_blur_mask);
        glRootView.queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    // The snapshot is read on the GL thread through queueEvent, where the
                    // renderer's buffers can be read.
                    glRender.createSnapshotBuffer();
                    blurredBitmap = glRender.flipBitmap(glRender.readSnapshot());
                    cameraHandler.sendEmptyMessage(2);
                } catch (RuntimeException noFrame) {
                    uiHandler.post(new CameraMainActivity$81$3((CameraMainActivity$81) cameraHandler, mask, null));
                }
            }
        });
    }

    /** Switches between the rear and front cameras (mode 0 from the button, 1 and 2 from a swipe). */
    void switchCamera(int mode) {
        if (!captureEnabled) {
            return;
        }
        // Cleared here; presses and further switches are ignored until something sets it again.
        captureEnabled = false;
        lastRotateTime = System.currentTimeMillis();
        // The switch itself runs on the GL thread.
        glRootView.queueEvent(new CameraMainActivity$133(this, mode));
        LogAnalytic.onEvent(this, "main_click_switch");
    }

    /** The snapshot of the last frame covers the preview while the camera switches. */
    static void showSwitchSnapshot(CameraMainActivity activity, Bitmap bitmap) {
        activity.blurredBitmap = bitmap;
        activity.blurContainer.setImageBitmap(bitmap);
        activity.glController.overlayHidden = true;
    }

    /** After the flip: the flash controls of the camera now in use. */
    static void updateFlashAfterSwitch(CameraMainActivity activity) {
        activity.uiHandler.post(new CameraMainActivity$22(activity, activity.messageView));
        activity.applyShutterMode();
        if (activity.glRender.frontCamera) {
            activity.flashButton.setVisibility(View.GONE);
        }
    }

    /** Pro mode after the flip: its lists for the new camera. */
    static void rebindProLists(CameraMainActivity activity) {
        activity.resetModeButtons();
        activity.bindProLists();
    }

    /** The snapshot is gone: the overlay draws again (the new camera took the flash setting as it opened). */
    static void hideSwitchSnapshot(CameraMainActivity activity) {
        activity.glController.overlayHidden = false;
        activity.blurContainer.setImageDrawable(null);
    }

    /** The more menu shows the switches that the camera in use offers. */
    static void refreshMoreMenu(CameraMainActivity activity) {
        activity.drawerLayout.adapter.refresh();
    }

    void moveFilterLayout() {
        layoutAdjuster.alignVideoTime();
    }

    // ---------------------------------------------------------------- mode pages

    /** Before a page's controls are set: open panels and menus close. */
    void prepareModeSwitch() {
        cancelFocus();
        hideMoreMenu();
        hideDropdown();
        if (panelOverControls) {
            showControls();
        }
    }

    /** Toggles the video page's state: the shutter records and the ratio follows the video size. */
    void toggleVideoPage() {
        videoPageOn = !videoPageOn;
        // Every page change clears the short video flag.
        CameraApplication.isShortVideoMode = false;
        // the video page starts with the flash off (its button toggles the torch); the photo page takes the stored mode back
        flashMode = videoPageOn ? "flash_off" : preferences.getString("preference_flash", "flash_off");
        flashButton.setImageResource(buildFlashIconMap().get(videoPageOn ? "flash_off" : flashMode));
        uiHandler.post(videoPageOn ? new CameraMainActivity$59(this) : new ReapplyFilterTask(this));
        applyShutterMode();
        updateZoomViews();
        updateVideoSizeIcons();
    }

    /** The photo page's ratio: its flag, icon and layout; the camera restarts on its thread for the ratio's sizes. */
    void changeRatio(String ratio) {
        // Exactly one flag ends up true for "fs", "4x3" or "1x1"; any other string clears all
        // three.
        ratioFullScreen = "fs".equals(ratio);
        ratio4x3 = "4x3".equals(ratio);
        ratio1x1 = "1x1".equals(ratio);
        modeButton.setImageResource(ratioFullScreen ? R.drawable.ic_ratio_fs : ratio1x1 ? R.drawable.ic_ratio_1x1 : R.drawable.ic_ratio_4x3);
        // Square photos come from the preview only when the camera offers no square picture size.
        squareCapture = ratio1x1 && !CameraApplication.squareRatioSupported;
        layoutAdjuster.applyLayout();
        cameraHandler.sendEmptyMessage(1);
    }

    boolean isPanelShowing() {
        // A panel counts as showing when the exposure bar or the video size panel is visible.
        return exposureSeekBar.getVisibility() == View.VISIBLE || videoSizePanel.getVisibility() == View.VISIBLE;
    }

    void hidePanel() {
        resetExposureControls();
        videoSizePanel.setVisibility(View.GONE);
    }

    void hideTiltAndOrientationIndicators() {
        glController.setRoundMaskVisible(false);
        glController.setLineMaskVisible(false);
    }

    /** The video page: the recorder's ratio and the video size button. */
    void onVideoPageShown() {
        layoutAdjuster.applyLayout();
        updateVideoSizeIcons();
    }

    /** The third page keeps the photo controls at 4:3. */
    void onThirdPageShown() {
        updateVideoSizeIcons();
    }

    void onModeSwitchFinished() {
        cameraOverlay.refresh();
        uiHandler.post(new ReapplyFilterTask(this));
    }

    void cancelAnimators() {
        maskView.animate().cancel();
    }

    void resetCollage() {
        collageActive = false;
        collageIndicator.setVisibility(View.GONE);
        autoCollageButton.setVisibility(View.INVISIBLE);
        // Type 0 means no collage, for both CollageMaker and the controller.
        collageHelper.setCollageType(0);
        glController.setCollageMode(0);
    }

    void hideCollagePanel() {
        findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
    }

    /** The collage layouts in the order of CollageMaker's types 1 to 6, and the automatic shots' intervals (ms). */
    static final List<String> COLLAGE_LAYOUTS = Arrays.asList("1x2", "2x1", "2x2", "1x3", "3x1", "3x3");
    /**
     * Indexed by timerMode: 0 is an immediate shot, and 1 to 3 are the automatic intervals in ms.
     */
    static final long[] COLLAGE_DELAYS = {0, 125, 500, 2000};

    /** A collage layout: the shutter's next shots fill its cells, then the picture is composed and saved. */
    void setCollageLayout(String layout) {
        // The layout's index plus one is its type, so "1x2" is 1 and "3x3" is 6; a layout not in
        // the list gives 0.
        int type = COLLAGE_LAYOUTS.indexOf(layout) + 1;
        collageActive = true;
        collageIndicator.setVisibility(View.VISIBLE);
        collageHelper.setCollageType(type);
        glController.setCollageMode(type);
    }

    /** A collage shot: the preview's next frame fills the next cell. */
    void takeCollageShot() {
        animateFocusRing();
        // Runs on the GL thread, where the snapshot buffer is made; each shot adds one picture to
        // CollageMaker.
        glRender.queueRunnable(new Runnable() {
            @Override
            public void run() {
                glRender.createSnapshotBuffer();
                collageHelper.addPhoto(glRender.flipBitmap(glRender.readSnapshot()));
            }
        });
    }

    static void handleMainClick(CameraMainActivity activity) {
        if (activity.panelOverControls) {
            activity.showControls();
        }
    }

    void resetCameraMode() {
        if (proModeOn) {
            exitProMode();
        }
        if (videoPageOn) {
            // Returns from the video page to the page before it, without animation.
            indicatorView.scrollToPrevious(false);
        }
    }

    // ---------------------------------------------------------------- panels and menus

    void showControls() {
        panelOverControls = false;
        pendingFilterToggle = false;
        filterRecyclerView.setVisibility(View.INVISIBLE);
        beautyLayout.setVisibility(View.INVISIBLE);
        effectScrollView.setVisibility(View.INVISIBLE);
        effectList.setVisibility(View.INVISIBLE);
        effectList2.setVisibility(View.INVISIBLE);
        emojiRecycler.setVisibility(View.INVISIBLE);
        bottomRecycler.setVisibility(View.INVISIBLE);
        randomFilterButton.setVisibility(View.INVISIBLE);
        // The task runs directly, not posted.
        new CameraMainActivity$128(this).run();
        controlsLayout.setVisibility(View.VISIBLE);
    }

    void hideControls() {
        // The flag makes onBackPressed and handleMainClick call showControls.
        panelOverControls = true;
        controlsLayout.setVisibility(View.INVISIBLE);
        thumbnailView.setVisibility(View.INVISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
    }

    void showMoreMenu() {
        moreButton.setSelected(true);
        dropdownPanel.setVisibility(View.VISIBLE);
    }

    void hideMoreMenu() {
        moreButton.setSelected(false);
        dropdownPanel.setVisibility(View.GONE);
    }

    void hideDropdown() {
        videoSizePanel.setVisibility(View.GONE);
    }

    void hideSplitPreview() {
        findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- pro mode, HDR, food mode

    void enterProMode() {
        proModeOn = true;
        bindProLists();
        findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.VISIBLE);
        layoutAdjuster.alignVideoTime();
    }

    void exitProMode() {
        proModeOn = false;
        // The drawer's adjust switch turns off with pro mode.
        settingValues.set(10, "adjust_off");
        drawerLayout.adapter.refresh();
        resetModeButtons();
        findViewById(R.id.pro_mode).setVisibility(View.GONE);
        bottomBar2.setVisibility(View.GONE);
        // The compare button shows again only if a filter or beauty level is on.
        beautyToggle.setVisibility(filterActive || beautyActive ? View.VISIBLE : View.INVISIBLE);
        beautyButton.setVisibility(View.VISIBLE);
        btnFlashToggle.setVisibility(View.VISIBLE);
        modeButton.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        layoutAdjuster.alignVideoTime();
        if (glController.cameraManager != null && glController.cameraManager.isStarted) {
            glController.cameraManager.restart();
        }
    }

    void resetModeButtons() {
        resetSceneButton();
        resetWhiteBalanceButton();
        resetColorButton();
        resetIsoButton();
        resetExposureButton();
        resetFocusButton();
    }

    void resetSceneButton() {
        resetProButton(sceneLayout, btnScene, R.drawable.ic_scene, sceneList, sceneValueView);
    }

    void resetWhiteBalanceButton() {
        resetProButton(whiteBalanceLayout, btnWhiteBalance, R.drawable.ic_white_balance, whiteBalanceList, whiteBalanceValueView);
    }

    void resetColorButton() {
        resetProButton(colorLayout, btnColor, R.drawable.ic_color, colorList, colorValueView);
    }

    void resetIsoButton() {
        resetProButton(isoLayout, btnIso, R.drawable.ic_iso, isoList, isoValueView);
    }

    void resetExposureButton() {
        resetProButton(exposureLayout, btnExposure, R.drawable.ic_exposure_btn, bsbExposureLayout, exposureValueView);
    }

    void resetFocusButton() {
        resetProButton(focusLayout, btnFocus, R.drawable.ic_focus, focusList, focusValueView);
    }

    void resetProButton(View layout, ImageView button, int icon, View list, TextView value) {
        // Each pro button returns to its unselected state: its own icon, list closed, value text
        // white.
        layout.setSelected(false);
        button.setImageResource(icon);
        list.setVisibility(View.GONE);
        value.setTextColor(0xFFFFFFFF);
    }

    /** HDR comes back on the photo pages. */
    void enableHdrMode() {
        settingValues.set(0, "hdr_on");
    }

    /** HDR is off on the video page. */
    void updateHdrState() {
        // Only hdr_on changes; the hdr_useless that food mode sets stays.
        if ("hdr_on".equals(settingValues.get(0))) {
            settingValues.set(0, "hdr_off");
        }
    }

    void enableReduction() {
        isTiltPending = true;
    }

    /** Food mode: HDR is held off, the colour temperature (stored from the last time) tints the preview and the photo. */
    void enableFoodMode() {
        settingValues.set(11, "food_on");
        // hdr_useless holds HDR off: openHDR ignores the switch while it is set, and
        // disableFoodMode turns it back to hdr_off.
        settingValues.set(0, "hdr_useless");
        drawerLayout.adapter.refresh();
        glRender.setWhiteBalanceEnabled(true);
        // The stored temperature, 50 if none, sets the bar, and the same listener class as the
        // bar's applies it at once.
        colorTemperatureBar.setProgress(preferences.getInt("preference_color_temperature_value", 50));
        new CameraMainActivity$29(this).onTemperatureChanged(colorTemperatureBar.getProgress());
        colorTempButton.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.VISIBLE);
        if (!glRender.frontCamera) {
            // Only the rear camera's flash changes: torch or off, following the food torch
            // setting.
            flashMode = preferences.getBoolean("preference_open_torch_in_food", false) ? "flash_torch" : "flash_off";
            flashButton.setImageResource("flash_torch".equals(flashMode) ? R.drawable.ic_food_flash_torch : R.drawable.ic_food_flash_off);
            uiHandler.post(new ReapplyFilterTask(this));
        }
    }

    void disableFoodMode() {
        settingValues.set(11, "food_off");
        if ("hdr_useless".equals(settingValues.get(0))) {
            settingValues.set(0, "hdr_off");
        }
        drawerLayout.adapter.refresh();
        glRender.setWhiteBalanceEnabled(false);
        hideColorTemperature();
        colorTempButton.setSelected(false);
        // bottomBar2 stays for pro mode or the night switch, which also show it.
        if (!proModeOn && !"night_on".equals(settingValues.get(9))) {
            bottomBar2.setVisibility(View.GONE);
        }
        if (!videoPageOn) {
            flashMode = preferences.getString("preference_flash", "flash_off");
            // The photo page takes its stored flash mode back; the video page keeps its own.
            flashButton.setImageResource(buildFlashIconMap().get(flashMode));
            uiHandler.post(new ReapplyFilterTask(this));
        }
    }

    void refreshFoodModeState() {
        colorTempButton.setVisibility(isNightModeActive() ? View.VISIBLE : View.GONE);
    }

    void showColorTemperature() {
        colorTempButton.setVisibility(View.VISIBLE);
    }

    void hideColorTemperature() {
        colorTempButton.setVisibility(View.GONE);
        findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
    }

    void resetColorTemperature() {
        colorTempButton.setSelected(false);
        colorTempButton.setImageResource(R.drawable.ic_color_temperature);
        findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
    }

    void toggleNightScene() {
        boolean on = !"night_on".equals(settingValues.get(9));
        settingValues.set(9, on ? "night_on" : "night_off");
        drawerLayout.adapter.refresh();
        // The switch is stored as well, and a started camera restarts for it.
        preferences.edit().putBoolean("preference_photo_night_scene", on).apply();
        bottomBar2.setVisibility(on ? View.VISIBLE : View.GONE);
        if (glController.cameraManager != null && glController.cameraManager.isStarted) {
            glController.cameraManager.restart();
        }
    }

    // ---------------------------------------------------------------- panels: wiring

    /** The panels' controls: filters, stickers and effects, beauty, pro mode, more menu, food mode, collage. */
    void wirePanels() {
        // Only the first BUILT_IN_FILTERS types are listed at first; showFilterGroup's reload adds
        // the shop groups.
        filterAdapter = new FilterAdapter(this, new ArrayList<>(Arrays.asList(FilterType.values()).subList(0, BUILT_IN_FILTERS)));
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int position, FilterType type) {
                // The STORE tile opens the filter shop and applies nothing.
                if (type == FilterType.STORE) {
                    preferences.edit().putBoolean("main_filter_more", true).apply();
                    startActivity(new Intent(CameraMainActivity.this, FilterShopActivity.class));
                } else {
                    applyFilter(position);
                }
            }

            @Override
            public void onFilterClicked(int position) {
            }
        });
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter);
        filterButton.setOnClickListener(new FilterButtonClickListener(this));
        randomFilterButton.setOnClickListener(new CameraMainActivity$124(this));
        findViewById(R.id.close_filter).setOnClickListener(new CameraMainActivity$121(this));
        beautyToggle.setOnTouchListener(new CameraMainActivity$123(this));
        vignetteSeekBar.setOnSeekBarChangeListener(new CameraMainActivity$80(this));
        String saved = preferences.getString("preference_filter_type", null);
        // The stored name is turned back into a FilterType. Positions 0 and 1, the store tile and
        // the original picture, are not applied again.
        int savedPosition = saved == null ? -1 : filterAdapter.filterTypes.indexOf(FilterType.valueOf(saved));
        if (savedPosition > 1) {
            filterAdapter.setSelectedPosition(savedPosition);
            applyFilter(savedPosition);
        }

        stickerButton.setOnClickListener(new SealStickerClickListener(this));
        bottomBar3.setOnClickListener(new CameraMainActivity$122(this));
        stickerView.setOnDismissListener(new CameraMainActivity$127(this));
        stickerTabAdapter = new StickerTabAdapter(this);
        stickerTabAdapter.setOnItemClickListener(new StickerTabAdapter.TabClickListener() {
            @Override
            public void onTabSelected(int position, String stickerPath) {
                showEffectTab(position, stickerPath);
            }
        });
        // The tab strip and the three effect lists scroll horizontally; the image stickers get a
        // five-column grid.
        for (View list : new View[]{effectScrollView, effectList, effectList2, bottomRecycler}) {
            ((RecyclerView) list).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        ((RecyclerView) effectScrollView).setAdapter(stickerTabAdapter);
        ((RecyclerView) emojiRecycler).setLayoutManager(new CameraStaggeredGridLayoutManager(5));

        beautyButton.setOnClickListener(new BeautyClickListener(this));
        beautyTabs[0].setOnClickListener(new CameraMainActivity$24(this));
        beautyTabs[1].setOnClickListener(new CameraMainActivity$25(this));
        beautyTabs[2].setOnClickListener(new CameraMainActivity$26(this));
        beautyTabs[3].setOnClickListener(new CameraMainActivity$27(this));
        // Keeping 3 offscreen pages keeps all four beauty pages alive, so beautyLevels stays
        // filled.
        beautyPager.setOffscreenPageLimit(3);
        beautyPager.setAdapter(new BeautyPagerAdapter());
        beautyPager.addOnPageChangeListener(new CameraMainActivity$28(this));
        // The stored beauty levels reach the renderer at start-up.
        applyBeautyLevels();

        sceneLayout.setOnClickListener(new CameraMainActivity$71(this, preferences));
        whiteBalanceLayout.setOnClickListener(new CameraMainActivity$73(this, preferences));
        colorLayout.setOnClickListener(new CameraMainActivity$74(this, preferences));
        isoLayout.setOnClickListener(new CameraMainActivity$75(this, preferences));
        exposureLayout.setOnClickListener(new CameraMainActivity$76(this));
        focusLayout.setOnClickListener(new CameraMainActivity$77(this, preferences));
        sceneList.setOnTouchListener(new CameraMainActivity$62(this));
        whiteBalanceList.setOnTouchListener(new CameraMainActivity$64(this));
        colorList.setOnTouchListener(new CameraMainActivity$66(this));
        isoList.setOnTouchListener(new CameraMainActivity$68(this));
        focusList.setOnTouchListener(new CameraMainActivity$70(this));
        for (View list : new View[]{sceneList, whiteBalanceList, colorList, isoList, focusList}) {
            ((RecyclerView) list).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        hintIcon.setOnClickListener(new CameraMainActivity$78(this));
        maskRow.setOnClickListener(new CameraMainActivity$79(this));

        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        btnFlashToggle.setOnClickListener(new MoreMenuClickListener(this));
        dropdownPanel.setOnTouchListener(new CameraMainActivity$86(this));
        drawerLayout.adapter.setOnItemClickListener(new CameraMainActivity$57(this));
        colorTempButton.setOnClickListener(new ColorTempClickListener(this));
        colorTemperatureBar.setOnTemperatureChangeListener(new CameraMainActivity$29(this));

        collageHelper = new CollageMaker(this, collageIndicatorView);
        autoCollageButton.setOnClickListener(new AutoCollageClickListener(this));
        findViewById(R.id.ib_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View panel = findViewById(R.id.rl_collage_bg);
                // The collage panel never opens on the video page; a tap while it is open closes
                // it.
                panel.setVisibility(panel.getVisibility() == View.VISIBLE || videoPageOn ? View.INVISIBLE : View.VISIBLE);
            }
        });
        bottomBar.post(new CameraMainActivity$2(this));
    }

    // ---------------------------------------------------------------- filters

    /** A filter of the list: the renderer's, kept for the next start (the store tile aside). */
    void applyFilter(int position) {
        setRendererFilter(position);
        FilterType type = filterAdapter.getFilterType(position);
        filterName = FilterHelper.getName(type);
        filterType = type;
        preferences.edit().putString("preference_filter_type", type.name()).apply();
        // Set whenever the filter is anything but NONE.
        faceActive = type != FilterType.NONE;
        filterPanel.setVisibility(faceActive ? View.VISIBLE : View.INVISIBLE);
        filterButton.setImageResource(faceActive ? R.drawable.selector_filter_slt : R.drawable.ic_filter);
        beautyToggle.setVisibility(faceActive || filterActive || beautyActive ? View.VISIBLE : View.INVISIBLE);
        if (faceActive) {
            // Turning a filter on also turns an on HDR switch off.
            updateHdrState();
        }
        applyFilterInfo(FilterHelper.getFilterInfo(type));
    }

    /** The list's first filters: the store tile, the original picture and the built-in filters; the shops' groups follow. */
    static final int BUILT_IN_FILTERS = 95;

    /**
     * The renderer draws the list's filter at position; a shop group's filter comes from its
     * downloaded file, which the adapter numbers from the first one after the built-in filters.
     */
    void setRendererFilter(int position) {
        FilterType type = filterAdapter.getFilterType(position);
        if (FilterHelper.isFromFile(type)) {
            // Shop filters are numbered from the first one past the built-in ones, so position 97
            // asks for name index 2.
            glRender.setFilterFromPath(filterAdapter.getFilterName(position - BUILT_IN_FILTERS), type);
        } else {
            glRender.setFilterType(type);
        }
    }

    /** The filter panel's "none": the original picture, and no filter kept. */
    void clearFilter() {
        glRender.setFilterType(FilterType.NONE);
        // Position 1 is the original picture.
        filterAdapter.setSelectedPosition(1);
        filterName = null;
        filterType = null;
        faceActive = false;
        preferences.edit().remove("preference_filter_type").apply();
        filterButton.setImageResource(R.drawable.ic_filter);
    }

    /** The chosen filter's name over the preview. */
    void applyFilterInfo(FilterHelper.FilterInfo info) {
        showMessage(info.name);
    }

    /** The compare button held: the preview without the filter and the skin and tone levels. */
    static void startCompare(CameraMainActivity activity) {
        activity.glRender.setFilterType(FilterType.NONE);
        activity.glRender.setBeautyMode(activity, 0);
        activity.glRender.setEffectStrength(0);
    }

    /** The compare button let go: the filter and the levels come back. */
    static void endCompare(CameraMainActivity activity) {
        if (activity.faceActive) {
            // The filter comes back only if one is on; the beauty levels always do.
            activity.setRendererFilter(activity.filterAdapter.selectedPosition);
        }
        activity.applyBeautyLevels();
    }

    /** An exposure value as its label shows it, to one decimal. */
    static float roundToTenth(float value) {
        // For example, 0.6666 becomes 6.666, rounds to 7 and gives 0.7.
        return Math.round(value * 10) / 10.0f;
    }

    /** The favorites (FilterAdapter.favoriteNames) into the filter table, which FilterLoadTask reads at the next start. */
    void saveFavoriteFilters() {
        SQLiteDatabase db = DatabaseManager.getHelper(this).getWritableDatabase();
        // The table is emptied and rewritten from the favourites each time; a favourite whose name
        // matches no FilterType is left out.
        db.delete("filter_table", null, null);
        for (String name : FilterAdapter.favoriteNames) {
            for (FilterType type : FilterType.values()) {
                if (FilterHelper.getName(type).equals(name)) {
                    ContentValues values = new ContentValues();
                    values.put("filter_type_name", type.name());
                    values.put("filter_favorite_name", name);
                    db.insert("filter_table", null, values);
                    // break keeps only the first type that has this name.
                    break;
                }
            }
        }
    }

    /** A group applied in the filter shop: the list takes the downloaded groups in and its first filter is applied. */
    void showFilterGroup(String group) {
        filterAdapter.reloadFilters();
        int position = filterAdapter.getGroupStart(group);
        if (filterRecyclerView.getVisibility() != View.VISIBLE) {
            // The filter list is opened through its button when it is not shown.
            filterButton.performClick();
        }
        // A group that was not found (position 1 or less) only refreshes the list.
        if (position > 1) {
            filterAdapter.setSelectedPosition(position);
            applyFilter(position);
            filterRecyclerView.scrollToPosition(position);
        } else {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // the home screen's filter shop applied a group and opened the camera for it
        if (preferences.getBoolean("open_camera_filter", false)) {
            // The flag is cleared before the group is applied, so it acts only once.
            preferences.edit().putBoolean("open_camera_filter", false).apply();
            if (FilterShopActivity.appliedFilterName != null) {
                showFilterGroup(FilterShopActivity.appliedFilterName);
            }
        }
    }

    // ---------------------------------------------------------------- stickers and face effects

    /** The sticker panel opens on the seal tab, the tab strip and its dividers shown. */
    void updateEffectTabSelection() {
        // Tab 7 is the seal stickers.
        stickerTabAdapter.selectTab(7);
        effectList.setVisibility(View.INVISIBLE);
        effectList2.setVisibility(View.INVISIBLE);
        findViewById(R.id.sticker_tab_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.effect_top_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.effect_bottom_divider).setVisibility(View.VISIBLE);
    }

    /** The seal stickers under the tabs; the bottom controls make room. */
    void showSealStickerList() {
        // The adapter is made once and kept for later opens.
        if (sealStickerAdapter == null) {
            sealStickerAdapter = new com.camera.function.main.effect.StickerAdapter(this);
            sealStickerAdapter.setOnEffectChangeListener(effectListener);
            ((RecyclerView) bottomRecycler).setAdapter(sealStickerAdapter);
        }
        pendingFilterToggle = true;
        hideControls();
    }

    /** The seal stickers' downloads need their folders. */
    static void loadSealStickerFiles() {
        new File(EffectPaths.onlineEffectDir()).mkdirs();
        new File(EffectPaths.stickerEffectDir()).mkdirs();
    }

    /** The seal stickers show what is downloaded. */
    static void updateSealStickerGrid(final CameraMainActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.sealStickerAdapter != null) {
                    activity.sealStickerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A sticker tab: 0 the downloaded effects, 1 the built-in ones, 2 to 6 the online lists (new,
     * summer, glasses, scenes, frames), 7 the seal stickers, 8 and 9 the image stickers unpacked at
     * stickerPath.
     */
    void showEffectTab(int tab, String stickerPath) {
        // Each list's visibility is set from the tab number first, so only the chosen tab's list
        // shows.
        effectList.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        effectList2.setVisibility(tab == 0 || (tab >= 2 && tab <= 6) ? View.VISIBLE : View.INVISIBLE);
        bottomRecycler.setVisibility(tab == 7 ? View.VISIBLE : View.INVISIBLE);
        emojiRecycler.setVisibility(tab >= 8 ? View.VISIBLE : View.INVISIBLE);
        if (tab == 1) {
            if (effectAdapter == null) {
                // The catalogue loads the first time tab 1 is opened.
                if (EffectCatalog.effectPackages == null) {
                    EffectCatalog.loadEffectPackages();
                }
                effectAdapter = new EffectAdapter(this, EffectCatalog.effectPackages);
                effectAdapter.setOnEffectChangeListener(effectListener);
                ((RecyclerView) effectList).setAdapter(effectAdapter);
            }
        } else if (tab == 7) {
            showSealStickerList();
        } else if (tab >= 8) {
            // Tabs 8 and 9 get a new adapter each time, listing the folder again.
            final ArrayList<String> paths = new ArrayList<>();
            listImages(new File(stickerPath), paths);
            emojiPanel = new StickerAdapter(this, paths);
            emojiPanel.paths = paths;
            emojiPanel.setOnItemClickListener(new StickerAdapter.ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    // The bitmap is decoded on the main thread at tap time; a file that fails to
                    // decode adds nothing.
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                    if (bitmap != null) {
                        stickerView.setVisibility(View.VISIBLE);
                        stickerView.addBitImage(bitmap);
                    }
                }

                @Override
                public void onItemDeselected() {
                    stickerView.deselectAll();
                }
            });
            ((RecyclerView) emojiRecycler).setAdapter(emojiPanel);
        } else {
            ((RecyclerView) effectList2).setAdapter(onlineAdapter(tab));
        }
    }

    static void listImages(File folder, ArrayList<String> paths) {
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorted, then recursed depth first, so a subfolder's images come where that folder
            // sorts.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isDirectory()) {
                    listImages(file, paths);
                } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".webp")) {
                    paths.add(file.getPath());
                }
            }
        }
    }

    RecyclerView.Adapter onlineAdapter(int tab) {
        // Each online list's adapter is made on first show and reused; the last branch serves tab
        // 6.
        if (onlineAdapters[tab] == null) {
            if (tab == 0) {
                OnlineEffectAdapter adapter = new OnlineEffectAdapter(this, downloadList);
                adapter.setOnEffectChangeListener(effectListener);
                onlineAdapters[tab] = adapter;
            } else if (tab == 2) {
                NewEffectAdapter adapter = new NewEffectAdapter(this);
                adapter.setEffectData(StickerSyncManager.newCnUrls, StickerSyncManager.newUsUrls, StickerSyncManager.newCnThumbnails,
                        StickerSyncManager.newUsThumbnails);
                adapter.setOnEffectChangeListener(effectListener);
                onlineAdapters[tab] = adapter;
            } else if (tab == 3) {
                SummerEffectAdapter adapter = new SummerEffectAdapter(this);
                adapter.updateUrls(StickerSyncManager.summerCnUrls, StickerSyncManager.summerUsUrls);
                adapter.setOnEffectChangeListener(effectListener);
                onlineAdapters[tab] = adapter;
            } else if (tab == 4) {
                GlassesAdapter adapter = new GlassesAdapter(this);
                adapter.updateServerUrls(StickerSyncManager.glassesCnUrls, StickerSyncManager.glassesUsUrls);
                adapter.setOnEffectChangeListener(effectListener);
                onlineAdapters[tab] = adapter;
            } else if (tab == 5) {
                SceneEffectAdapter adapter = new SceneEffectAdapter(this);
                adapter.updateUrls(StickerSyncManager.scenesCnUrls, StickerSyncManager.scenesUsUrls);
                adapter.setOnEffectChangeListener(effectListener);
                onlineAdapters[tab] = adapter;
            } else {
                FrameEffectAdapter adapter = new FrameEffectAdapter(this);
                adapter.setUrls(StickerSyncManager.framesCnUrls, StickerSyncManager.framesUsUrls);
                adapter.setOnEffectChangeListener(effectListener);
                onlineAdapters[tab] = adapter;
            }
        }
        return onlineAdapters[tab];
    }

    /** Every effect list's choice: the effect's folder reaches the renderer; none for null. */
    final class EffectListener implements EffectAdapter.OnEffectSelectListener, FrameEffectAdapter.OnEffectChangeListener,
            NewEffectAdapter.OnEffectChangeListener, SceneEffectAdapter.OnEffectChangeListener, SummerEffectAdapter.EffectChangeListener,
            GlassesAdapter.OnEffectChangeListener, OnlineEffectAdapter.OnEffectChangeListener,
            com.camera.function.main.effect.StickerAdapter.OnEffectChangeListener {
        @Override
        public void onEffectSelected(EffectCatalog.EffectPackage effect) {
            // Built-in packages live under localEffectDir by their key; the other lists give their
            // own zipPath.
            applyEffect(effect == null ? null : new File(EffectPaths.localEffectDir(), effect.key).getPath());
        }

        @Override
        public void onEffectSelected(EffectCatalog.PlainEffect effect) {
            applyEffect(effect == null ? null : effect.zipPath);
        }

        @Override
        public void onEffectChanged(EffectCatalog.PlainEffect effect) {
            applyEffect(effect == null ? null : effect.zipPath);
        }
    }

    /** A face effect from its folder (null: none); its remove button shows while it is on. */
    void applyEffect(String path) {
        effectPath = path;
        stickerActive = path != null;
        // Set to follow the face effect, not the colour filter.
        filterActive = stickerActive;
        // A folder whose name starts with scenes_ marks a scene effect, which the
        // remove_scenes_effect_when_not_full_mode broadcast clears.
        CameraApplication.sceneEffectEnabled = path != null && new File(path).getName().startsWith("scenes_");
        bottomBar3.setVisibility(stickerActive ? View.VISIBLE : View.INVISIBLE);
        beautyToggle.setVisibility(faceActive || filterActive || beautyActive ? View.VISIBLE : View.INVISIBLE);
        updateRenderProgram();
    }

    /** The renderer's effect stage: the face effect, else the facelift and big eyes levels, else a plain pass. */
    void updateRenderProgram() {
        int face = preferences.getInt(BEAUTY_KEYS[2], 0);
        int eyes = preferences.getInt(BEAUTY_KEYS[3], 0);
        RenderProgramGroup group;
        if (effectPath != null) {
            // A face effect wins over the shape levels; facelift 2 with big eyes 3 loads the
            // folder eyes3face2.
            group = new RenderProgramGroup(new File(effectPath));
        } else if (face + eyes > 0) {
            group = new RenderProgramGroup(new File(EffectPaths.localEffectDir(), "eyes" + eyes + "face" + face));
        } else {
            group = new RenderProgramGroup();
        }
        glRender.enqueueCommand(2, group, null);
    }

    /** The remove button of the sticker panel: no face effect, no image stickers, no list marks. */
    void resetEffects() {
        applyEffect(null);
        // Clearing the bank in place empties the view's own map.
        stickerView.getBank().clear();
        stickerView.setVisibility(View.GONE);
        if (emojiPanel != null) {
            emojiPanel.clearSelection();
        }
        if (effectAdapter != null) {
            effectAdapter.clearSelection();
        }
        if (sealStickerAdapter != null) {
            sealStickerAdapter.resetSelection();
        }
        for (RecyclerView.Adapter adapter : onlineAdapters) {
            if (adapter instanceof OnlineEffectAdapter) {
                ((OnlineEffectAdapter) adapter).clearSelection();
            } else if (adapter instanceof FrameEffectAdapter) {
                ((FrameEffectAdapter) adapter).resetSelection();
            } else if (adapter instanceof NewEffectAdapter) {
                ((NewEffectAdapter) adapter).resetSelection();
            } else if (adapter instanceof SceneEffectAdapter) {
                ((SceneEffectAdapter) adapter).clearSelection();
            } else if (adapter instanceof SummerEffectAdapter) {
                ((SummerEffectAdapter) adapter).clearSelection();
            } else if (adapter instanceof GlassesAdapter) {
                ((GlassesAdapter) adapter).resetSelection();
            }
        }
    }

    // ---------------------------------------------------------------- beauty

    /** The stored level (0 to 5) of each beauty tab: skin smoothing, tone, facelift, big eyes. */
    static final String[] BEAUTY_KEYS = {"preference_beauty_skin_level", "preference_beauty_tone_level",
            "preference_beauty_facelift_level", "preference_beauty_bigeyes_level"};

    /** The beauty panel marks its current tab and each tab's stored level. */
    void loadBeautyState() {
        int tab = skinTab ? 0 : toneTab ? 1 : faceliftTab ? 2 : 3;
        int marked = getResources().getColor(R.color.primary_color);
        for (int t = 0; t < 4; t++) {
            beautyTabs[t].setTextColor(t == tab ? marked : 0xFFFFFFFF);
            int level = preferences.getInt(BEAUTY_KEYS[t], 0);
            for (int l = 0; l < 6; l++) {
                // Level buttons exist only for pages the pager has built; missing ones are
                // skipped.
                if (beautyLevels[t][l] != null) {
                    beautyLevels[t][l].setTextColor(l == level ? marked : 0xFFFFFFFF);
                }
            }
        }
    }

    /**
     * A beauty level: mode is the tab (1 skin, 2 tone, 3 facelift, 4 big eyes) times 10000 plus the
     * level (0 to 5), so 10001 is the skin at level 1. The level is stored and reaches the renderer.
     */
    void applyBeautyMode(int mode) {
        // For 30004, 30004 / 10000 - 1 = 2 picks the facelift key, and 30004 % 10000 stores level
        // 4.
        preferences.edit().putInt(BEAUTY_KEYS[mode / 10000 - 1], mode % 10000).apply();
        applyBeautyLevels();
        loadBeautyState();
    }

    /** The stored levels reach the renderer: skin filter, tone strength, and the face shape stage. */
    void applyBeautyLevels() {
        int[] levels = new int[4];
        for (int t = 0; t < 4; t++) {
            levels[t] = preferences.getInt(BEAUTY_KEYS[t], 0);
        }
        glRender.setBeautyMode(this, levels[0]);
        glRender.setEffectStrength(levels[1]);
        boolean shape = levels[2] + levels[3] > 0;
        // The shape stage is rebuilt when shape levels are set now or were set last time, so
        // lowering them all to 0 also clears it.
        if (shape || CameraApplication.isBeautyApplied) {
            updateRenderProgram();
        }
        // Remembers for the next call whether shape levels are on.
        CameraApplication.isBeautyApplied = shape;
        beautyActive = levels[0] + levels[1] > 0 || shape;
        beautyToggle.setVisibility(faceActive || filterActive || beautyActive ? View.VISIBLE : View.INVISIBLE);
    }

    /** The beauty tabs' pages, each a row of levels 0 to 5. */
    final class BeautyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(CameraMainActivity.this);
            for (int level = 0; level < 6; level++) {
                TextView button = new TextView(CameraMainActivity.this);
                button.setText(String.valueOf(level));
                button.setGravity(android.view.Gravity.CENTER);
                // Page 0 gives 10000 to 10005 and page 3 gives 40000 to 40005.
                final int mode = (position + 1) * 10000 + level;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyBeautyMode(mode);
                    }
                });
                beautyLevels[position][level] = button;
                page.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            container.addView(page);
            // The new page's buttons are marked at once.
            loadBeautyState();
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // ---------------------------------------------------------------- pro mode

    /** The pro lists with the values that the camera in use offers, each marking the stored one, and the exposure bar. */
    void bindProLists() {
        CameraPreviewController c = glController;
        sceneItems = c.sceneModes;
        whiteBalanceItems = c.whiteBalanceModes;
        colorItems = c.colorEffects;
        isoItems = c.isoValues;
        focusItems = c.focusModes;
        // One editor is shared by the five lists' listeners.
        SharedPreferences.Editor editor = preferences.edit();
        OptionItemAdapter[] adapters = {new SceneItemAdapter(this, sceneItems), new WhiteBalanceItemAdapter(this, whiteBalanceItems),
                new ColorItemAdapter(this, colorItems), new IsoItemAdapter(this, isoItems), new FocusItemAdapter(this, focusItems)};
        adapters[0].setOnItemClickListener(new CameraMainActivity$60(this, editor));
        adapters[1].setOnItemClickListener(new CameraMainActivity$63(this, editor));
        adapters[2].setOnItemClickListener(new CameraMainActivity$65(this, editor));
        adapters[3].setOnItemClickListener(new CameraMainActivity$67(this, editor));
        adapters[4].setOnItemClickListener(new CameraMainActivity$69(this, editor));
        View[] lists = {sceneList, whiteBalanceList, colorList, isoList, focusList};
        for (int i = 0; i < lists.length; i++) {
            ((RecyclerView) lists[i]).setAdapter(adapters[i]);
        }
        String color = preferences.getString("preference_color", "none");
        sceneValueView.setText(DoubleTapGuard.getDisplayName(preferences.getString("preference_scene", "auto")));
        whiteBalanceValueView.setText(DoubleTapGuard.getDisplayName(preferences.getString("preference_white_balance", "auto")));
        // The colour "none" shows as "standard".
        colorValueView.setText(DoubleTapGuard.getDisplayName("none".equals(color) ? "standard" : color));
        isoValueView.setText(DoubleTapGuard.getDisplayName(preferences.getString("preference_iso", "auto")));
        // The stored focus mode loses its first 11 characters, the "focus_mode_" prefix, so
        // focus_mode_auto shows as auto.
        focusValueView.setText(DoubleTapGuard.getDisplayName(preferences.getString("preference_focus_mode", "focus_mode_auto").substring(11)));
        int steps = c.maxExposure - c.minExposure;
        // The bubble bar runs in exposure units: steps -12 to 12 at 1/6 each give -2 to 2 over 24
        // steps.
        bubbleSeekBar.setRange(c.minExposure * c.exposureStep, c.maxExposure * c.exposureStep, steps);
        bubbleSeekBar.setLabelProvider(new CameraMainActivity$19(this, steps, c.minExposure));
        bubbleSeekBar.setOnProgressChangedListener(new CameraMainActivity$20(this, steps, c.minExposure));
        bubbleSeekBar.setProgressFloat(0);
        exposureValueView.setText("0");
    }

    /** The pro row's mask darkens while one of its lists is open. */
    void updateProModeBackground() {
        boolean open = sceneLayout.isSelected() || whiteBalanceLayout.isSelected() || colorLayout.isSelected()
                || isoLayout.isSelected() || exposureLayout.isSelected() || focusLayout.isSelected();
        // Darker with a list open, lighter otherwise.
        maskRow.setBackgroundColor(open ? 0x99000000 : 0x66000000);
    }

    void hideProHint() {
        hintText.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        updateProModeBackground();
    }

    /** The pro lists close by themselves a while after their last touch. */
    final class SceneRefreshTask implements Runnable {
        @Override
        public void run() {
            resetSceneButton();
            hideProHint();
        }
    }

    final class WhiteBalanceRefreshTask implements Runnable {
        @Override
        public void run() {
            resetWhiteBalanceButton();
            hideProHint();
        }
    }

    final class ColorRefreshTask implements Runnable {
        @Override
        public void run() {
            resetColorButton();
            hideProHint();
        }
    }

    final class IsoRefreshTask implements Runnable {
        @Override
        public void run() {
            resetIsoButton();
            hideProHint();
        }
    }

    final class FocusRefreshTask implements Runnable {
        @Override
        public void run() {
            resetFocusButton();
            hideProHint();
        }
    }

    final class AutoHideTask implements Runnable {
        @Override
        public void run() {
            resetExposureButton();
            hideProHint();
        }
    }

    // ---------------------------------------------------------------- more menu switches

    /** Turns a more menu switch ("name_on" / "name_off") over and shows it; true when it is on now. */
    boolean toggleSetting(int index) {
        String value = settingValues.get(index);
        boolean on = !value.endsWith("_on");
        // The name is everything before the last underscore, so nature_off becomes nature_on.
        // hdr_useless would become hdr_on, which is why openHDR checks for it first.
        settingValues.set(index, value.substring(0, value.lastIndexOf('_')) + (on ? "_on" : "_off"));
        drawerLayout.adapter.refresh();
        return on;
    }

    /** HDR: the rear camera's photos are merged from a burst. Food mode holds it off. */
    void openHDR() {
        if (!"hdr_useless".equals(settingValues.get(0))) {
            hdrEnabled = toggleSetting(0);
            LogAnalytic.onEvent(this, "main_click_hdr");
        }
    }

    /** AI: the camera finds the faces. */
    void openCloseAI() {
        boolean on = toggleSetting(1);
        preferences.edit().putBoolean("preference_face_detection", on).apply();
        // Face detection turns on only where the controller reports support, though the switch
        // itself still shows on.
        glController.faceDetectionEnabled = on && glController.faceDetectionSupported;
    }

    /** Touch shot: a tap on the preview takes the photo (PreviewGestureListener). */
    void openCloseNonFiler() {
        toggleSetting(2);
    }

    /** Blend: the vignette, its strength on the bar. */
    void openCloseBlend() {
        boolean on = toggleSetting(3);
        glRender.setVignetteEnabled(on);
        vignetteSeekBar.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    void openCloseNature() {
        toggleSetting(4);
    }

    /** Blur: the round tilt-shift mask (the line mask goes). */
    void openCloseNormal() {
        boolean on = toggleSetting(5);
        // The two tilt-shift masks exclude each other: turning blur on turns reduction off.
        if (on && isTiltLineEnabled()) {
            settingValues.set(6, "reduction_off");
            isTiltPending = false;
            glController.setLineMaskVisible(false);
        }
        glController.setRoundMaskVisible(on);
    }

    /** Reduction: the line tilt-shift mask (the round mask goes). */
    void openCloseSoft() {
        boolean on = toggleSetting(6);
        isTiltPending = on;
        if (on && isTiltShiftEnabled()) {
            settingValues.set(5, "blur_off");
            glController.setRoundMaskVisible(false);
        }
        glController.setLineMaskVisible(on);
    }

    void openCloseSelfieSonar() {
        toggleSetting(7);
    }

    /** Selfie burst: a long press on the shutter shoots a burst instead of a video (RecordListener). */
    void openCloseSelfieBurst() {
        // Video on a long press is the opposite of the burst switch.
        CameraApplication.videoEnabled = !toggleSetting(8);
    }

    /** Adjust: pro mode, the scene, white balance, colour, ISO, exposure and focus set by hand. */
    void openAdjable() {
        if (proModeOn) {
            // A second press leaves pro mode.
            exitProMode();
            return;
        }
        hideMoreMenu();
        beautyToggle.setVisibility(View.INVISIBLE);
        beautyButton.setVisibility(View.INVISIBLE);
        filterButton.setVisibility(View.GONE);
        btnFlashToggle.setVisibility(View.GONE);
        modeButton.setVisibility(View.GONE);
        stickerButton.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.INVISIBLE);
        enterProMode();
        // The adjust switch is set after enterProMode.
        settingValues.set(10, "adjust_on");
        drawerLayout.adapter.refresh();
        if (glController.cameraManager != null && glController.cameraManager.isStarted) {
            glController.cameraManager.restart();
        }
    }
}
