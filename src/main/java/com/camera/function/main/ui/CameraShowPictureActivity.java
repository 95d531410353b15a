/*
 * Shows a just-captured photo and lets the user keep it, discard it, edit it or share it. onCreate
 * reads the image path and rotation from the launching intent and decodes the file. It sizes the
 * ImageView by the picture's aspect ratio, applies the EXIF rotation and wires every click
 * listener, while a background thread fills the hasX flags that the per-app share buttons read.
 * Keeping the photo goes through a delayed handler message that opens ShareActivity; cancel or
 * back before that runs deleteAndExit, which removes the file and its media store row off the UI
 * thread. An orientation listener rotates the shown bitmap as the device turns, sharing
 * displayRotation, imageRotation and savedRotation across its callbacks.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.AppInfo;
import com.base.common.ShareActivity;
import com.base.common.helper.AppQuery;
import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.util.LayoutUtil;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.ScreenUtil;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles clicks for the root, cancel, save, edit and share layouts through onClick, while each
 * per-app share button and the download button get their own anonymous listeners inside onCreate.
 */
public class CameraShowPictureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path of the photo to show, taken from the "saved_image_file" extra; sharing, editing and
     * deleting all work on this same file.
     */
    String imagePath;
    private FrameLayout rootView;
    private LinearLayout cancelLayout;
    private FrameLayout saveLayout;
    private LinearLayout editLayout;
    private ImageView cancelButton;
    private ImageView saveButton;
    private ImageView editButton;
    private TextView backText, saveText, editText;
    private FrameLayout bottomLayout;
    /**
     * True only when the picture fell into the non-square, non-4:3 branch and was laid out full
     * screen with white labels.
     */
    private boolean fullScreenLayout = false;
    private RotateLoading progressBar;
    private ProgressDialog exitDialog;
    /**
     * Set once the save layout is tapped; cancel and back then just close the screen instead of
     * deleting the photo.
     */
    private boolean saveRequested;
    /**
     * Builds the timestamp part of the edit output file name, giving names of the form
     * IMG_yyyyMMdd_HHmmss.jpg.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    ImageView imageView;
    /**
     * Bitmap currently shown; the orientation listener replaces it with rotated copies, and
     * onDestroy recycles whichever copy is current.
     */
    Bitmap bitmap;
    private LinearLayout instagramLayout;
    private LinearLayout downloadButton;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout linkedinLayout;
    private LinearLayout facebookLayout;
    private LinearLayout moreLayout;
    private LinearLayout buttonLayout;
    /**
     * Bottom share panel; it is shown by sliding up from its own height to 0 and hidden by the
     * reverse slide, then set GONE when the hide animation ends.
     */
    LinearLayout snackbar;

    /**
     * Written on the background thread in loadShareApps and read by the share click listeners on
     * the UI thread; each stays false until that thread finds the matching package.
     */
    boolean hasFacebook;
    boolean hasInstagram;
    boolean hasTwitter;
    boolean hasWhatsapp;
    boolean hasLinkedin;

    /**
     * Created in onCreate, enabled in onResume and disabled in onPause, so rotation tracking only
     * runs while the screen is in front.
     */
    private OrientationEventListener orientationListener;
    //            上次对齐到90度的设备方向
    int displayRotation;
    //            图片当前的旋转角度
    float imageRotation;
    /**
     * The rotation passed in by the caller, kept as received; unlike imageRotation it is never
     * reset to 0 and is used only to pick the scale type in the orientation listener.
     */
    float savedRotation;

    /**
     * Only message 0 is handled: it is posted 500 ms after the save tap and finishes the save flow
     * by handing the file path to ShareActivity and closing this screen.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (CameraShowPictureActivity.this.progressBar != null) {
                        CameraShowPictureActivity.this.progressBar.stop();
                    }
                    if (CameraShowPictureActivity.this.saveButton != null) {
                        CameraShowPictureActivity.this.saveButton.setVisibility(View.VISIBLE);
                        // Both arms of the condition name the same drawable, so the save icon is
                        // the same in every layout.
                        CameraShowPictureActivity.this.saveButton.setImageResource(CameraShowPictureActivity.this.fullScreenLayout ? R.drawable.bg_showpic_download : R.drawable.bg_showpic_download);
                    }
                    Intent intent = new Intent(CameraShowPictureActivity.this, ShareActivity.class);
                    intent.putExtra("enter_from_camera", true);
                    intent.putExtra("extra_output", CameraShowPictureActivity.this.imagePath);
                    CameraShowPictureActivity.this.startActivity(intent);
                    // finish runs right after startActivity, so returning from ShareActivity does
                    // not come back to this preview.
                    CameraShowPictureActivity.this.finish();
                    CameraShowPictureActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                    break;
                }
            }
        }
    };

    /**
     * Any Exception or OutOfMemoryError thrown anywhere in setup is caught at the end and simply
     * closes the screen.
     */
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_picture);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            // Lets another screen close this one with a local "receiver_finish" broadcast; the
            // receiver is unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, intentFilter);
            this.exitDialog = new ProgressDialog(this);
            this.exitDialog.setMessage("Exiting...");
            this.exitDialog.setCancelable(true);
            this.exitDialog.setCanceledOnTouchOutside(false);
            this.imagePath = getIntent().getStringExtra("saved_image_file");
            // The rotation extra defaults to 0 when absent; 90 and 270 are then zeroed in
            // imageRotation, so only 0 or 180 (or another passed value) is used as the starting
            // shown angle.
            this.imageRotation = getIntent().getIntExtra("saved_image_rotation", 0);
            savedRotation = imageRotation;
            if (imageRotation == 270) {
                imageRotation = 0;
            } else if (imageRotation == 90) {
                imageRotation = 0;
            }
            this.rootView = (FrameLayout) findViewById(R.id.root_view);
            this.bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
            this.imageView = (ImageView) findViewById(R.id.image);
            this.buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
            this.cancelLayout = (LinearLayout) findViewById(R.id.cancel_layout);
            this.saveLayout = (FrameLayout) findViewById(R.id.save_layout);
            this.editLayout = (LinearLayout) findViewById(R.id.edit_layout);
            this.cancelButton = (ImageView) findViewById(R.id.btn_cancel);
            this.saveButton = (ImageView) findViewById(R.id.btn_save);
            this.editButton = (ImageView) findViewById(R.id.btn_edit);
            this.progressBar = (RotateLoading) findViewById(R.id.progress_bar);
            this.backText = (TextView) findViewById(R.id.back_text);
            this.saveText = (TextView) findViewById(R.id.save_text);
            this.editText = (TextView) findViewById(R.id.edit_text);
            this.rootView.setOnClickListener(this);
            this.cancelLayout.setOnClickListener(this);
            this.saveLayout.setOnClickListener(this);
            this.editLayout.setOnClickListener(this);
            findViewById(R.id.share_layout).setOnClickListener(this);
            // Adjusts the bottom button row through LayoutUtil before the picture-dependent sizing
            // below.
            LayoutUtil.adjust(buttonLayout,this);
            // If the path is missing or the file cannot be decoded, the ImageView stays empty but
            // the rest of the screen is still set up.
            if (this.imagePath != null) {
                Bitmap bitmapTmp = BitmapFactory.decodeFile(this.imagePath);
                if (bitmapTmp != null) {
                    // Width divided by height of the decoded file, before any EXIF rotation, so a
                    // portrait 3:4 photo gives 0.75 and a landscape 4:3 photo gives about
                    // 1.3333334.
                    float scale = ((float) bitmapTmp.getWidth()) * 1.0f / (((float) bitmapTmp.getHeight()) * 1.0f);
                    // A square photo is shown at screen width by screen width, letterboxed on
                    // white with dark icons and black labels.
                    if (((double) scale) == 1.0d) {
                        this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
                        layoutParams4.width = ScreenUtil.getScreenWidth();
                        layoutParams4.height = ScreenUtil.getScreenWidth();
                        this.imageView.setLayoutParams(layoutParams4);
                        this.cancelButton.setImageResource(R.drawable.bg_exit_video);
                        this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        this.editButton.setImageResource(R.drawable.bg_edit_picture);
                        this.rootView.setBackgroundColor(-1);
                        this.bottomLayout.setBackground(null);
                        this.backText.setTextColor(Color.BLACK);
                        this.saveText.setTextColor(Color.BLACK);
                        this.editText.setTextColor(Color.BLACK);
                        this.fullScreenLayout = false;
                    } else if (((double) scale) == 1.3333333730697632d || ((double) scale) == 0.75d) {
                        this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
                        layoutParams4.width = ScreenUtil.getScreenWidth();
                        // Height is width / 3 * 4, so a 1080-pixel-wide screen gives a
                        // 1440-pixel-tall view.
                        layoutParams4.height = Math.round((((float) ScreenUtil.getScreenWidth()) / 3) * 4);
                        this.imageView.setLayoutParams(layoutParams4);
                        this.cancelButton.setImageResource(R.drawable.bg_exit_video);
                        this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        this.editButton.setImageResource(R.drawable.bg_edit_picture);
                        this.rootView.setBackgroundColor(-1);
                        this.bottomLayout.setBackground(null);
                        this.backText.setTextColor(Color.BLACK);
                        this.saveText.setTextColor(Color.BLACK);
                        this.editText.setTextColor(Color.BLACK);
                        this.fullScreenLayout = false;
                    } else {
                        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
                        layoutParams4.width = ScreenUtil.getScreenWidth();
                        layoutParams4.height = ScreenUtil.getScreenHeight();
                        this.imageView.setLayoutParams(layoutParams4);
                        this.cancelButton.setImageResource(R.drawable.bg_exit_video_fs);
                        this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        this.editButton.setImageResource(R.drawable.bg_edit_picture_fs);
                        this.rootView.setBackgroundColor(-1);
                        this.bottomLayout.setBackgroundResource(R.drawable.ic_bottom_bg);
                        this.backText.setTextColor(Color.WHITE);
                        this.saveText.setTextColor(Color.WHITE);
                        this.editText.setTextColor(Color.WHITE);
                        this.fullScreenLayout = true;
                    }

                    int orientation = 0;

                    try {
                        ExifInterface exif = new ExifInterface(this.imagePath);
                        // Reads the standard EXIF orientation tag with 1 (normal) as the default
                        // when the tag is absent.
                        int exifOrientation = exif.getAttributeInt("Orientation", 1);
                        // EXIF values 3, 6 and 8 map to 180, 90 and 270 degrees; every other
                        // value, and any IOException while reading, leaves the rotation at 0.
                        orientation = exifOrientation == 3 ? 180 : (exifOrientation == 6 ? 90 : (exifOrientation == 8 ? 270 : 0));
                    } catch (IOException e) {
                    }
//                      按EXIF方向旋转图片
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    // Builds an upright copy of the decoded bitmap with filtering on; this copy is
                    // what the orientation listener later rotates further.
                    bitmap = Bitmap.createBitmap(bitmapTmp, 0, 0, bitmapTmp.getWidth(), bitmapTmp.getHeight(), matrix, true);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            snackbar = (LinearLayout) findViewById(R.id.my_snackbar);
            instagramLayout = (LinearLayout) findViewById(R.id.share_instagram);
            twitterLayout = (LinearLayout) findViewById(R.id.share_twitter);
            whatsappLayout = (LinearLayout) findViewById(R.id.share_whatsapp);
            facebookLayout = (LinearLayout) findViewById(R.id.share_facebook);
            linkedinLayout = (LinearLayout) findViewById(R.id.share_linkedin);
            moreLayout = (LinearLayout) findViewById(R.id.share_more);
            downloadButton = (LinearLayout) findViewById(R.id.down_btn);

            // The panel is made visible only so the hide animation can run; its end listener sets
            // it GONE, so the screen starts with the share panel hidden.
            snackbar.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", 0f, snackbar.getHeight());
            animator.setDuration(20);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    snackbar.setVisibility(View.GONE);
                }
            });

            // Installed-app lookup runs off the UI thread; any failure is swallowed and leaves
            // every hasX flag false, so the per-app buttons then show the not-installed toast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadShareApps();
                    } catch (Exception e) {
                    }
                }
            }).start();

            // Logs the tap, then, if the app was found, sends an ACTION_SEND image intent
            // restricted to package com.facebook.katana through a chooser; exceptions such as no
            // matching activity are swallowed.
            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowPictureActivity.this, "savepage_click_share_para", "facebook");
                    if(hasFacebook) {
                        try {
                                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                                //设置分享内容的类型
                                File file = new File(imagePath);
                                // If the file is gone, the intent is still sent, just without an
                                // EXTRA_STREAM attachment.
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        whatsappIntent.setType("image/*");
                                        Uri pictureUri = getMediaUri(file);
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                                    } else {
                                        whatsappIntent.setType("image/*");
                                        Uri uri = Uri.fromFile(file);
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    }
                                }
                                //分享的主题
                                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                                //分享的内容
                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
                                whatsappIntent.setPackage("com.facebook.katana");
                                whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Intent.createChooser(whatsappIntent, "Share"));
                        } catch (Exception ex) {
                        }
                    }else {
                        try{
                            ToastUtil.makeText(CameraShowPictureActivity.this,"You have not installed this app").show();
                        }catch (Exception e){
                        }
                    }
                }
            });

            // Same flow as the Facebook button, but gated on hasInstagram and aimed at package
            // com.instagram.android.
            instagramLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowPictureActivity.this, "savepage_click_share_para", "instagram");
                    if (hasInstagram) {
                        try {
                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                            //设置分享内容的类型
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    whatsappIntent.setType("image/*");
                                    Uri pictureUri = getMediaUri(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                                } else {
                                    whatsappIntent.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }
                            //分享的主题
                            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            //分享的内容
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
                            whatsappIntent.setPackage("com.instagram.android");
                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(whatsappIntent, "Share"));
                        } catch (Exception ex) {
                        }
                    } else {
                        try{
                            ToastUtil.makeText(CameraShowPictureActivity.this,"You have not installed this app").show();
                        }catch (Exception e){
                        }
                    }
                }
            });

            // Same flow, gated on hasTwitter and aimed at package com.twitter.android.
            twitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowPictureActivity.this, "savepage_click_share_para", "twitter");
                    if (hasTwitter) {
                        try {
                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                            //设置分享内容的类型
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    whatsappIntent.setType("image/*");
                                    Uri pictureUri = getMediaUri(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                                } else {
                                    whatsappIntent.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }
                            //分享的主题
                            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            //分享的内容
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
                            whatsappIntent.setPackage("com.twitter.android");
                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(whatsappIntent, "Share"));
                        } catch (Exception ex) {
                        }
                    } else {
                        try{
                            ToastUtil.makeText(CameraShowPictureActivity.this,"You have not installed this app").show();
                        }catch (Exception e){
                        }
                    }
                }
            });

            // Same flow, gated on hasWhatsapp and aimed at package com.whatsapp.
            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowPictureActivity.this, "savepage_click_share_para", "whatsapp");
                    if (hasWhatsapp) {
                        try {
                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                            //设置分享内容的类型
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    whatsappIntent.setType("image/*");
                                    Uri pictureUri = getMediaUri(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                                } else {
                                    whatsappIntent.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }
                            //分享的主题
                            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            //分享的内容
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(whatsappIntent, "Share"));
                        } catch (Exception ex) {
                        }
                    } else {
                        try{
                            ToastUtil.makeText(CameraShowPictureActivity.this,"You have not installed this app").show();
                        }catch (Exception e){
                        }
                    }
                }
            });

            // Same flow, gated on hasLinkedin and aimed at package com.linkedin.android.
            linkedinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowPictureActivity.this, "savepage_click_share_para", "linkedin");
                    if (hasLinkedin) {
                        try {
                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                            //设置分享内容的类型
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    whatsappIntent.setType("image/*");
                                    Uri pictureUri = getMediaUri(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                                } else {
                                    whatsappIntent.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }
                            //分享的主题
                            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            //分享的内容
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
                            whatsappIntent.setPackage("com.linkedin.android");
                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(whatsappIntent, "Share"));
                        } catch (Exception ex) {
                        }
                    } else {
                        try{
                            ToastUtil.makeText(CameraShowPictureActivity.this,"You have not installed this app").show();
                        }catch (Exception e){
                        }
                    }
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowPictureActivity.this, "review_click_share");
                    try {
                        File file = new File(imagePath);
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                share.setType("image/*");
                                Uri pictureUri = getMediaUri(file);
                                share.putExtra(Intent.EXTRA_STREAM, pictureUri);
                            } else {
                                share.setType("image/*");
                                Uri uri = Uri.fromFile(file);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                        }
                        //分享的主题
                        share.putExtra(Intent.EXTRA_SUBJECT, CameraShowPictureActivity.this.getResources().getString(R.string.image_share));
                        //分享的内容
                        share.putExtra(Intent.EXTRA_TEXT, "");
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
                    } catch (Resources.NotFoundException localNotFoundException) {
                    }
                }
            });

            // The download button only slides the share panel away over 350 ms; it writes nothing.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", 0f, snackbar.getHeight());
                    animator.setDuration(350);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Turns raw sensor angles into 90-degree steps and rotates the shown bitmap by the
            // difference from the angle it already has.
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    try {
//                        orientation 在[0,359]

                        if (orientation == ORIENTATION_UNKNOWN)
                            return;
                        //判断偏差是否很大orientation
                        int diff = Math.abs(orientation - displayRotation);
                        //矫正动作
                        if (diff > 180)
                            diff = 360 - diff;
                        // A change must exceed 60 degrees before anything happens, so small
                        // wobbles near a boundary do not flip the picture back and forth.
                        if (diff > 60) {
                            //四舍五入到90度的倍数
                            orientation = (orientation + 45) / 90 * 90;
                            //旋转到了那个角度
                            orientation = orientation % 360;
                            if (orientation != displayRotation) {
                                displayRotation = orientation;
                                int actualRotation=0;
                                // The current screen rotation is added because the sensor angle is
                                // relative to the device, while the picture is drawn in the
                                // window's own frame.
                                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                                    case Surface.ROTATION_90:
                                        actualRotation = 90;
                                        break;
                                    case Surface.ROTATION_270:
                                        actualRotation = 270;
                                        break;
                                    case Surface.ROTATION_180:
                                        actualRotation = 180;
                                        break;
                                    default:
                                        actualRotation = 0;
                                        break;
                                }
                                int targetRotation = (displayRotation + actualRotation) % 360;
                                // Converts to the counter-rotation the picture needs: a device
                                // angle of 90 with screen rotation 0 gives target 90 and
                                // realRotation (360 - 90) % 360 = 270.
                                float realRotation = (360 - targetRotation) % 360;

                                // Picks crop versus inside fit from whether the new angle and the
                                // saved incoming rotation are both sideways or both upright:
                                // matching pairs crop, mixed pairs fit inside.
                                if (realRotation == 90 || realRotation == 270) {
                                    if (savedRotation == 90 || savedRotation == 270) {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    }
                                } else {
                                    if (savedRotation == 90 || savedRotation == 270) {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    } else {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                }
                                // Rotation is applied as a delta to the already rotated bitmap;
                                // going from 270 back to 0 gives 0 - 270 = -270, which lands on
                                // the same upright picture.
                                float degrte = realRotation - imageRotation;
                                Matrix matrix = new Matrix();
                                matrix.postRotate(degrte);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    // The new bitmap replaces the field, so every later step
                                    // builds on this rotated copy rather than the original decode.
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    imageView.setImageBitmap(bitmap);
                                }
                                // Storing the absolute angle keeps the next delta correct; without
                                // it rotations would pile up.
                                imageRotation = realRotation;
                            }
                        }
                    } catch(Exception e){
                    }
                }
            };
            // Clears the window background so only the layout's own background is drawn behind the
            // picture.
            this.getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            this.finish();
        } catch (OutOfMemoryError e) {
            this.finish();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Before save the photo is discarded by deleteAndExit; after save the screen just
            // closes and the file stays.
            case R.id.cancel_layout:
                if (!this.saveRequested) {
                    deleteAndExit();
                    break;
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    break;
                }
            case R.id.edit_layout:
                // Only paths that contain a known image suffix open the editor; anything else
                // makes the tap do nothing.
                if (isImageFile(imagePath)) {
                    // Edited output goes to DCIM/Camera or DCIM/Camera Selfie depending on
                    // AppQuery.useDcimCameraFolder, creating the folder if needed.
                    String baseDir = AppQuery.useDcimCameraFolder() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera Selfie";
                    File baseDirFile = new File(baseDir);
                    if (!baseDirFile.exists()) {
                        baseDirFile.mkdirs();
                    }
                    File outputFile = new File(baseDirFile, "IMG_" + this.dateFormat.format(new Date()) + ".jpg");
                    String outputPath = outputFile.getAbsolutePath();
                    // The editor receives the original path as input and a new timestamped path as
                    // output, so the original file is left untouched.
                    EditImageActivity.start(this, imagePath, outputPath, "single_image_to_edit");
                    LogAnalytic.onEvent(this, "picture_preview_click_edit");
                }
                break;
            case R.id.root_view:
                // A tap on the picture hides the share panel only when it is VISIBLE (0);
                // otherwise the tap does nothing.
                if (this.snackbar != null && this.snackbar.getVisibility() == 0) {
                    ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this.snackbar, "translationY", 0.0F, (float) this.snackbar.getHeight());
                    hideAnimator.setDuration(350L);
                    hideAnimator.start();
                    hideAnimator.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            // Disabling the save layout blocks a second tap from posting another delayed message;
            // the spinner covers the 500 ms until the handler opens ShareActivity.
            case R.id.save_layout:
                this.saveRequested = true;
                this.saveLayout.setEnabled(false);
                this.saveButton.setVisibility(View.GONE);
                this.progressBar.start();
                this.handler.sendEmptyMessageDelayed(0, 500L);
                break;

            // Shows the share panel by sliding it from its own height back to translation 0.
            case R.id.share_layout:
                LogAnalytic.onEvent(this, "review_click_share");
                snackbar.setVisibility(View.VISIBLE);
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this.snackbar, "translationY", this.snackbar.getHeight(), 0.0F);
                showAnimator.setDuration(350L);
                showAnimator.start();
                break;
        }
    }

    /**
     * Matches a suffix anywhere in the path, not only at its end: "/x/a.jpg" and "/x/a.jpg.tmp"
     * both pass, while a mixed-case ".Jpg" does not; a null path throws inside the try and gives
     * false.
     */
    private static boolean isImageFile(String imagePath) {
        try {
            String[] imageSuffixes = new String[]{".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
            for (String imageSuffix : imageSuffixes) {
                if (imagePath.contains(imageSuffix)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Refreshes AppQuery.installedApps and raises each hasX flag whose package appears in the
     * list; flags are only ever set to true here, never reset.
     */
    public final void loadShareApps() {
        try {
            if (AppQuery.installedApps != null && AppQuery.installedApps.size() > 0) {
                AppQuery.installedApps.clear();
            }
            // Locks on the class because AppQuery.installedApps is a static list shared with other screens.
            // The clear above runs outside the lock.
            synchronized (CameraShowPictureActivity.class) {
                // Replaces the shared static list with a fresh query before scanning it.
                AppQuery.installedApps = AppQuery.queryInstalledApps(this.getApplicationContext());
                if (AppQuery.installedApps.size() > 0) {
                    for (AppInfo loadApp : AppQuery.installedApps) {
                        // Matching uses contains, so any package name holding the text counts; for
                        // example a package starting with com.whatsapp and adding a suffix also
                        // sets hasWhatsapp.
                        if (loadApp.packageName.contains("com.facebook.katana")) {
                            hasFacebook = true;
                        }
                        if (loadApp.packageName.contains("com.instagram.android")) {
                            hasInstagram = true;
                        }

                        if (loadApp.packageName.contains("com.twitter.android")) {
                            hasTwitter = true;
                        }
                        if (loadApp.packageName.contains("com.whatsapp")) {
                            hasWhatsapp = true;
                        }

                        if (loadApp.packageName.contains("com.linkedin.android")) {
                            hasLinkedin = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts page analytics and turns on orientation tracking; the catch covers a listener left
     * null when onCreate bailed out early.
     */
    public void onResume() {
        super.onResume();
        LogAnalytic.onPageStart("CameraShowPictureActivity");
        LogAnalytic.onResume(this);

        try {
            orientationListener.enable();
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onResume, so sensor callbacks stop while the screen is not in front.
     */
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("CameraShowPictureActivity");
        LogAnalytic.onPause(this);
        try {
            orientationListener.disable();
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the finish receiver, recycles the current bitmap and drops pending handler
     * messages, so a save tap shortly before destruction cannot still open ShareActivity.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
            }

            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }

            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Back first closes an open share panel; only with the panel hidden does it discard an unsaved
     * photo or close a saved one, and the key is always consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", 0f, snackbar.getHeight());
                animator.setDuration(350);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            } else if (!saveRequested) {
                deleteAndExit();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Looks up the media store row whose _data equals the file's absolute path and returns its
     * content URI; if there is no row but the file exists, it inserts one and returns the new URI;
     * otherwise it returns null.
     */
    public final Uri getMediaUri(File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, (String) null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri mediaUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(mediaUri, String.valueOf(columnIndex));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Runs the delete off the UI thread: onPreExecute shows the exiting dialog, doInBackground
     * deletes, and onPostExecute dismisses the dialog and closes the screen with the exit
     * animation.
     */
    private void deleteAndExit() {
        new AsyncTask() {
            protected final Object doInBackground(Object[] functionVariable) {
                return deleteFile();
            }

            protected final void onPostExecute(Object functionVariable) {
                super.onPostExecute(functionVariable);
                try {
                    if (CameraShowPictureActivity.this.exitDialog != null && CameraShowPictureActivity.this.exitDialog.isShowing()) {
                        CameraShowPictureActivity.this.exitDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                CameraShowPictureActivity.this.finish();
                CameraShowPictureActivity.this.overridePendingTransition(0, R.anim.activity_out);

            }

            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    if (CameraShowPictureActivity.this.exitDialog != null && !CameraShowPictureActivity.this.exitDialog.isShowing()) {
                        CameraShowPictureActivity.this.exitDialog.show();
                    }
                } catch (Exception e) {
                }

            }

            // Walks every external image row, deletes the first whose _data equals the file's
            // path, then deletes the file itself; any exception is swallowed, and the screen still
            // closes afterwards.
            private Void deleteFile() {
                try {
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        String[] projection = new String[]{"_id", "_data"};
                        Cursor cursor = CameraShowPictureActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                if (dataPath != null && dataPath.equals(imageFile.getPath())) {
                                    String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                    CameraShowPictureActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + String.valueOf(mediaId), null);
                                    break;
                                }
                            }
                            cursor.close();
                        }
                        // Asks the media scanner to rescan this path so the gallery picks up the
                        // change.
                        new CameraShowPictureActivity.SingleFileMediaScanner(CameraShowPictureActivity.this.getApplicationContext(), imageFile.getPath());
                        imageFile.delete();
                    }
                } catch (Exception e) {
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Closes this screen with the exit animation when a local "receiver_finish" broadcast arrives;
     * any other action is ignored.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("receiver_finish")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }

        }
    };

    /**
     * Scans one path: the constructor connects, the connected callback starts the scan, and the
     * completion callback disconnects, so each instance is used exactly once.
     */
    static final class SingleFileMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private String filePath;

        public SingleFileMediaScanner(Context context, String path) {
            this.filePath = path;
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        public final void onMediaScannerConnected() {
            // The scan can only start here, after the connection is up; calling scanFile from the
            // constructor would run before the service is bound.
            this.scanner.scanFile(this.filePath, null);
        }

        public final void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
        }
    }

}
