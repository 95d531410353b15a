/*
 * Runs a single-screen photo editor: it works out a source path and a save path from the launching
 * intent, decodes a screen-sized bitmap in LoadImageTask, and shows it in mainImage with
 * compareImage kept behind it for hold-to-compare. A pager of fourteen tool fragments shares this
 * activity's sourceBitmap, and the integer currentMode decides which fragment's apply or back-out
 * logic the shared buttons run; apply paths hand their result back through setBitmap. Saving
 * starts in SaveClickListener, which either reuses a remembered quality and format or opens a save
 * dialog; commitEdit then closes the open tool and SaveImageTask scales the bitmap and writes it
 * as JPEG or PNG to outputPath. Local broadcasts sent by the fragments show or hide the bottom
 * title bar or close the screen, and onDestroy unregisters them, cancels both tasks and releases
 * the bitmaps.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.helper.InterstitialHelper;
import com.base.common.imageanim.MySeekBarView;
import com.base.common.loading.LoadingDialog;
import com.base.common.savedialog.ResolutionItem;
import com.base.common.savedialog.SaveOptionsDialog;
import com.base.common.savedialog.SaveSelection;
import com.base.common.toast.ToastUtil;
import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.AppQuery;
import com.base.common.helper.FeatureFlags;
import com.base.common.helper.PackageChecker;
import com.base.common.helper.ResolutionOptions;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.LogAnalytic;
import com.facebook.adx.onesignal.PurchaseActivity;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.ImageEditRes.AnimRes;
import com.brinelin.imageeditlibrary.ImageEditRes.LayoutRes;
import com.brinelin.imageeditlibrary.ImageEditRes.StringRes;
import com.brinelin.imageeditlibrary.ImageEditRes.id;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CompoundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropPanelFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.GalleryFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.PaintFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ShapeFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerPanelFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.task.TagCommitTask;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;
import com.brinelin.imageeditlibrary.editimage.util.ImageFileUtils;
import com.brinelin.imageeditlibrary.editimage.util.PreviewCache;
import com.brinelin.imageeditlibrary.editimage.utils.ImageSize;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.mix.ad.AdManager;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Editor screen that owns the shared sourceBitmap and the tool fragments. Pager positions,
 * currentMode values in onBackPressed, commitEdit and ApplyClickListener all use the same
 * numbering, so position n and mode n name the same fragment; a new tool has to be added at the
 * same number in all four places.
 */
@SuppressWarnings("deprecation")
public class EditImageActivity extends BaseCommonActivity {
    /**
     * Intent extra keys written by start() and read back in onCreate when the intent action is
     * neither ACTION_SEND nor ACTION_EDIT.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_FROM_WHERE = "image_from_where";

    /**
     * Path of the picture being edited; decoded by LoadImageTask, read again for EXIF rotation and
     * for the resolution list of the save dialog.
     */
    public String imagePath;
    /**
     * Destination file path; SaveImageTask may rewrite its ".jpg" part to ".png" before writing,
     * so after a PNG save it holds the PNG path.
     */
    public String outputPath;
    private Context context;
    // 底部GalleryFragment fragment（贴图，滤镜，剪裁等）
    public GalleryFragment galleryFragment;
    /**
     * The tool fragments are created once in onCreate and handed out by EditPagerAdapter at fixed
     * positions; the field name does not always match the type, for example doodleFragment holds a
     * StickerFragment and textFragment holds a CropFragment, so go by the type when changing a
     * tool.
     */
    public StickerFragment doodleFragment;
    public FilterListFragment filterFragment;
    public CropFragment textFragment;
    public CropPanelFragment cropFragment;
    public StickerPanelFragment stickerFragment;
    public TagFragment tagFragment;
    public TiltShiftFragment tiltShiftFragment;
    public VignetteFragment vignetteFragment;
    public BorderFragment borderFragment;
    public FrameFragment frameFragment;
    public PaintFragment paintFragment;
    public ShapeFragment shapeFragment;
    public CompoundFragment compoundFragment;
    /**
     * Serves the fragments above to bottomGallery; set to null in onDestroy.
     */
    private EditPagerAdapter pagerAdapter;
    private ImageView backButton;
    public StickerView stickerView;
    public CropImageView cropView;
    public RotateImageView rotateView;
    public TextStickerView textStickerView;
    public FrameView frameView;
    public DoodleView doodleView;
    public ColorMatrixImageView colorMatrixView;
    public TiltShiftImageView tiltShiftView;
    public VignetteImageView vignetteView;
    public BorderView borderView;
    public LinearLayout bottomLayout;
    /**
     * Only the most recent load and save tasks are kept, so loadImage and saveImage can cancel the
     * one already running and onDestroy can cancel both.
     */
    private LoadImageTask loadTask;
    private SaveImageTask saveTask;
    public TextView adjustProgressText;

    //贴纸
    public LinearLayout stickersLayout;
    public RecyclerView stickersList;
    public View stickersBackButton;

    //暗角
    public LinearLayout vignetteSeekbarLayout;
    public FrameLayout vignetteTouchLayout;
    public View vignetteBackButton;
    public SeekBar vignetteSeekBar;

    //调整
    public LinearLayout adjustSeekbarLayout;
    public FrameLayout adjustTouchLayout;
    public View adjustBackButton;
    public SeekBar adjustSeekBar;

    // 旋转
    public LinearLayout rotateSeekbarLayout;
    public FrameLayout rotateTouchLayout;
    public View rotateBackButton;
    public SeekBar rotateSeekBar;
    public TextView rotateDegreeText;

    // 边框
    public LinearLayout borderBgLayout;
    public RecyclerView borderBgList;

    //倾斜位移
    public LinearLayout tiltShiftBlurLayout;
    public FrameLayout tiltShiftBlurTouchLayout;
    public TextView tiltShiftBlurText;
    public SeekBar tiltShiftBlurSeekBar;

    //画 笔
    public LinearLayout paintStrokeLayout;
    public FrameLayout paintStrokeTouchLayout;
    public MySeekBarView paintStrokeSeekBar;

    /**
     * Set true when the screen is opened through start()'s extras and cleared for ACTION_SEND or
     * ACTION_EDIT intents.
     */
    boolean fromOtherApp;
    /**
     * Drives the one-in-N draw that decides whether an ad dialog is shown on entry and on leaving.
     */
    Random random = new Random();
    /**
     * Half the screen size in pixels, taken once in onCreate; LoadImageTask passes these to the
     * sampled decode and doubles them again as the maximum bitmap size.
     */
    private int halfWidth;
    private int halfHeight;
    /**
     * Resolution and format chosen for the next save; filled by SaveClickListener when the dialog
     * is skipped, and read by SaveImageTask on its worker thread.
     */
    SaveSelection saveOptions;

    /**
     * Builds the time-stamp part of generated output names, giving names of the form
     * IMG_yyyyMMdd_HHmmss.jpg with one-second resolution.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * 打开编辑界面
     *
     * @param path     原图的路径
     * @param outPath  输出路径
     * @param where    原图来自哪里
     */
    public static void start(Activity activity, String path,
                             String outPath, String where) {

        // An empty or null path stops here with a toast and starts nothing; a failing toast is
        // swallowed so the caller never sees an exception from it.
        if (TextUtils.isEmpty(path)) {
            try {
                ToastUtil.makeText(activity, StringRes.no_choose).show();
            } catch (Exception Ex) {
            }
            return;
        }

        // The action is set to the literal string "null" so that onCreate does not treat this
        // intent as ACTION_SEND or ACTION_EDIT and instead reads FILE_PATH, EXTRA_OUTPUT and
        // IMAGE_FROM_WHERE.
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.setAction("null");
        intent.putExtra(FILE_PATH, path);
        intent.putExtra(EXTRA_OUTPUT, outPath);
        intent.putExtra(IMAGE_FROM_WHERE, where);
        // Launched for a result with request code 2; SaveImageTask sets RESULT_OK after a
        // successful save so the caller can react to it.
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(AnimRes.activity_in, 0);
        // Records in default preferences that this screen was opened for editing, clearing the
        // edit_to_camera flag.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("edit_to_camera", false).apply();
    }

    /**
     * Builds the whole screen: optional entry ad, layout, view lookup, fragment wiring, intent
     * parsing and loading, then broadcast registration. Any exception while resolving the image
     * path ends the activity at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry ad check runs only for the host packages PackageChecker matches here, and only
        // when neither the is_remove_ad nor the is_prime_month preference is set.
        if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
            String fb_edit_ad_interval = PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1");
            // The interval preference is stored as a string; with the default "1" nextInt(1) is
            // always 0 so the dialog is offered every time, while "3" gives a one-in-three chance
            // on each entry.
            int showTimes = Integer.valueOf(fb_edit_ad_interval);
            boolean needShow = random.nextInt(showTimes) == 0;
            if (needShow && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")) {
                    AdDialogLauncher.showAdDialog(this, "chaye3", "enter_edit");
                } else {
                    AdManager.getInstance(getApplicationContext());
                }
            }
        }
        // Screens at 240 dpi (high density) or below get the low-density layout; both layouts must
        // contain every id looked up below.
        if (getResources().getDisplayMetrics().densityDpi <= 240) {
            setContentView(LayoutRes.activity_image_edit_low);
        } else {
            setContentView(LayoutRes.activity_image_edit);
        }
        context = this;
        // Half the screen width and height; on a 1080 x 2340 screen these are 540 and 1170.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        halfWidth = dm.widthPixels / 2;
        halfHeight = dm.heightPixels / 2;
        // 承载图片的容器，主要为了获取其大小
        workSpace = (FrameLayout) findViewById(id.work_space);

        // Save always runs through SaveClickListener, which decides between a direct save and the
        // options dialog.
        saveButton = (TextView) findViewById(id.save_btn);
        saveButton.setOnClickListener(new SaveClickListener());

        backButton = (ImageView) findViewById(id.back_btn);

        // mainImage shows the working bitmap and compareImage the first loaded bitmap; the compare
        // button swaps their visibility.
        mainImage = (ImageViewTouch) findViewById(id.main_image);
        compareImage = (ImageViewTouch) findViewById(id.compare_image);

        stickerView = (StickerView) findViewById(id.sticker_panel);
        cropView = (CropImageView) findViewById(id.crop_panel);
        rotateView = (RotateImageView) findViewById(id.rotate_panel);
        textStickerView = (TextStickerView) findViewById(id.text_sticker_panel);
        tagStickerView = (TagStickerView) findViewById(id.tag_sticker_panel);
        frameView = (FrameView) findViewById(id.frame_panel);
        doodleView = (DoodleView) findViewById(id.custom_paint_view);
        colorMatrixView = (ColorMatrixImageView) findViewById(id.color_matrix_panel);
        tiltShiftView = (TiltShiftImageView) findViewById(id.tilt_shift_panel);
        vignetteView = (VignetteImageView) findViewById(id.vignette_panel);
        backgroundView = (BackgroundView) findViewById(id.background_panel);
        borderView = (BorderView) findViewById(id.border_panel);

        // 底部gallery
        bottomGallery = (CustomViewPager) findViewById(id.bottom_gallery);
        // Each fragment is created here before any image is loaded, so fragment code may rely on
        // these fields being non-null until onDestroy clears them.
        galleryFragment = GalleryFragment.newInstance();
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        doodleFragment = StickerFragment.newInstance();
        filterFragment = FilterListFragment.newInstance();
        textFragment = CropFragment.newInstance();
        cropFragment = CropPanelFragment.newInstance();
        stickerFragment = StickerPanelFragment.newInstance();
        tagFragment = TagFragment.newInstance();
        // The tag sticker layer reports to the tag fragment, which is why the tag fragment is
        // created before the remaining ones.
        tagStickerView.setController(tagFragment);
        tiltShiftFragment = TiltShiftFragment.newInstance();
        borderFragment = BorderFragment.newInstance();
        frameFragment = FrameFragment.newInstance();
        paintFragment = PaintFragment.newInstance();
        shapeFragment = ShapeFragment.newInstance();
        compoundFragment = CompoundFragment.newInstance();
        vignetteFragment = VignetteFragment.newInstance();
        // The adapter is attached after all fragments exist because getItem returns these fields
        // directly.
        bottomGallery.setAdapter(pagerAdapter);

        // Fragments reach back into this activity through their activity field, for example to
        // read sourceBitmap or call setBitmap in their apply paths.
        galleryFragment.activity = this;
        doodleFragment.activity = this;
        textFragment.activity = this;
        cropFragment.activity = this;
        stickerFragment.activity = this;
        tiltShiftFragment.activity = this;
        borderFragment.activity = this;
        frameFragment.activity = this;
        paintFragment.activity = this;
        compoundFragment.activity = this;
        vignetteFragment.activity = this;

        bottomLayout = (LinearLayout) findViewById(id.bottom_layout);
        bottomBtnLayout = (RelativeLayout) findViewById(id.bottom_btn_layout);
        exitButton = (ImageView) findViewById(id.btn_exit);
        commitButton = (ImageView) findViewById(id.btn_commit);
        currentEditName = (TextView) findViewById(id.current_edit_name);
        compareButton = (FrameLayout) findViewById(id.compare_btn);
        compareIcon = (ImageView) findViewById(id.compare_icon);

        // Gestures and zoom changes on the main image are handed to listeners that receive this
        // activity.
        mainImage.setFlingListener(new EditImageGestureListener(this));
        mainImage.setOnZoomChangeListener(new EditImageActivity$1(this));

        //贴纸
        stickersLayout = (LinearLayout) findViewById(id.ll_stickers);
        stickersList = (RecyclerView) findViewById(id.stickers_list);
        stickersBackButton = (View) findViewById(id.back_to_type);

        //暗角
        vignetteSeekbarLayout = (LinearLayout) findViewById(id.vignette_seekbar_layout);
        vignetteTouchLayout = (FrameLayout) findViewById(id.vignette_seekbar_touch_layout);
        vignetteBackButton = (View) findViewById(id.vignette_back_to_type);
        vignetteSeekBar = (SeekBar) findViewById(id.vignette_seekbar);

        //调整
        adjustSeekbarLayout = (LinearLayout) findViewById(id.adjust_seekbar_layout);
        adjustTouchLayout = (FrameLayout) findViewById(id.adjust_seekbar_touch_layout);
        adjustBackButton = (View) findViewById(id.adjust_back_to_type);
        adjustSeekBar = (SeekBar) findViewById(id.adjust_seekbar);

        // 旋转
        rotateSeekbarLayout = (LinearLayout) findViewById(id.rotate_seekbar_layout);
        rotateTouchLayout = (FrameLayout) findViewById(id.rotate_seekbar_touch_layout);
        rotateBackButton = (View) findViewById(id.rotate_back_to_type);
        rotateSeekBar = (SeekBar) findViewById(id.rotate_seekbar);
        rotateDegreeText = (TextView) findViewById(id.rotate_degree_text);

        // 边框
        borderBgLayout = (LinearLayout) findViewById(id.border_bg_layout);
        borderBgList = (RecyclerView) findViewById(id.border_bg_list);


        //filter
        filterSeekbarLayout = (LinearLayout) findViewById(id.filter_seekbar_layout);
        filterTouchLayout = (FrameLayout) findViewById(id.filter_alpha_seekbar_touch_layout);
        filterAlphaText = (TextView) findViewById(id.filter_alpha_text);
        filterAlphaSeekBar = (SeekBar) findViewById(id.filter_alpha_seekbar);


        //倾斜位移
        tiltShiftBlurLayout = (LinearLayout) findViewById(id.tilt_shift_blur_seekbar_layout);
        tiltShiftBlurTouchLayout = (FrameLayout) findViewById(id.tilt_shift_blur_seekbar_touch_layout);
        tiltShiftBlurText = (TextView) findViewById(id.tilt_shift_blur_text);
        tiltShiftBlurSeekBar = (SeekBar) findViewById(id.tilt_shift_blur_seekbar);

        //画笔
        paintStrokeLayout = (LinearLayout) findViewById(id.paint_stokewidth_seekbar_layout);
        paintStrokeTouchLayout = (FrameLayout) findViewById(id.paint_stokewidth_seekbar_touch_layout);
        paintStrokeSeekBar = (MySeekBarView) findViewById(id.paint_stokewidth_seekbar);

        adjustProgressText = (TextView) findViewById(id.adjust_progress_text);

        // The purchase entry is shown only for the host packages matched here; for others
        // primeLayout stays null, which is why every later use checks it for null.
        if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
            primeLayout = (LinearLayout) findViewById(id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pri = new Intent(EditImageActivity.this, PurchaseActivity.class);
                    startActivity(pri);
                }
            });
        }

        // The coin area is looked up for one host package but starts hidden; onResume fills its
        // text from the coin_quantity preference.
        if (PackageChecker.isMiCamera(getPackageName())) {
            coinLayout = (LinearLayout) findViewById(id.coin_layout);
            coinText = (TextView) findViewById(id.coin_text);

            coinLayout.setVisibility(View.GONE);

            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EditImageActivity.this, ChoosePay.class);
                    startActivity(i);
                }
            });
        }

        // The top back button closes the screen directly with no exit dialog or ad, unlike the
        // system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, AnimRes.activity_out);
            }
        });

        // Runs the same logic as the system back key, then hides the bottom title bar and clears
        // the tool name.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                bottomBtnLayout.setVisibility(View.GONE);
                currentEditName.setText("");
            }
        });

        // The confirm button applies the tool that currentMode names; see ApplyClickListener.
        commitButton.setOnClickListener(new ApplyClickListener());

        // 按住对比原图
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN keeps the touch stream on this view so the
                // matching ACTION_UP or ACTION_CANCEL arrives and the main image is shown again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mainImage.setVisibility(View.GONE);
                        compareImage.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mainImage.setVisibility(View.VISIBLE);
                        compareImage.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // An exception anywhere in this block, for example from resolving the Uri or from a
        // MediaStore query, finishes the activity instead of leaving an empty editor.
        try {
            Intent intent = getIntent();
            if (null != intent) {
                // Intents shared or sent for editing by another component carry a Uri; everything
                // else is expected to come from start() with plain string extras.
                if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_EDIT.equals(intent.getAction())) {
                    fromOtherApp = false;
                    // EXTRA_STREAM takes priority; when it is absent the intent data Uri is used
                    // instead.
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (null != uri) {
                        imagePath = com.blankj.utilcode.util.UriUtils.uri2File(uri).getAbsolutePath();
                    } else {
                        imagePath = com.blankj.utilcode.util.UriUtils.uri2File(intent.getData()).getAbsolutePath();
                    }
                    // A path without one of the substrings ".jpg", "png", ".JPG" or "PNG" is
                    // treated as a media id rather than a file name and is looked up in the
                    // MediaStore below.
                    if (!imagePath.contains(".jpg") && !imagePath.contains("png") && !imagePath.contains(".JPG") && !imagePath.contains("PNG")) {
                        String imagePath1;
                        long date_add;
                        // All external images are read in DATE_ADDED order; only the _ID and DATA
                        // columns affect the result.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.ImageColumns.DATE_ADDED,}, null, null, MediaStore.Images.ImageColumns.DATE_ADDED);
                        // The last path segment is compared with each row's _ID; for a resolved
                        // path ending in "/1234" the row with _ID 1234 supplies the real file
                        // path.
                        String imagePath2 = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1);
                        String imagePath3;
                        if (cur != null) {
                            // The loop does not stop on a match, so if several rows matched, the
                            // last one in DATE_ADDED order would win.
                            while (cur.moveToNext()) {
                                // 获取图片的路径
                                imagePath1 = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                // 获取图片的生成日期
                                date_add = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                                imagePath3 = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                if (imagePath3.equals(imagePath2)) {
                                    imagePath = imagePath1;
                                }
                            }
                            cur.close();
                        }
                        // The output goes to DCIM/Camera when AppQuery.useDcimCameraFolder() is
                        // true, otherwise to a DCIM subfolder chosen by which host package
                        // PackageChecker matches, with a fallback folder for any other package;
                        // the file name comes from dateFormat.
                        if (PackageChecker.isMixCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isOneS10Camera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isOneHwCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isMiCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isIosCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isS20Camera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isBestSelfieSticker(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Selfie camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        }
                        // Marks that a single picture is being edited and starts the background
                        // decode; the MediaStore lookup above is the only difference from the
                        // branch below.
                        AppQuery.singleImageToEdit = true;
                        loadImage(imagePath);
                    } else {
                        // Same output-path rules as the media-id branch above, used when the
                        // resolved path already looks like a JPEG or PNG file.
                        if (PackageChecker.isMixCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isOneS10Camera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isOneHwCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isMiCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isIosCamera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isS20Camera(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (PackageChecker.isBestSelfieSticker(getPackageName())) {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera Selfie" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else {
                            if (AppQuery.useDcimCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Selfie camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        }
                        AppQuery.singleImageToEdit = true;
                        loadImage(imagePath);
                    }
                } else {
                    // start() path: both paths come from the intent extras, and outputPath may be
                    // null if the caller passed none, in which case saving later returns false.
                    fromOtherApp = true;
                    imagePath = getIntent().getStringExtra(FILE_PATH);
                    outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
                    String image_from_where = getIntent().getStringExtra(IMAGE_FROM_WHERE);
                    // Only the exact origin string "single_image_to_edit" sets the single-image
                    // flag; a missing or different origin clears it.
                    if (null != image_from_where && image_from_where.equals("single_image_to_edit")) {
                        AppQuery.singleImageToEdit = true;
                    } else {
                        AppQuery.singleImageToEdit = false;
                    }
                    loadImage(imagePath);
                    // The path is remembered in default preferences under edit_file_path after the
                    // load has been started.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_file_path", imagePath).apply();
                }
            }
        } catch (Exception ex) {
            // No toast is shown here; the screen simply closes.
            finish();
        }

        // Fragments talk to the activity through these local broadcast actions; actionReceiver
        // handles all five and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_btn_click");
        filter.addAction("receiver_btn_click_fail");
        filter.addAction("receiver_finish");
        filter.addAction("finish_activity");
        filter.addAction("receiver_show_addtagfragment");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        // The window background is dropped because the layout covers the whole screen.
        getWindow().setBackgroundDrawable(null);
        // editActive true means no tool result has been applied yet; onBackPressed uses it to
        // choose between the leave-with-ad path and the exit dialog.
        AppQuery.editActive = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels a still-running decode so that only the newest path's result reaches mainImage.
     */
    private void loadImage(String imagePath) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImageTask();
        loadTask.execute(imagePath);
    }

    /**
     * Maps pager positions to the preallocated tool fragments; the position numbers are the same
     * numbers currentMode uses.
     */
    private class EditPagerAdapter extends FragmentPagerAdapter {
        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 13 return the fields set in onCreate, so the pager never creates its own
         * instance for them.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return galleryFragment;
                case 1:
                    return doodleFragment;
                case 2:
                    return filterFragment;
                case 3:
                    return textFragment;
                case 4:
                    return cropFragment;
                case 5:
                    return stickerFragment;
                case 6:
                    return vignetteFragment;
                case 7:
                    return tagFragment;
                case 8:
                    return tiltShiftFragment;
                case 9:
                    return borderFragment;
                case 10:
                    return frameFragment;
                case 11:
                    return paintFragment;
                case 12:
                    return shapeFragment;
                case 13:
                    return compoundFragment;
                default:
                    // Only reached for a position outside 0 to 13, which getCount never produces;
                    // it returns a fresh, unwired gallery fragment.
                    return GalleryFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem.
            return 14;
        }
    }

    /**
     * Back first leaves any open tool; only in the main mode does it lead to leaving the screen,
     * through an ad or an exit dialog.
     */
    @Override
    public void onBackPressed() {
        // Restores the top-bar controls that tool modes hide: the save button, the purchase entry
        // unless ads are switched off, and hides the coin area for its host package.
        saveButton.setVisibility(View.VISIBLE);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (null != primeLayout) {
                primeLayout.setVisibility(View.VISIBLE);
            }
        }
        if (PackageChecker.isMiCamera(getPackageName())) {
            if (null != coinLayout) {
                coinLayout.setVisibility(View.GONE);
            }
        }
        // 判断是默认现实主界面还是应用主界面
        switch (currentMode) {
            // Modes 1 to 13 ask the matching fragment to leave its tool without applying and
            // return; only mode 0 or an unknown value falls through to the leave-screen logic.
            case 1:
                doodleFragment.backToMain();
                return;
            case 2:
                filterFragment.backToMain();
                return;
            case 3:
                textFragment.backToMain();
                return;
            case 4:
                cropFragment.backToMain();
                return;
            case 5:
                stickerFragment.backToMain();
                return;
            case 6:
                vignetteFragment.backToMain();
                return;
            case 7:
                tagFragment.backToMain();
                return;
            case 8:
                tiltShiftFragment.backToMain();
                return;
            case 9:
                borderFragment.backToMain();
                return;
            case 10:
                frameFragment.backToMain();
                return;
            case 11:
                paintFragment.backToMain();
                return;
            case 12:
                shapeFragment.backToMain();
                return;
            case 13:
                compoundFragment.backToMain();
                return;
            default:
                break;
        }
        // editActive is still true when nothing has been applied since the screen opened, so the
        // screen is left without asking; after any apply the exit dialog below is shown instead.
        if (AppQuery.editActive) {
            if (PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
                // Same one-in-N draw as in onCreate, using the fb_show_interval_times preference.
                String fb_edit_ad_interval = PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1");
                int showTimes = Integer.valueOf(fb_edit_ad_interval);
                boolean needShow = random.nextInt(showTimes) == 0;
                if (needShow && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    // Tries the three ad slots in a fixed order and shows the first available one,
                    // logging a show event with "have".
                    if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")) {
                        AdDialogLauncher.showAdDialog(this, "chaye3", "edit");
                        LogAnalytic.onEvent(this, "ad_edit_show");
                        LogAnalytic.onEvent(this, "ad_edit_show_para", "have");
                        LogAnalytic.onEvent(this, "ad_show_para", "have");
                    } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye")) {
                        AdDialogLauncher.showAdDialog(this, "chaye", "edit");
                        LogAnalytic.onEvent(this, "ad_edit_show");
                        LogAnalytic.onEvent(this, "ad_edit_show_para", "have");
                        LogAnalytic.onEvent(this, "ad_show_para", "have");
                    } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye2")) {
                        AdDialogLauncher.showAdDialog(this, "chaye2", "edit");
                        LogAnalytic.onEvent(this, "ad_edit_show");
                        LogAnalytic.onEvent(this, "ad_edit_show_para", "have");
                        LogAnalytic.onEvent(this, "ad_show_para", "have");
                    } else {
                        // No slot was ready: logs "no" and how long it has been since the last
                        // failed request.
                        LogAnalytic.onEvent(this, "ad_edit_show_para", "no");
                        LogAnalytic.onEvent(this, "ad_show_para", "no");
                        AdManager.getInstance(getApplicationContext());
                        AdManager.getInstance(getApplicationContext());
                        AdManager.getInstance(getApplicationContext());
                        // Defaults to the current time, so the first failure is logged as 0
                        // seconds.
                        long ad_request_edit_time = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_edit_time", System.currentTimeMillis());
                        //用时超过30秒，ad show fail请求时间记为31
                        long user_seconds = (System.currentTimeMillis() - ad_request_edit_time) / 1000;
                        // Caps the logged wait at 31; a wait of 45 seconds is logged as "31",
                        // while 12 seconds is logged as "12".
                        if (user_seconds > 30) {
                            user_seconds = 31;
                        }
                        String showfail_five2 = String.valueOf(user_seconds);
                        LogAnalytic.onEvent(this, "ad_edit_showfail_request_time", showfail_five2);
                        // Restarts the measured interval for the next failed attempt.
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                    }

                    // The interstitial helper is called in every branch of the leave path, whether
                    // or not an ad dialog was shown.
                    InterstitialHelper.show(this);
                } else {
                    InterstitialHelper.show(this);
                }
            } else {
                InterstitialHelper.show(this);
            }
        } else {
            // Exit confirmation: cancel only dismisses the dialog, while the exit button finishes
            // the screen with the slide-out animation and saves nothing.
            View view = View.inflate(this, LayoutRes.dialog_exit, null);
            TextView exitMsg = (TextView) view
                    .findViewById(id.exit_msg);
            TextView cancel = (TextView) view.findViewById(id.cancel);
            TextView ok = (TextView) view.findViewById(id.exit);
            exitMsg.setText(StringRes.exit_or_save);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            // Looks up the platform title divider by name and makes it transparent if the dialog
            // has one; a lookup that finds nothing leaves the dialog unchanged.
            int dividerId = this.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);

            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EditImageActivity.this.finish();
                    overridePendingTransition(0, AnimRes.activity_out);

                }
            });
            // Window attributes are set after show(); any failure while showing or sizing is
            // ignored and the dialog stays as the platform drew it.
            try {
                dialog.show();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Fixed 330 dp wide, sized to content in height, centred vertically; touching
                // outside does not close it but back does.
                layoutParams.width = Math.round(DensityUtil.dpToPx(this, 330));
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false); //点击外部不消失
                dialog.getWindow().setAttributes(layoutParams);

            } catch (Exception e) {
            }

        }

    }

    /**
     * 应用当前特效并保存
     */
    final void commitEdit() {
        // Closes whatever tool is open and then saves; the two tag cases instead hand the whole
        // save to TagCommitTask and return without calling saveImage.
        switch (currentMode) {
            case 0:
                // In main mode, tags placed on the image are burned in first: their frames are
                // hidden and the task gets the main image matrix to map view positions onto the
                // bitmap.
                if (tagStickerView.getChildCount() != 0) {
                    tagStickerView.hideTagFrames();
                    TagCommitTask task = new TagCommitTask(EditImageActivity.this);
                    task.imageMatrix = mainImage.getImageViewMatrix();
                    task.execute(sourceBitmap);
                    return;
                }
                break;
            case 1:
                doodleFragment.backToMain();
                break;
            case 2:
                filterFragment.backToMain();
                break;
            case 3:
                textFragment.backToMain();
                break;
            case 4:
                cropFragment.backToMain();
                break;
            case 5:
                stickerFragment.backToMain();
                break;
            case 6:
                vignetteFragment.backToMain();
                break;
            case 7:
                // Tag mode commits the same way but without setting imageMatrix on the task.
                FeatureFlags.init();
                tagStickerView.hideTagFrames();
                new TagCommitTask(EditImageActivity.this).execute(sourceBitmap);
                return;
            case 8:
                tiltShiftFragment.backToMain();
                break;
            case 9:
                borderFragment.backToMain();
                break;
            case 10:
                frameFragment.backToMain();
                break;
            case 11:
                paintFragment.backToMain();
                break;
            case 12:
                shapeFragment.backToMain();
                break;
            case 13:
                compoundFragment.backToMain();
                break;
            default:
                break;
        }
        // For the other modes the open tool is left through backToMain and the current
        // sourceBitmap is written with the stored saveOptions.
        saveImage();
    }

    /**
     * 保存当前图片
     */
    public final void saveImage() {
        // Cancels a save that is still running so that two tasks never write outputPath at once.
        FeatureFlags.init();
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask();
        saveTask.execute(sourceBitmap);
    }

    /**
     * 更新当前图片并显示
     */
    @Override
    public final void setBitmap(Bitmap bitmap) {
        // Swaps the shared working bitmap and refits it to the screen; the previous bitmap is not
        // recycled here, so a fragment that still holds it can keep using it.
        sourceBitmap = bitmap;
        if (mainImage != null) {
            // mainImage is null after onDestroy, so a late result from a fragment task only
            // updates the field.
            mainImage.setImageBitmap(sourceBitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    /**
     * 加载原图并按方向旋转
     */
    private class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Decodes on a worker thread; a null return means the file could not be decoded or scaled
         * and leads to the error toast.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeScaledBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Any failure below still leaves the activity usable but shows one error toast at the
            // end.
            boolean isWrongImage = false;
            if (result != null) {
                try {
                    sourceBitmap = result;
                    // The decoded pixels ignore EXIF orientation, so the bitmap is turned by the
                    // stored rotation before display.
                    int degree = AppQuery.getExifRotation(imagePath);

                    try {
                        // If rotation fails or runs out of memory, sourceBitmap keeps the
                        // unrotated decode, which is still shown, and the error toast is raised.
                        sourceBitmap = GLRender.rotateBitmap(degree, sourceBitmap);
                    } catch (Exception Ex) {
                        System.gc();
                        isWrongImage = true;
                    } catch (OutOfMemoryError Ex) {
                        System.gc();
                        isWrongImage = true;
                    }

                    // Both images are fitted to the screen the same way so the compare view lines
                    // up with the edited one.
                    mainImage.setImageBitmap(sourceBitmap);
                    mainImage
                            .setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

                    // The compare view gets its own bitmap created from the first loaded image, so
                    // later setBitmap calls change only mainImage.
                    compareImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap));
                    compareImage
                            .setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

                    // Zooming is turned off on the compare view so it always shows the whole
                    // image.
                    compareImage.setScaleEnabled(false);
                } catch (Exception Ex) {
                    isWrongImage = true;
                }

            } else {
                isWrongImage = true;
            }
            // A single error toast covers a null decode, a failed rotation and any exception while
            // filling the views.
            if (isWrongImage) {
                try {
                    ToastUtil.makeText(EditImageActivity.this, StringRes.error).show();
                } catch (Exception Ex) {
                }
            }
        }


        /**
         * 按照比例缩小Bitmap
         */
        private Bitmap decodeScaledBitmap(String... params) {
            // The first pass decodes with sampling against half the screen size; a null or
            // recycled result ends the load.
            Bitmap bmp = ImageFileUtils.decodeSampledBitmap(params[0], halfWidth, halfHeight);
            if (bmp == null || bmp.isRecycled()) {
                return null;
            }
            try {
                // The limit is the full screen size, because the half sizes were halved with
                // integer division and are doubled back here.
                int maxSize = halfWidth * 2;
                int maxHeight = halfHeight * 2;
                final int originalWidth = bmp.getWidth();
                final int originalHeight = bmp.getHeight();
                int targetWidth = maxSize;
                int targetHeight = maxHeight;
                boolean needsResize = false;
                float scaleRatio;

                // Resizes only when a side is over the limit, keeping the aspect ratio: with a
                // 1080 x 2340 limit, a 2000 x 1500 image becomes 1080 x 810 through the width
                // branch.
                if (originalWidth > maxSize || originalHeight > maxHeight) {
                    needsResize = true;
                    // Landscape images wider than the limit are scaled to the full width and the
                    // height follows.
                    if (originalWidth > originalHeight && originalWidth > maxSize) {
                        scaleRatio = (float) (maxSize) / originalWidth;
                        targetHeight = (int) (originalHeight * scaleRatio);
                    } else {
                        // All other oversize cases scale to the full height: a 1000 x 3000 image
                        // gets ratio 2340 / 3000 = 0.78 and becomes 780 x 2340.
                        scaleRatio = (float) (maxHeight) / originalHeight;
                        targetWidth = (int) (originalWidth * scaleRatio);
                    }
                }

                // An image already within the limit is returned as decoded; running out of memory
                // while scaling returns null like any other failure.
                if (needsResize) {
                    return Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true);
                }
                return bmp;

            } catch (Exception e) {
                return null;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }

    /**
     * Handles the five actions registered in onCreate; several checks run one after another, so
     * the action string is compared against each.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                // A tool button was pressed in a fragment: the button's localized label is matched
                // against the tool names to show the bottom title bar with that label.
                if (action.equals("receiver_btn_click")) {
                    String btn_name = intent.getStringExtra("btn_name");
                    // Labels are compared with the current locale's strings, so the sender must
                    // put the same resource string into btn_name.
                    if (btn_name.equals(getResources().getString(StringRes.fliter))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.stickers))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.text))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.tag))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.crop))) {
                        // Crop does not show the bottom title bar; instead the main image is reset
                        // to the working bitmap, fitted and frozen so the crop rectangle can be
                        // placed over it.
                        currentEditName.setText(btn_name);
                        mainImage.setImageBitmap(sourceBitmap);
                        mainImage.invalidate();
                        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                        // Zoom is turned off before reading the bitmap rectangle so the crop frame
                        // and the displayed image stay aligned.
                        mainImage.setScaleEnabled(false);
                        // The crop frame starts as the whole displayed bitmap area.
                        cropView.setCropRect(mainImage.getBitmapRect());
                        cropView.setVisibility(View.VISIBLE);
                    } else if (btn_name.equals(getResources().getString(StringRes.rotate))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.doodle))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.shape))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.adjust))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.tilt_shift))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.vignette))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.edit_background))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    } else if (btn_name.equals(getResources().getString(StringRes.border))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_name);
                    }
                }

                // A tool that failed to open asks for the title bar to be hidden and the tool name
                // cleared.
                if (action.equals("receiver_btn_click_fail")) {
                    bottomBtnLayout.setVisibility(View.GONE);
                    currentEditName.setText("");

                }

                // Two actions close the screen the same way, with the slide-out animation.
                if (action.equals("receiver_finish")) {
                    finish();
                    overridePendingTransition(0, AnimRes.activity_out);
                }
                if (action.equals("finish_activity")) {
                    finish();
                    overridePendingTransition(0, AnimRes.activity_out);
                }

                // Opens the tag tool from outside only when the tag fragment is not already
                // visible and no other tool is open.
                if (action.equals("receiver_show_addtagfragment")) {
                    if (!tagFragment.isVisible() && currentMode == 0) {
                        try {
                            // Calls the gallery fragment's private method c by reflection; any
                            // failure is ignored and the title bar stays as it was.
                            Method f = GalleryFragment.class.getDeclaredMethod("c");
                            f.setAccessible(true);
                            f.invoke(galleryFragment);
                            FeatureFlags.init();
                            bottomBtnLayout.setVisibility(View.VISIBLE);
                            currentEditName.setText(StringRes.tag);
                        } catch (Exception Ex) {
                        }
                    }
                }
            }
        }
    };


    /**
     * Releases everything the screen holds after the framework teardown: running tasks first, then
     * the broadcast receiver, bitmaps, views and fragment references, then shared static state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both tasks stops their results from reaching views that are being released.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        // The receiver field is nulled after unregistering so this block cannot unregister it
        // twice.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        try {
            // The working bitmap is recycled here; a recycle failure is ignored so the rest of the
            // cleanup still runs.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
        } catch (Exception Ex) {
        }
        if (bottomGallery != null) {
            bottomGallery = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        // Drawable callbacks are cleared before the images are dropped so the drawables no longer
        // point back at the views.
        if (mainImage != null) {
            Drawable d = mainImage.getDrawable();
            if (d != null) {
                // The compare image is released the same way.
                d.setCallback(null);
            }
            mainImage.setImageDrawable(null);
            mainImage = null;
        }
        if (compareImage != null) {
            Drawable d = compareImage.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            compareImage.setImageDrawable(null);
            compareImage = null;
        }

        // Fragment fields are only nulled; the fragment manager still owns the fragments
        // themselves.
        if (galleryFragment != null) {
            galleryFragment = null;
        }
        if (doodleFragment != null) {
            doodleFragment = null;
        }
        if (filterFragment != null) {
            filterFragment = null;
        }
        if (textFragment != null) {
            textFragment = null;
        }
        if (cropFragment != null) {
            cropFragment = null;
        }
        if (stickerFragment != null) {
            stickerFragment = null;
        }
        if (tagFragment != null) {
            tagFragment = null;
        }
        if (tiltShiftFragment != null) {
            tiltShiftFragment = null;
        }
        if (vignetteFragment != null) {
            vignetteFragment = null;
        }
        if (borderFragment != null) {
            borderFragment = null;
        }
        if (frameFragment != null) {
            frameFragment = null;
        }
        if (paintFragment != null) {
            paintFragment = null;
        }
        if (shapeFragment != null) {
            shapeFragment = null;
        }
        if (compoundFragment != null) {
            compoundFragment = null;
        }

        // These flags are static in AppQuery, so they are reset here so that the next editor
        // screen starts clean.
        AppQuery.singleImageToEdit = false;
        AppQuery.editActive = false;

        // Clears the shared preview and size caches used by SaveClickListener to pick resolutions.
        PreviewCache.clear();
        ImageSize.clear();

        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * The confirm button applies the open tool's result to the working bitmap, then restores the
     * top bar and clears editActive so that back later shows the exit dialog.
     */
    private class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // 对当前正在操作的图片进行保存，然后退出当前模式
            switch (currentMode) {
                // Cancels an unfinished apply first, then renders onto the current bitmap, using
                // the main image matrix to map what was drawn on screen onto bitmap pixels.
                case 1: {
                    StickerFragment doodle = doodleFragment;
                    // Only one apply task per fragment is kept; starting a second one without
                    // cancelling could let the older result arrive last.
                    if (doodle.applyTask != null) {
                        doodle.applyTask.cancel(true);
                    }
                    doodle.applyTask = doodle.new ApplyTask();
                    // The matrix is copied from the view at the moment of applying, so zooming
                    // while the task runs does not change where the result is placed.
                    doodle.applyTask.imageMatrix = doodle.activity.mainImage.getImageViewMatrix();
                    doodle.applyTask.execute(new Bitmap[]{doodle.activity.sourceBitmap});
                    // Each tool case ends with the same block: the save button is shown again,
                    // editActive is cleared, the purchase entry returns unless ads are switched
                    // off, and the coin area stays hidden for its host package.
                    saveButton.setVisibility(View.VISIBLE);
                    // Clearing editActive here means the next back in main mode shows the exit
                    // dialog instead of leaving at once.
                    AppQuery.editActive = false;
                    // The purchase entry is shown only when neither the is_remove_ad nor the
                    // is_prime_month preference is set.
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 2:
                    // The filter fragment applies its own result; this case only restores the top
                    // bar.
                    filterFragment.applyFilter();
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3: {
                    CropFragment text = textFragment;
                    // The CropFragment held in textFragment starts a fresh apply task on the
                    // current bitmap without cancelling an earlier one.
                    text.applyTask = text.new ApplyTask();
                    text.applyTask.execute(new Bitmap[]{text.activity.sourceBitmap});
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {

                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 4: {
                    CropPanelFragment crop = cropFragment;
                    try {
                        // Without a panel view nothing is applied in this case, but the top bar is
                        // still restored below.
                        if (crop.panelView != null) {
                            // The panel is switched into saving mode and redrawn so its current
                            // state can be rendered into a bitmap.
                            crop.panelView.setIsToSaveBitmap(true);
                            // Sets the rotate bar to 45 before drawing, so the panel is captured
                            // with the bar at that value.
                            crop.rotateSeekBar.setProgress(45);
                            // The capture is the full panel size in ARGB_4444, which stores four
                            // bits per channel, so some colour precision is lost compared with
                            // ARGB_8888.
                            Bitmap bitmap = Bitmap.createBitmap(crop.panelView.getWidth(), crop.panelView.getHeight(),
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(bitmap);
                            // The panel is laid out at its layout-parameter size before drawing so
                            // the capture matches the panel's intended size.
                            crop.panelView.layout(0, 0, crop.panelView.getLayoutParams().width, crop.panelView.getLayoutParams().height);
                            crop.panelView.draw(canvas);
                            // Cuts the crop rectangle out of the capture, rounding each edge: a
                            // rectangle with left 10.4, top 20.6 and size 300.5 x 200.2 becomes x
                            // 10, y 21, 301 x 200.
                            Bitmap clipped = com.blankj.utilcode.util.ImageUtils.clip(bitmap, Math.round(crop.cropRect.left),
                                    Math.round(crop.cropRect.top), Math.round(crop.cropRect.width()), Math.round(crop.cropRect.height()));
                            // 顺时针旋转次数
                            if (crop.rotateTimes != 0) {
                                // Applies the clockwise quarter turns counted by the fragment; one
                                // turn of a 400 x 300 clip gives 300 x 400, and counts outside 1
                                // to 3 leave it unchanged.
                                switch (crop.rotateTimes) {
                                    case 1: {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(90.0F);
                                        clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(), clipped.getHeight(), matrix, true);
                                        break;
                                    }
                                    case 2: {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(180.0F);
                                        clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(), clipped.getHeight(), matrix, true);
                                        break;
                                    }
                                    case 3: {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(270.0F);
                                        clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(), clipped.getHeight(), matrix, true);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // 逆时针旋转次数
                            if (crop.reverseRotateTimes != 0) {
                                // Counterclockwise turns are applied after the clockwise ones, so
                                // both counts add up; with one of each the image ends unrotated.
                                switch (crop.reverseRotateTimes) {
                                    case 1: {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(-90.0F);
                                        clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(), clipped.getHeight(), matrix, true);
                                        break;
                                    }
                                    case 2: {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(-180.0F);
                                        clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(), clipped.getHeight(), matrix, true);
                                        break;
                                    }
                                    case 3: {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(-270.0F);
                                        clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(), clipped.getHeight(), matrix, true);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // The cropped and rotated result becomes the shared working bitmap,
                            // then the fragment is marked applied and leaves its tool before
                            // saving mode is switched off.
                            crop.activity.setBitmap(clipped);
                            crop.isApplied = true;
                            crop.backToMain();
                            crop.panelView.setIsToSaveBitmap(false);
                        }
                    } catch (Exception e) {
                        // On any failure the fragment's originalBitmap is restored instead, and
                        // the tool still closes as applied.
                        crop.activity.setBitmap(crop.originalBitmap);
                        crop.isApplied = true;
                        crop.backToMain();
                        crop.panelView.setIsToSaveBitmap(false);
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    // Once a crop has changed the picture, a cached original size no longer fits
                    // it, so SaveClickListener will fall back to the other resolution sources; it
                    // is cleared only when PreviewCache.isWide() is true.
                    if (ImageSize.hasSize() && PreviewCache.isWide()) {
                        ImageSize.clear();
                    }
                    FeatureFlags.init();
                    FeatureFlags.init();

                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 5:
                    // The sticker fragment applies its own stickers; only the top bar is restored
                    // here.
                    stickerFragment.applyStickers();
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 6: {
                    VignetteFragment vignette = vignetteFragment;
                    // The vignette view renders the finished image; the effect view is released
                    // only after that rendering succeeded.
                    Bitmap saveBitmap = vignette.effectView.getSaveBitmap();
                    if (saveBitmap != null) {
                        vignette.effectView.release();
                        vignette.activity.setBitmap(saveBitmap);
                        vignette.backToMain();
                    } else {
                        // If rendering failed, the current bitmap is set again, the tool closes
                        // and an error toast is shown when the fragment is still attached.
                        vignette.activity.setBitmap(vignette.activity.sourceBitmap);
                        vignette.backToMain();
                        if (vignette.getActivity() != null) {
                            try {
                                ToastUtil.makeText(vignette.getActivity(), StringRes.error).show();
                            } catch (Exception Ex) {
                            }
                        }
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {

                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 7:
                    // Tags are committed on the tag layer and the tool closes; this case does not
                    // change sourceBitmap itself.
                    tagStickerView.commitTags();
                    tagFragment.backToMain();
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {

                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 8: {
                    TiltShiftFragment tiltShift = tiltShiftFragment;
                    // Tilt-shift renders from the canvas view's own frame bitmap rather than from
                    // sourceBitmap, again with the main image matrix.
                    if (tiltShift.applyTask != null) {
                        tiltShift.applyTask.cancel(true);
                    }
                    tiltShift.applyTask = tiltShift.new ApplyTask();
                    tiltShift.applyTask.imageMatrix = tiltShift.activity.mainImage.getImageViewMatrix();
                    tiltShift.applyTask.execute(new Bitmap[]{tiltShift.canvasView.getFrameCanvasBitmap()});
                    // The canvas selection is reset to index 0 so the next visit starts from the
                    // first setting.
                    tiltShift.canvasView.selectedIndex = 0;
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 9: {
                    BorderFragment border = borderFragment;
                    // Border and frame tools each start an apply task on the current bitmap
                    // without keeping a reference to it, so a second press can start a second
                    // task.
                    border.new ApplyTask().execute(new Bitmap[]{border.activity.sourceBitmap});
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 10: {
                    FrameFragment frame = frameFragment;
                    Bitmap bitmap = frame.activity.sourceBitmap;
                    // The bitmap is read before the task starts, so the task works on the image as
                    // it was when confirm was pressed.
                    frame.new ApplyTask().execute(new Bitmap[]{bitmap});
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 11: {
                    final PaintFragment paint = paintFragment;
                    // With the paint overlay already fully transparent, the painted origin bitmap
                    // can be taken at once; a null result keeps the current bitmap and shows an
                    // error toast.
                    if (paint.paintView.getPaintAlpha() == 0.0F) {
                        Bitmap originBitmap = paint.paintView.getOriginBitmap();
                        if (originBitmap == null) {
                            paint.activity.setBitmap(paint.activity.sourceBitmap);
                            paint.backToMain();
                            if (paint.getActivity() != null) {
                                try {
                                    ToastUtil.makeText(paint.getActivity(), StringRes.error).show();
                                } catch (Exception Ex) {
                                }
                            }
                        } else {
                            paint.activity.setBitmap(originBitmap);
                            paint.backToMain();
                        }
                    } else {
                        // Otherwise the overlay is made transparent first and the bitmap is taken
                        // 50 ms later on the main thread, after the view has redrawn without it.
                        paint.paintView.setPaintAlpha(0.0F);
                        // 等待画面刷新后再提交
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                paint.activity.setBitmap(paint.paintView.getOriginBitmap());
                                paint.backToMain();
                            }
                        }, 50L);
                    }
                    // The top bar is restored at once, before the delayed paint commit has run.
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 12:
                    // The shape fragment applies its own result; only the top bar is restored
                    // here.
                    shapeFragment.applyShape();
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 13: {
                    CompoundFragment compound = compoundFragment;
                    // The compound view supplies the finished bitmap directly, and the fragment is
                    // marked applied before it leaves the tool.
                    Bitmap compoundBitmap = compound.compoundView.getCompoundBitmap();
                    compound.activity.setBitmap(compoundBitmap);
                    compound.isApplied = true;
                    compound.backToMain();
                    saveButton.setVisibility(View.VISIBLE);
                    AppQuery.editActive = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false)) {
                        if (null != primeLayout) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    if (PackageChecker.isMiCamera(getPackageName())) {
                        if (null != coinLayout) {
                            coinLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                default:
                    // In main mode or an unknown mode confirm applies nothing and marks the screen
                    // as unedited again.
                    AppQuery.editActive = true;
                    break;
            }
        }
    }

    /**
     * Starts a save either straight away with remembered settings or through the save options
     * dialog, depending on the edit_save_dialog_need_show preference, which defaults to showing
     * the dialog.
     */
    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Read from the application context so the same preference is seen from any screen.
            boolean needShowDialog = PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext()).getBoolean(
                    "edit_save_dialog_need_show", true);
            // Dialog turned off: the last quality and format stored without the dialog are used,
            // and if either is missing an error toast is shown and nothing is saved.
            if (!needShowDialog) {
                FeatureFlags.init();
                // 不显示保存对话框时，使用上次记住的质量和格式
                String fix_quality = PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).getString("edit_save_quality_without_show_save_dialog", null);
                String fix_format = PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).getString("edit_save_format_without_show_save_dialog", null);
                if (fix_quality == null || fix_format == null) {
                    try {
                        ToastUtil.makeText(EditImageActivity.this, StringRes.error).show();
                    } catch (Exception Ex) {
                    }
                    return;
                }
                // The selection object is created once and reused by later saves on this screen.
                if (saveOptions == null) {
                    saveOptions = new SaveSelection();
                }
                // The file's resolution options are asked for again so the stored quality can be
                // turned back into a full ResolutionItem.
                ArrayList<ResolutionItem> finalOptions = ResolutionOptions
                        .getResolutionOptionsForFile(
                                getResources(), imagePath);
                ResolutionItem fix_quality_item = null;
                // Matching is done only when exactly three options come back; a stored value
                // matches either an item's quality text or its size written as a number, so "2048"
                // matches an item whose size is 2048.
                if (finalOptions != null && finalOptions.size() == 3 && fix_quality != null) {
                    for (int i = 0; i < 3; i++) {
                        ResolutionItem loopItem = finalOptions.get(i);
                        if (fix_quality.equals(loopItem.quality) || fix_quality.equals(String.valueOf(loopItem.size))) {
                            fix_quality_item = loopItem;
                            break;
                        }
                    }
                }
                // If nothing matched, resolution stays null and SaveImageTask returns false, which
                // shows the error toast.
                saveOptions.resolution = fix_quality_item;
                saveOptions.format = fix_format;
                // With the selection filled in, commitEdit closes the open tool and saves.
                commitEdit();
                return;
            }

            FeatureFlags.init();
            ArrayList<ResolutionItem> finalOptions;

            // Resolution sources in order: a cached image size, then the file's real bounds when
            // the preview cache is ready, then the file itself.
            if (ImageSize.hasSize()) {
                FeatureFlags.init();
                finalOptions = ResolutionOptions.getResolutionOptionsForSize(
                        getResources(), ImageSize.width, ImageSize.height);
            } else if (PreviewCache.isReady()) {
                FeatureFlags.init();
                // Only the bounds are decoded, so no pixels are loaded just to read the size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int degree = AppQuery.getExifRotation(imagePath);
                int outWidth;
                int outHeight;
                // A 90 or 270 degree EXIF rotation swaps the sides: a file stored as 4000 x 3000
                // with rotation 90 is offered as 3000 x 4000.
                if (degree != 90 && degree != 270) {
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                } else {
                    outHeight = options.outWidth;
                    outWidth = options.outHeight;
                }
                finalOptions = ResolutionOptions.getResolutionOptionsForSize(
                        getResources(), outWidth, outHeight);
            } else {
                // Without cached size or preview, the options are built from the file at
                // imagePath.
                FeatureFlags.init();
                finalOptions = ResolutionOptions.getResolutionOptionsForFile(
                        getResources(), imagePath);
            }
            // The dialog starts with "Original" and ".jpg" selected and targets outputPath; the
            // listener passed in receives the user's choice.
            SaveOptionsDialog saveDialog = new SaveOptionsDialog(
                    EditImageActivity.this, "Original", ".jpg", outputPath,
                    finalOptions, new EditImageActivity$10(EditImageActivity.this));
            // When the dialog could not be built, it has already told the listener.
            if (saveDialog.dialog != null) {
                try {
                    saveDialog.dialog.show();
                    // Sized and positioned the same way as the exit dialog: 330 dp wide, height
                    // from content, vertically centred, and not closed by an outside touch.
                    WindowManager.LayoutParams layoutParams = saveDialog.dialog.getWindow().getAttributes();
                    layoutParams.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330.0F));
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    saveDialog.dialog.setCancelable(true);
                    saveDialog.dialog.setCanceledOnTouchOutside(false); //点击外部不消失
                    saveDialog.dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception Ex) {
                }
            }
        }
    }


    /**
     * Writes the working bitmap at the chosen resolution and format on a worker thread, with a
     * loading dialog over the work area while it runs.
     */
    class SaveImageTask extends AsyncTask<Bitmap, Integer, Boolean> {

        /**
         * Kept so code inside the task can reach the activity without the qualified this.
         */
        final EditImageActivity activity = EditImageActivity.this;

        /**
         * Created in onPreExecute and dismissed in every ending: success, failure and
         * cancellation.
         */
        public Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is anchored to the work space so it is placed over the image; a
            // failing show is ignored and the save still runs.
            progressDialog = EditImageActivity.this.createLoadingDialog();
            ((LoadingDialog) progressDialog).setAnchor(workSpace);
            try {
                progressDialog.show();
            } catch (Exception Ex) {
            }

        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // Runs off the main thread, reading saveOptions and outputPath, which the main thread
            // sets before execute.
            return saveBitmapToFile(params);
        }

        @Override
        protected void onCancelled() {
            // Cancelling, for example from onDestroy or a newer save, only dismisses the loading
            // dialog; nothing is reported to the user.
            super.onCancelled();
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception Ex) {
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            // Covers the cancellation callback that receives the partial result; it also dismisses
            // the dialog.
            super.onCancelled(result);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception Ex) {
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            final Boolean finalResult = result;
            // The outcome is handled 300 ms after the task finishes, on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On success the activity result is set to RESULT_OK before the follow-up
                    // runs; on failure only an error toast is shown.
                    if (finalResult) {
                        try {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        } catch (Exception E) {
                        }
                        // The saved picture goes into the media store and on to the share screen.
                        new EditImageActivity$SaveImageTask$1(SaveImageTask.this, finalResult).run();
                    } else {
                        try {
                            ToastUtil.makeText(EditImageActivity.this, StringRes.error).show();
                        } catch (Exception Ex) {
                        }
                    }
                    // The loading dialog is closed after the success or failure handling in both
                    // cases.
                    if (progressDialog != null) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception E) {
                        }
                    }
                }
            }, 300);
        }

        /**
         * Returns false without writing anything when the output path is empty, no selection or
         * resolution was made, or there is no bitmap to save.
         */
        private Boolean saveBitmapToFile(Bitmap... params) {
            Boolean result = false;
            // An empty outputPath can come from a caller of start() that passed no output path.
            if (TextUtils.isEmpty(outputPath)) {
                return false;
            }

            if (saveOptions == null) {
                return false;
            }
            ResolutionItem option = saveOptions.resolution;
            if (option == null || params[0] == null) {
                return false;
            }
            // The chosen option's size and height are the target; for most qualities both are used
            // as given and the image may be stretched to fit them.
            int outWidth = option.size;
            int outHeight = option.height;
            int w = params[0].getWidth();
            int h = params[0].getHeight();
            try {
                // "Middle" and "Normal" keep the source aspect ratio using only the option's size
                // as width; every other quality scales to exactly size x height.
                if (!option.quality.equals("Middle") && !option.quality.equals("Normal")) {
                    resultBitmap = Bitmap.createScaledBitmap(params[0], outWidth, outHeight, true);
                } else {
                    // 按原图比例缩放
                    float div = w * 1f / h * 1f;
                    // Landscape: height is width divided by the ratio; a 1080 x 810 bitmap (ratio
                    // 1.333) at width 2000 becomes 2000 x 1500.
                    if (div > 1) {
                        resultBitmap = Bitmap.createScaledBitmap(params[0], outWidth, Math.round(outWidth / div), true);
                    } else if (div == 1) {
                        resultBitmap = Bitmap.createScaledBitmap(params[0], outWidth, outWidth, true);
                    } else
                        resultBitmap = Bitmap.createScaledBitmap(params[0], outWidth, Math.round(outWidth / div), true);
                }

            } catch (Exception Ex) {
                return false;
            } catch (OutOfMemoryError Ex) {
                return false;
            }
            FeatureFlags.init();

            String saveFormat = saveOptions.format;
            FeatureFlags.init();
            // Running out of memory during scaling has already returned false above; this covers a
            // scale call that produced no bitmap.
            if (resultBitmap == null) {
                return false;
            }

            // Only ".png" and ".jpg" are written; any other format string leaves the result false
            // and produces the error toast.
            if (".png".equals(saveFormat)) {
                // Every ".jpg" in the path is replaced, so the stored outputPath now points at the
                // PNG file.
                outputPath = outputPath.replace(".jpg", ".png");
                result = ImageFileUtils.savePng(resultBitmap, outputPath);
            } else if (".jpg".equals(saveFormat)) {
                result = ImageFileUtils.saveJpg(resultBitmap, outputPath);
            }

            // True only when the chosen writer reported success.
            return result;
        }

    }

    /**
     * Resuming refreshes state that other screens can change: ad-free status hides the purchase
     * entry, and the coin count is shown from coin_quantity, which defaults to 20.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogAnalytic.onPageStart("EditImageActivity");
        LogAnalytic.onResume(this);

        // Either preference being set hides the purchase entry; it is shown again elsewhere only
        // when both are unset.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (null != primeLayout) {
                primeLayout.setVisibility(View.GONE);
            }
        }
        if (PackageChecker.isMiCamera(getPackageName())) {
            // Only the one host package that uses coins reads the count; coinText is null for
            // every other package.
            int coins = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if (null != coinText) {
                coinText.setText(String.valueOf(coins));
            }
        }
    }

    /**
     * Ends the page timing that onResume started.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("EditImageActivity");
        LogAnalytic.onPause(this);
    }

    /**
     * Each time the window gains focus, the decor view's children are searched for the navigation
     * bar background, and the bar is made black when one is found.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            boolean isNavigationBarOnBottom = false;
            if (decorView != null) {
                // Children without an id are skipped because looking up the resource name of an id
                // of -1 would fail.
                for (int i = 0; i < decorView.getChildCount(); i++) {
                    decorView.getChildAt(i).getContext().getPackageName();
                    // The navigation bar background is recognised by the platform's resource entry
                    // name navigationBarBackground.
                    if (decorView.getChildAt(i).getId() != -1) {
                        String str = this.getResources().getResourceEntryName(decorView.getChildAt(i).getId());
                        if ("navigationBarBackground".equals(str)) {
                            isNavigationBarOnBottom = true;
                            break;
                        }
                    }
                }
            }
            // Navigation bar colour can only be set from Lollipop on, so older systems keep their
            // default.
            if (isNavigationBarOnBottom) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 导航栏设为黑色
                    com.blankj.utilcode.util.BarUtils.setNavBarColor(this, Color.BLACK);
                }
            }
        }

    }

    /**
     * 收起贴纸和标签的列表
     */
    void hideFragmentPanels() {
        // Each list is hidden only while its fragment is attached, because the fragment's views do
        // not exist before that.
        if (stickerFragment.isAdded()) {
            stickerFragment.hideStickerList();
        }
        if (tagFragment.isAdded()) {
            tagFragment.hideTagList();
        }
    }

}
