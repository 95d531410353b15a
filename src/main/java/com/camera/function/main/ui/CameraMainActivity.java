package com.camera.function.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.loading.RotateLoading;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.effect.render.input.OrientationHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.CameraStateUtil;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.LogAnalytic;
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
    public static boolean frontCameraActive, focusEnabled, isSleepActive;
    /** A video is being recorded (cleared by CameraPreviewController.stopVideoRecording). */
    public static boolean isCameraSwitching;
    /** The recording is paused. */
    public static boolean isCameraReady;
    /** The tap-to-shoot ring's bounds (left, top, right, bottom) that CameraFocusOverlay draws. */
    public static float lastTouchY, gestureStartX, previewScaleX, previewScaleY;
    /** Free megabytes in the save folder; recording needs 10. */
    public static long availableStorage = Long.MAX_VALUE;
    /** Photos are read from the square preview (1:1 with no square picture size). */
    public static boolean squareCapture;
    static CameraMainActivity instance;

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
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
    Handler uiHandler = new Handler(Looper.getMainLooper());
    Handler frameHandler;
    Handler captureCountHandler;
    Handler previewHandler;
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
    boolean skinTab = true, toneTab, faceliftTab, bigEyesTab;
    String filterName;
    FilterType filterType;
    ArrayList<String> downloadList = new ArrayList<>(), filterTypeNames = new ArrayList<>(), favoriteFilterNames = new ArrayList<>();
    // zoom lenses
    ImageView rearFocus1x, rearFocus2x, rearFocus3x, frontFocus1x, frontFocus2x;
    View rearZoomLayout, frontZoomLayout;
    // exposure and front light
    SeekBar exposureSeekBar;
    ImageView exposureLockButton;
    View exposureIconLow, exposureIconHigh;
    TextView exposureValueView;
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
    ImageView autoCollageButton;
    View hdrWaitLayout;
    RotateLoading hdrLoadingView;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;

    /** The more drawer's switches: 0 HDR, 1 AI, 2 touch shot, ..., 6 reduction, 9 night, 11 food. */
    List<String> settingValues = new ArrayList<>(Arrays.asList("hdr_off", "ai_off", "touch_off", "blend_off",
            "nature_off", "blur_off", "reduction_off", "sonar_off", "burst_off", "night_off", "adjust_off", "food_off"));
    String flashMode = "flash_off";
    String frontFlashModeKey = "front_flash_off";
    int timerMode;
    /** The click guard's key for the preview and the mode controls. */
    int currentMode;
    Bitmap blurredBitmap, lastThumbnail;
    RectF focusArea = new RectF();
    long recordStartTime, lastActivityTime, lastRotateTime, elapsedTime;
    /** The level: how far the device is off the nearest quarter turn, and its turn (degrees). */
    double compassHeading, currentDistance;
    int burstCount;

    boolean beautyActive, faceActive, filterActive, stickerActive, randomFilterActive;
    /** A panel covers the bottom controls. */
    public boolean galleryVisible;
    boolean galleryRequired = true, galleryTintEnabled = true;
    /** Pro mode is on. */
    public boolean hasNoFrontFlash;
    /** A video is being recorded. */
    boolean hasStoragePermission;
    /** A photo is being saved. */
    boolean hasPendingSave;
    boolean hasMediaCodecSupport;
    /** The video page is on. */
    public boolean isPaused;
    boolean isBackgroundFrameReady, isPendingFocusDone, isProModeEnabled;
    public boolean isTiltPending;
    boolean isCameraReady2, collageActive, foodModeRequested, hdrEnabled;
    /** The pro hint row is folded away, its icon shown. */
    boolean proHintShown;
    boolean pendingFilterToggle, pendingPhotoSave, longPressFired;
    public boolean captureFromPreview, faceDetectEnabled;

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
            String action = intent.getAction();
            if ("restart_main_activity".equals(action)) {
                recreate();
            } else if ("start_main_activity".equals(action)) {
                Intent start = new Intent(CameraMainActivity.this, CameraMainActivity.class);
                start.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(start);
            } else if ("show_review_picture".equals(action)) {
                if (glRender != null && glRender.photoFile != null) {
                    reviewPhoto(glRender.photoFile.getAbsolutePath());
                }
            } else if ("stop_sleep_timer".equals(action)) {
                previewHandler.removeMessages(273);
            } else if ("start_sleep_timer".equals(action)) {
                startSleepTimer();
            } else if ("end_record_video".equals(action)) {
                exitRecordingUi();
            } else if ("enable_pause_record_video".equals(action)) {
                thumbnailView.setImageResource(R.drawable.ic_video_play);
            } else if ("is_not_support_flash".equals(action)) {
                flashButton.setVisibility(View.GONE);
            }
        }
    };

    public static CameraMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        aspectRatio = (float) com.camera.function.main.util.ScreenUtil.getScreenHeight() / com.camera.function.main.util.ScreenUtil.getScreenWidth();
        if (!frontCameraActive && !focusEnabled && !isSleepActive) {
            focusEnabled = true;
        }
        captureEnabled = true;
        setContentView(R.layout.activity_camera_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        bindViews();
        drawerLayout = new MoreDrawer(this);

        saveSettings = new CameraStateUtil(this);
        orientationHelper = new OrientationHelper(this);
        layoutAdjuster = new LayoutAdjuster(this);
        cameraOverlay = new ControlsOrientationListener(this);
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        cameraHandler = new CameraMainActivity$81(this, cameraThread.getLooper());
        frameHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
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
                    long idle = System.currentTimeMillis() - lastActivityTime;
                    if (idle < SLEEP_DELAY) {
                        sendEmptyMessageDelayed(273, SLEEP_DELAY - idle);
                    } else if (glController != null && glController.cameraManager != null) {
                        glController.cameraManager.stopPreview();
                        sleepTipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        glRootView = new GLRootView(this);
        previewContainer.addView(glRootView, 0, new FrameLayout.LayoutParams(-1, -1));
        glRootView.setOnSpreadHeightListener(new PreviewOffsetListener(this));
        glController = new CameraPreviewController(this, glRootView);
        glRender = glController.glRender;
        glController.swipeListener = new PageSwipeListener(this);
        glController.gestureListener = new PreviewGestureListener(this);
        glRender.videoSaveCallback = new ImageFileUtil.PathResultCallback() {
            @Override
            public void onResult(final String path) {
                if (path != null) {
                    runOnUiThread(new CameraMainActivity$56(CameraMainActivity.this, path));
                }
            }
        };
        wireControls();
        findViewById(R.id.camera_root).setOnClickListener(new MainClickListener(this));

        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"restart_main_activity", "start_main_activity", "show_review_picture", "stop_sleep_timer",
                "start_sleep_timer", "end_record_video", "enable_pause_record_video", "is_not_support_flash"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        if (!hasCameraPermissions()) {
            glController.isCameraBlocked = true;
            showPermissionDialog();
        }
        new Thread(new CameraMainActivity$14(this)).start();
    }

    void bindViews() {
        previewContainer = (FrameLayout) findViewById(R.id.preview);
        takePhotoButton = (TakePhotoButton) findViewById(R.id.tpb);
        thumbnailView = (ImageView) findViewById(R.id.civ_gallery);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        progressBar = findViewById(R.id.video_progress);
        bottomBar = findViewById(R.id.bottom_bar);
        controlsLayout = bottomBar;
        effectView = bottomBar;
        bottomBar2 = findViewById(R.id.cancel_pro_mode);
        bottomBar3 = findViewById(R.id.close_effect_panel);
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
        rearFocus1x = (ImageView) findViewById(R.id.rear_zoom_1x);
        rearFocus2x = (ImageView) findViewById(R.id.rear_zoom_2x);
        rearFocus3x = (ImageView) findViewById(R.id.rear_zoom_3x);
        frontFocus1x = (ImageView) findViewById(R.id.front_zoom_1x);
        frontFocus2x = (ImageView) findViewById(R.id.front_zoom_2x);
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
        rearFocus1x.setOnClickListener(new CameraMainActivity$13(this));
        rearFocus2x.setOnClickListener(new CameraMainActivity$23(this));
        rearFocus3x.setOnClickListener(new CameraMainActivity$34(this));
        frontFocus1x.setOnClickListener(new CameraMainActivity$45(this));
        frontFocus2x.setOnClickListener(new CameraMainActivity$53(this));
        exposureLockButton.setOnClickListener(new CameraMainActivity$126(this));
        videoSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CameraController camera = glController.cameraManager;
                if (fromUser && camera != null && camera.isStarted) {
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
        flashButton.setImageResource(icons.containsKey(flashMode) ? icons.get(flashMode) : R.drawable.ic_flash_off);
        btnFlash.setImageResource("front_led_on".equals(frontFlashModeKey) ? R.drawable.ic_led_on
                : "front_flash_on".equals(frontFlashModeKey) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        CameraApplication.frontFlashOn = "front_flash_on".equals(frontFlashModeKey);
        applyShutterMode();
        updateZoomViews();
        updateVideoSizeIcons();
        layoutAdjuster.refreshFloatingButton();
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
        if (!glController.isCameraBlocked && camera.surfaceTexture != null && !camera.isStarted) {
            camera.openCamera(glRender.frontCamera);
            camera.startPreview();
        }
        uiHandler.postDelayed(new ReapplyFilterTask(this), 300);
        if (!"0".equals(preferences.getString("preference_timer", "0"))) {
            CameraFocusOverlay.enabled = true;
            uiHandler.postDelayed(new CameraMainActivity$58(this), 2000);
        }
        lastActivityTime = System.currentTimeMillis();
        startSleepTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelFocus();
        stopRecording();
        previewHandler.removeMessages(273);
        CameraController camera = glController.cameraManager;
        camera.stopPreview();
        camera.release();
        glRootView.onPause();
        // the floating shutter reads where it was left from these at its next start
        preferences.edit().putFloat("float_button_position_x", floatingButton.getFloatButtonPositionX())
                .putFloat("float_button_position_y", floatingButton.getFloatButtonPositionY()).apply();
        orientationHelper.stop();
        cameraOverlay.disable();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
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
        lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        if (galleryVisible) {
            showControls();
        } else if (hasStoragePermission) {
            stopRecording();
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    void startSleepTimer() {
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
        dialog.setCancelable(false);
        dialog.show();
    }

    void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    void requestMicrophonePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (hasCameraPermissions()) {
                glController.isCameraBlocked = false;
                CameraController camera = glController.cameraManager;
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
        if (dialog != null && dialog.isShowing() && hasCameraPermissions()) {
            dialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- capture

    /** The shutter: a photo (after the self-timer when one is set), or on the video page a recording started or stopped. */
    void startCapture() {
        if (!captureEnabled || glController == null || glController.cameraManager == null) {
            return;
        }
        lastActivityTime = System.currentTimeMillis();
        if (isPaused) {
            if (hasStoragePermission) {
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
        if (isFocusing()) {
            return;
        }
        int delay = 0;
        try {
            delay = Integer.parseInt(preferences.getString("preference_timer", "0"));
        } catch (NumberFormatException ignored) {
        }
        if (delay > 0) {
            elapsedTime = System.currentTimeMillis() + delay * 1000L;
            timerHandler.postDelayed(timerTask, delay * 1000L);
            return;
        }
        takePicture();
    }

    /** Takes a photo now: the camera focuses and shoots, GLRender saves it and calls reviewPhoto. */
    void takePicture() {
        CameraController camera = glController.cameraManager;
        if (camera == null || !camera.isStarted || glController.captureState == 2) {
            return;
        }
        glController.captureState = 2;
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
        if (hasStoragePermission) {
            captureFromPreview = true;
        }
        takePicture();
    }

    public boolean isFocusing() {
        return elapsedTime > 0;
    }

    public void cancelFocus() {
        timerHandler.removeCallbacks(timerTask);
        elapsedTime = 0;
    }

    void hideCountdownText() {
        CameraFocusOverlay.enabled = false;
    }

    void cancelTimers() {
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
        return "hdr_on".equals(settingValues.get(0)) && !glRender.frontCamera;
    }

    public boolean isImageStickerOpen() {
        return hasStickers() && stickerView.getVisibility() == View.VISIBLE;
    }

    public boolean isVignetteEnabled() {
        return false;
    }

    public boolean isTiltShiftEnabled() {
        return false;
    }

    public boolean isTiltLineEnabled() {
        return false;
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
                glController.captureState = 0;
                captureFromPreview = false;
                if (preferences.getBoolean("preference_review_pictures", false) && !CameraApplication.photoCaptureInProgress) {
                    Intent intent = new Intent(CameraMainActivity.this, CameraShowPictureActivity.class);
                    intent.putExtra("saved_image_file", path);
                    intent.putExtra("saved_image_rotation", cameraOverlay.orientation);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            }
        });
    }

    /** The saved photo's thumbnail becomes the gallery button. */
    public void saveBitmap(Bitmap bitmap) {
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
                takePhotoButton.setImageResource(aspectRatio > 1.8 ? (isPaused ? R.drawable.ic_record_s8 : R.drawable.ic_take_photo_s8)
                        : (isPaused ? R.drawable.ic_record : R.drawable.ic_take_photo));
                switchCameraButton.setEnabled(true);
                switchCameraButton.setImageResource(R.drawable.switch_camera_icon);
                takePhotoButton.setEnabled(true);
            }
        });
    }

    /** Recording has started (CameraPreviewController.startVideoRecording). */
    public void enterRecordingUi() {
        hasStoragePermission = true;
        isCameraSwitching = true;
        isCameraReady = false;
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
        hasStoragePermission = false;
        isCameraReady = false;
        CameraApplication.isRecording = false;
        CameraApplication.recordingStarted = false;
        if (recordingAnimator != null) {
            recordingAnimator.cancel();
        }
        findViewById(R.id.ll_video_time).setAlpha(1.0f);
        findViewById(R.id.ll_video_time).setVisibility(View.GONE);
        thumbnailView.setImageBitmap(lastThumbnail);
        if (!isPaused) {
            modeButton.setVisibility(View.VISIBLE);
        }
        flashButton.setEnabled(true);
        galleryView.setVisibility(View.VISIBLE);
        settingsView.setVisibility(View.VISIBLE);
        effectView.setVisibility(View.VISIBLE);
        indicatorScroller.setVisibility(View.VISIBLE);
    }

    void stopRecording() {
        if (hasStoragePermission && glController != null) {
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
    static void access$16600(CameraMainActivity activity) {
        activity.captureCountHandler.removeMessages(0);
        activity.burstCount = 0;
    }

    /** A long press on the shutter starts or ends a recording. */
    static void access$34800() {
        CameraApplication.isLongPressShutter = !CameraApplication.isLongPressShutter;
    }

    /** Opens the gallery of the saved pictures and videos. */
    static void access$32400(CameraMainActivity activity) {
        Intent intent = new Intent(activity, ImageProductionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, 0);
        LogAnalytic.onEvent(activity, "main_click_gallery");
    }

    /** Background start-up work: the free storage and the last saved picture for the gallery button. */
    static void access$33700(final CameraMainActivity activity) {
        File folder = StorageUtil.getSaveDirectory(activity.saveSettings.getSaveFolder());
        availableStorage = folder.getUsableSpace() / (1024L * 1024L);
        File last = null;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if ((name.endsWith(".jpg") || name.endsWith(".png")) && (last == null || file.lastModified() > last.lastModified())) {
                    last = file;
                }
            }
        }
        if (last != null) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inSampleSize = 16;
            final Bitmap thumb = android.graphics.BitmapFactory.decodeFile(last.getAbsolutePath(), options);
            if (thumb != null) {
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
        Map<String, Integer> map = new HashMap<>();
        map.put("flash_off", R.drawable.ic_flash_off);
        map.put("flash_auto", R.drawable.ic_flash_auto);
        map.put("flash_on", R.drawable.ic_flash_on);
        map.put("flash_torch", R.drawable.ic_flash_torch);
        return map;
    }

    /** The front camera's screen light: the exposure bar at a brighter step. */
    static void access$32200(CameraMainActivity activity) {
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
            camera.setExposureCompensation(0);
        }
    }

    /** The exposure bar spans the camera's compensation range at its current value. */
    void setupExposureSeekBar() {
        CameraController camera = glController.cameraManager;
        CameraController.CameraParameters parameters = camera == null ? null : camera.getParameters();
        if (parameters != null) {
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
        scheduleAutoHide(new Runnable() {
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

    void scheduleAutoHide(Runnable task) {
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
        boolean lens = preferences.getBoolean("preference_photo_zoom_lens", false) && !isPaused;
        boolean front = glRender != null && glRender.frontCamera;
        rearZoomLayout.setVisibility(lens && !front ? View.VISIBLE : View.GONE);
        frontZoomLayout.setVisibility(lens && front ? View.VISIBLE : View.GONE);
    }

    /** The shutter's icon for the photo or video page. */
    void applyShutterMode() {
        if (isPaused) {
            takePhotoButton.setImageResource(aspectRatio > 1.8 ? R.drawable.ic_record_s8 : R.drawable.ic_record);
        } else {
            takePhotoButton.setImageResource(aspectRatio > 1.8 ? R.drawable.ic_take_photo_s8 : R.drawable.ic_take_photo);
        }
        boolean front = glRender != null && glRender.frontCamera;
        flashButton.setVisibility(front ? View.GONE : View.VISIBLE);
        btnFlash.setVisibility(front && !isPaused ? View.VISIBLE : View.GONE);
    }

    /** The video size button shows the chosen size for the camera in use, on the video page. */
    void updateVideoSizeIcons() {
        boolean front = glRender != null && glRender.frontCamera;
        String key = front ? preferences.getString("front_camera_video_size", CameraApplication.getMemoryMb() <= 1024L ? "video_size_vga" : "video_size_hd")
                : preferences.getString("rear_camera_video_size", CameraApplication.getMemoryMb() <= 1024L ? "video_size_vga"
                : CameraApplication.getMemoryMb() <= 2048L ? "video_size_hd" : "video_size_fhd");
        int[] icons = {R.drawable.ic_video_uhd, R.drawable.ic_video_fhd, R.drawable.ic_video_hd, R.drawable.ic_video_1_1, R.drawable.ic_video_vga};
        String[] keys = {"video_size_uhd", "video_size_fhd", "video_size_hd", "video_size_1_1", "video_size_vga"};
        int index = Math.max(0, Arrays.asList(keys).indexOf(key));
        videoSizeButton.setImageResource(icons[index]);
        videoSizeButton.setVisibility(isPaused ? View.VISIBLE : View.GONE);
        videoSizePanel.setVisibility(View.GONE);
    }

    /** "video_size_1_1" gives "1x1"; every other size is 16:9 or 4:3 as the camera records it. */
    static String getVideoSizeRatio(String sizeKey) {
        if ("video_size_1_1".equals(sizeKey)) {
            return "1x1";
        }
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
        if (isBackgroundFrameReady) {
            return;
        }
        final ImageView mask = (ImageView) findViewById(R.id.iv_blur_mask);
        glRootView.queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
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
    void showBottomControls(int mode) {
        if (!captureEnabled) {
            return;
        }
        captureEnabled = false;
        lastRotateTime = System.currentTimeMillis();
        glRootView.queueEvent(new CameraMainActivity$133(this, mode));
        LogAnalytic.onEvent(this, "main_click_switch");
    }

    static void access$32000(CameraMainActivity activity, int mode) {
        activity.showBottomControls(mode);
    }

    /** The snapshot of the last frame covers the preview while the camera switches. */
    static void access$32700(CameraMainActivity activity, Bitmap bitmap) {
        activity.blurredBitmap = bitmap;
        activity.blurContainer.setImageBitmap(bitmap);
        activity.glController.overlayHidden = true;
    }

    /** After the flip: the flash controls of the camera now in use. */
    static void access$32800(CameraMainActivity activity) {
        activity.uiHandler.post(new CameraMainActivity$22(activity, activity.messageView));
        activity.applyShutterMode();
        if (activity.glRender.frontCamera) {
            activity.flashButton.setVisibility(View.GONE);
        }
    }

    /** Pro mode after the flip: its lists for the new camera. */
    static void access$32900(CameraMainActivity activity) {
        activity.resetModeButtons();
    }

    /** The lens buttons for the new camera. */
    static void access$33000(CameraMainActivity activity) {
        activity.updateZoomViews();
    }

    /** The snapshot is gone: the overlay draws again and the flash setting reaches the new camera. */
    static void access$33100(CameraMainActivity activity) {
        activity.glController.overlayHidden = false;
        activity.blurContainer.setImageDrawable(null);
        activity.uiHandler.post(new ReapplyFilterTask(activity));
    }

    /** The layout for the new camera's ratio. */
    static void access$33200(CameraMainActivity activity) {
        activity.layoutAdjuster.applyLayout();
    }

    /** The controls turn to the device's orientation again. */
    static void access$31100(CameraMainActivity activity) {
        activity.cameraOverlay.refresh();
    }

    /** The more menu shows the switches that the camera in use offers. */
    static void access$32300(CameraMainActivity activity) {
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
        if (galleryVisible) {
            showControls();
        }
    }

    /** Toggles the video page's state: the shutter records and the ratio follows the video size. */
    void togglePaused() {
        isPaused = !isPaused;
        CameraApplication.isShortVideoMode = false;
        // the video page starts with the flash off (its button toggles the torch); the photo page takes the stored mode back
        flashMode = isPaused ? "flash_off" : preferences.getString("preference_flash", "flash_off");
        flashButton.setImageResource(buildFlashIconMap().get(isPaused ? "flash_off" : flashMode));
        uiHandler.post(isPaused ? new CameraMainActivity$59(this) : new ReapplyFilterTask(this));
        applyShutterMode();
        updateZoomViews();
        updateVideoSizeIcons();
    }

    /** The photo page's ratio: its flag, icon and layout; the camera restarts on its thread for the ratio's sizes. */
    void changeMode(String ratio) {
        frontCameraActive = "fs".equals(ratio);
        focusEnabled = "4x3".equals(ratio);
        isSleepActive = "1x1".equals(ratio);
        modeButton.setImageResource(frontCameraActive ? R.drawable.ic_ratio_fs : isSleepActive ? R.drawable.ic_ratio_1x1 : R.drawable.ic_ratio_4x3);
        squareCapture = isSleepActive && !CameraApplication.squareRatioSupported;
        layoutAdjuster.applyLayout();
        cameraHandler.sendEmptyMessage(1);
    }

    boolean isPanelShowing() {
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
    void onSwitchToMode1() {
        layoutAdjuster.applyLayout();
        updateVideoSizeIcons();
    }

    /** The third page keeps the photo controls at 4:3. */
    void onSwitchToMode2() {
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
    }

    void hideCollagePanel() {
        findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
    }

    void setCollageLayout(String layout) {
        collageActive = true;
        collageIndicator.setVisibility(View.VISIBLE);
    }

    static void handleMainClick(CameraMainActivity activity) {
        if (activity.galleryVisible) {
            activity.showControls();
        }
    }

    void resetCameraMode() {
        if (hasNoFrontFlash) {
            exitProMode();
        }
        if (isPaused) {
            indicatorView.scrollToPrevious(false);
        }
    }

    // ---------------------------------------------------------------- panels and menus

    void showControls() {
        galleryVisible = false;
        pendingFilterToggle = false;
        filterRecyclerView.setVisibility(View.INVISIBLE);
        beautyLayout.setVisibility(View.INVISIBLE);
        effectScrollView.setVisibility(View.INVISIBLE);
        effectList.setVisibility(View.INVISIBLE);
        effectList2.setVisibility(View.INVISIBLE);
        emojiRecycler.setVisibility(View.INVISIBLE);
        bottomRecycler.setVisibility(View.INVISIBLE);
        randomFilterButton.setVisibility(View.INVISIBLE);
        new CameraMainActivity$128(this).run();
        controlsLayout.setVisibility(View.VISIBLE);
    }

    void hideControls() {
        galleryVisible = true;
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
        hasNoFrontFlash = true;
        findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.VISIBLE);
        layoutAdjuster.alignVideoTime();
    }

    void exitProMode() {
        hasNoFrontFlash = false;
        resetModeButtons();
        findViewById(R.id.pro_mode).setVisibility(View.GONE);
        bottomBar2.setVisibility(View.GONE);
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
        if ("hdr_on".equals(settingValues.get(0))) {
            settingValues.set(0, "hdr_off");
        }
    }

    void enableReduction() {
        isTiltPending = true;
    }

    void enableFoodMode() {
        settingValues.set(11, "food_on");
        settingValues.set(0, "hdr_useless");
    }

    void disableFoodMode() {
        settingValues.set(11, "food_off");
        if ("hdr_useless".equals(settingValues.get(0))) {
            settingValues.set(0, "hdr_off");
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
        findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
    }

    void toggleNightScene() {
        boolean on = !"night_on".equals(settingValues.get(9));
        settingValues.set(9, on ? "night_on" : "night_off");
        preferences.edit().putBoolean("preference_photo_night_scene", on).apply();
        bottomBar2.setVisibility(on ? View.VISIBLE : View.GONE);
        if (glController.cameraManager != null && glController.cameraManager.isStarted) {
            glController.cameraManager.restart();
        }
    }
}
