/*
 * Previews a freshly recorded video in a looping ExoPlayer view and lets the user keep it in the
 * gallery, turn it into a GIF, share it, or discard it. onCreate reads the file path and length
 * from the launching intent, works out the GIF target path, sizes the preview from the first frame
 * and wires every button. initPlayer rebuilds playback after each resume, restart or player error.
 * Two flags steer the exits: converting, true while a GifConvertTask runs, blocks leaving, sharing
 * and saving, and saved decides whether leaving keeps the file or deletes it and its media store
 * row through deleteVideoAndFinish. A background thread fills the per-app installed flags that the
 * share buttons read.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.AppInfo;
import com.base.common.toast.ToastUtil;
import com.base.common.helper.AppQuery;
import com.bestselfie.sticker.R;
import com.camera.function.main.gif.GifEncoder;
import com.camera.function.main.gif.GifOptions;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.LayoutUtil;
import com.camera.function.main.util.LogAnalytic;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CameraShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    /**
     * Set true on the first tap of save and never reset; once true, cancel, back and a second save
     * tap just finish the screen instead of deleting the recording.
     */
    boolean saved;
    /**
     * True from the GIF button tap until GifConvertTask.onPostExecute; while set, cancel, share,
     * save and back only show the video_to_gif_tip toast.
     */
    boolean converting;
    ImageView saveVideoIcon;
    private ImageView gifVideoIcon;
    private LinearLayout rootView;
    RotateLoading progressBar;
    private RotateLoading gifProgressBar;
    private LinearLayout facebookShare;
    private LinearLayout instagramShare;
    private LinearLayout twitterShare;
    private LinearLayout whatsappShare;
    private LinearLayout linkedinShare;
    private LinearLayout moreShare;
    private LinearLayout downloadButton;
    LinearLayout snackbar;
    /**
     * Written by the lookup thread started in onCreate and read on the main thread by the share
     * buttons; they start false and only ever turn true, so a tap before the lookup ends reports
     * the app as not installed.
     */
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean linkedinInstalled;
    FrameLayout saveLayout;
    FrameLayout gifLayout;
    private ProgressDialog exitDialog;
    /**
     * Kept so onDestroy can cancel a conversion that is still running.
     */
    GifConvertTask gifTask;
    private SimpleExoPlayer player;
    private SurfaceView surfaceView;
    private LinearLayout decorateToolLayout;
    private FrameLayout cancelLayout;
    private FrameLayout shareLayout;
    /**
     * Path from the saved_media_file extra; used for playback, frame reads, sharing, saving and
     * deletion.
     */
    String videoPath;
    /**
     * Where GifConvertTask writes its output and what it asks the media scanner to index
     * afterwards.
     */
    private String gifPath;
    private Uri videoUri;
    private FrameLayout videoFrame;
    /**
     * Length from the video_time extra, 0 when absent; convertToGif treats it as whole seconds, so
     * 0 samples no frames.
     */
    private int videoDuration;
    /**
     * Pixel size of the first decoded frame, left 0 when no frame could be read; used for the
     * preview box ratio and the GIF's quarter-size frames.
     */
    private int videoWidth;
    private int videoHeight;
    // message 0 is sent once the video has been saved
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is acted on; the save button posts it 500 ms after starting the save.
            if (msg.what != 0) {
                return;
            }
            // Each view is null-checked because onCreate may have stopped before assigning it.
            if (progressBar != null) {
                progressBar.stop();
            }
            if (saveVideoIcon != null) {
                saveVideoIcon.setVisibility(View.VISIBLE);
                saveVideoIcon.setImageResource(com.bestselfie.sticker.R.drawable.bg_save_video_done);
            }
            // Re-enables the save button that the save tap disabled; since saved is already true,
            // a further tap just finishes the screen.
            if (saveLayout != null) {
                saveLayout.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception while setting up, for example a missing path extra making new File(null)
        // throw, ends the activity instead of crashing it.
        try {
            super.onCreate(savedInstanceState);
            LogAnalytic.onEvent(this, "enter_videopriview");
            setContentView(R.layout.activity_show_video);
            // Shown by deleteVideoAndFinish while the file is removed in the background, dismissed
            // before finishing.
            exitDialog = new ProgressDialog(this);
            exitDialog.setMessage("Exiting...");
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            Intent intent = getIntent();
            videoPath = intent.getStringExtra("saved_media_file");

            // replace swaps every occurrence of mp4 in the name, so VID_12.mp4 becomes VID_12.gif.
            String gifFileName = new File(this.videoPath).getName().replace("mp4", "gif");
            StringBuilder sb = new StringBuilder();

            String savedPath;
            // The folder is DCIM/Camera or DCIM/Camera Selfie depending on
            // AppQuery.useDcimCameraFolder(); it is created here so the GIF encoder can write into
            // it later.
            if (AppQuery.useDcimCameraFolder()) {
                savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
                        + "Camera";
            } else {
                savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
                        + "Camera Selfie";
            }

            File savedDir = new File(savedPath);
            if (!savedDir.exists()) {
                savedDir.mkdirs();
            }

            sb.append(savedPath).append(File.separator).append(gifFileName);
            gifPath = sb.toString();

            videoDuration = intent.getIntExtra("video_time", 0);
            // Parsed from the plain path string; initPlayer builds its media source from this Uri.
            videoUri = Uri.parse(videoPath);
            videoFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);
            rootView = findViewById(R.id.root_view);
            decorateToolLayout = findViewById(R.id.rl_frag_decorate_tool);
            LayoutUtil.adjust(this.decorateToolLayout, CameraShowVideoActivity.this);
            cancelLayout = findViewById(R.id.cancel_layout);
            saveLayout = findViewById(R.id.save_layout);
            shareLayout = findViewById(R.id.share_layout);
            gifLayout = findViewById(R.id.gif_layout);
            saveVideoIcon = findViewById(R.id.btn_frag_save_video);
            gifVideoIcon = findViewById(R.id.btn_gif_video);
            progressBar = findViewById(R.id.progress_bar);
            gifProgressBar = findViewById(R.id.gif_progress_bar);
            saveLayout.setClickable(true);
            gifLayout.setClickable(true);
            snackbar = findViewById(R.id.my_snackbar);
            instagramShare = findViewById(R.id.share_instagram);
            twitterShare = findViewById(R.id.share_twitter);
            whatsappShare = findViewById(R.id.share_whatsapp);
            facebookShare = findViewById(R.id.share_facebook);
            linkedinShare = findViewById(R.id.share_linkedin);
            moreShare = findViewById(R.id.share_more);
            downloadButton = findViewById(R.id.down_btn);
            // The share panel starts hidden: it is made invisible, slid down by its current height
            // over 20 ms and set GONE when that animation ends.
            snackbar.setVisibility(View.INVISIBLE);
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this.snackbar, "translationY", new float[]{0.0f, (float) this.snackbar.getHeight()});
            scaleAnim.setDuration(20L);
            scaleAnim.start();
            // The listener is attached after start(), which still works because the animation
            // cannot finish before this main-thread code returns.
            scaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    snackbar.setVisibility(View.GONE);
                }
            });
            // find out which share targets are installed
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The shared list is cleared outside the lock and replaced inside it; the
                        // lock is the class object, the same one deleteVideoFile holds.
                        if (AppQuery.installedApps != null && AppQuery.installedApps.size() > 0) {
                            AppQuery.installedApps.clear();
                        }
                        synchronized (CameraShowVideoActivity.class) {
                            AppQuery.installedApps = AppQuery.queryInstalledApps(CameraShowVideoActivity.this.getApplicationContext());
                            // Package names are matched with contains, so any installed package
                            // whose name includes one of the five ids sets that flag; any
                            // exception is swallowed and leaves the remaining flags false.
                            if (AppQuery.installedApps.size() > 0) {
                                Iterator it = AppQuery.installedApps.iterator();
                                while (it.hasNext()) {
                                    AppInfo appInfo = (AppInfo) it.next();
                                    if (appInfo.packageName.contains("com.facebook.katana")) {
                                        CameraShowVideoActivity.this.facebookInstalled = true;
                                    }
                                    if (appInfo.packageName.contains("com.instagram.android")) {
                                        CameraShowVideoActivity.this.instagramInstalled = true;
                                    }
                                    if (appInfo.packageName.contains("com.twitter.android")) {
                                        CameraShowVideoActivity.this.twitterInstalled = true;
                                    }
                                    if (appInfo.packageName.contains("com.whatsapp")) {
                                        CameraShowVideoActivity.this.whatsappInstalled = true;
                                    }
                                    if (appInfo.packageName.contains("com.linkedin.android")) {
                                        CameraShowVideoActivity.this.linkedinInstalled = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
            // Each share button logs its target, then hands the video to that app through
            // shareToApp, or shows a toast when the lookup thread has not flagged the app as
            // installed.
            facebookShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "facebook");
                    if (CameraShowVideoActivity.this.facebookInstalled) {
                        shareToApp("com.facebook.katana");
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            });
            instagramShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "instagram");
                    if (CameraShowVideoActivity.this.instagramInstalled) {
                        shareToApp("com.instagram.android");
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            });
            twitterShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "twitter");
                    if (CameraShowVideoActivity.this.twitterInstalled) {
                        shareToApp("com.twitter.android");
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            });
            whatsappShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "whatsapp");
                    if (CameraShowVideoActivity.this.whatsappInstalled) {
                        shareToApp("com.whatsapp");
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            });
            linkedinShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LogAnalytic.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "linkedin");
                    if (CameraShowVideoActivity.this.linkedinInstalled) {
                        shareToApp("com.linkedin.android");
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            });
            // More opens the system chooser without a target app; a missing or non-regular file
            // gets the error toast, while an exception while building or starting the intent
            // returns with no message.
            moreShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        LogAnalytic.onEvent(CameraShowVideoActivity.this, "shortvideo_click_share");

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File shareFile = new File(CameraShowVideoActivity.this.videoPath);
                        if (shareFile.exists() && shareFile.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                shareIntent.setType("video/mp4");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.bestselfie.sticker.fileprovider", shareFile));
                            } else {
                                shareIntent.setType("video/mp4");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            // setFlags replaces any earlier flags, so NEW_TASK is set first and
                            // the grant flags are added after it.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Without these the receiving app cannot open the FileProvider URI on
                            // API 24 and above.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, "Share"));
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, CameraShowVideoActivity.this.getResources().getString(R.string.error)).show();
                    } catch (Exception e) {
                    }
                }
            });
            // The download button only slides the share panel down and hides it.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(CameraShowVideoActivity.this.snackbar, "translationY", new float[]{0.0f, (float) CameraShowVideoActivity.this.snackbar.getHeight()});
                    scaleAnim.setDuration(350L);
                    scaleAnim.start();
                    scaleAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // The first frame gives the video's pixel size; the preview box is fixed at 260 dp
            // wide with height scaled by height over width, so a 720 by 1280 frame (ratio about
            // 1.78) gets about 260 by 462 dp in pixels. If no frame decodes, the layout and stored
            // size stay unchanged.
            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            mr.setDataSource(videoPath);
            Bitmap frame = mr.getFrameAtTime();
            if (frame != null) {

                videoWidth = frame.getWidth();
                videoHeight = frame.getHeight();
                float r = (videoHeight * 1.0f) / (videoWidth * 1.0f);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
                params.width = com.blankj.utilcode.util.ConvertUtils.dp2px(260.0f);
                params.height = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(260.0f) * r);
                videoFrame.setLayoutParams(params);
            }
            // surfaceCreated binds the new surface to whichever player exists when its delayed
            // task runs.
            surfaceView.getHolder().addCallback(this);
            // Tapping the background dismisses an open share panel with the same slide-down used
            // by back.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (CameraShowVideoActivity.this.snackbar != null && CameraShowVideoActivity.this.snackbar.getVisibility() == View.VISIBLE) {
                        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(CameraShowVideoActivity.this.snackbar, "translationY", new float[]{0.0f, (float) CameraShowVideoActivity.this.snackbar.getHeight()});
                        scaleAnim.setDuration(350L);
                        scaleAnim.start();
                        scaleAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                snackbar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            // Cancel refuses to leave during a conversion; otherwise an unsaved recording is
            // deleted before finishing and a saved one is kept.
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!CameraShowVideoActivity.this.converting) {
                        if (!CameraShowVideoActivity.this.saved) {
                            CameraShowVideoActivity.this.deleteVideoAndFinish();
                        } else {
                            CameraShowVideoActivity.this.finish();
                            CameraShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // Share opens the panel by sliding it up from its own height to 0; it is blocked while
            // converting.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!CameraShowVideoActivity.this.converting) {
                        LogAnalytic.onEvent(CameraShowVideoActivity.this, "shortvideo_click_share");
                        CameraShowVideoActivity.this.snackbar.setVisibility(View.VISIBLE);
                        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(CameraShowVideoActivity.this.snackbar, "translationY", new float[]{(float) CameraShowVideoActivity.this.snackbar.getHeight(), 0.0f});
                        scaleAnim.setDuration(350L);
                        scaleAnim.start();
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_tip)).show();
                    } catch (Exception e) {
                    }
                }
            });
            // Starts the conversion; the button stays disabled unless the conversion fails, and
            // converting keeps the exits closed meanwhile.
            gifLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    gifTask = new GifConvertTask();
                    gifTask.execute();
                    gifLayout.setEnabled(false);
                    converting = true;
                    LogAnalytic.onEvent(CameraShowVideoActivity.this, "shortvideo_turn_gif");
                }
            });
            // The first tap starts a gallery save, shows the spinner and posts message 0 to the
            // handler 500 ms later to show the done icon; saved is set at once, so later taps just
            // leave.
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!CameraShowVideoActivity.this.converting) {
                        if (!CameraShowVideoActivity.this.saved) {
                            // Disabled until the handler's message re-enables it, so repeated taps
                            // cannot start a second save.
                            saveLayout.setEnabled(false);
                            LogAnalytic.onEvent(CameraShowVideoActivity.this, "shortvideo_click_save");
                            CameraShowVideoActivity.this.saved = true;
                            saveVideoIcon.setVisibility(View.GONE);
                            ImageFileUtil.saveToGallery(CameraShowVideoActivity.this.getApplicationContext(), CameraShowVideoActivity.this.videoPath);
                            progressBar.start();
                            handler.sendEmptyMessageDelayed(0, 500);
                        } else {
                            CameraShowVideoActivity.this.finish();
                            CameraShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            getWindow().setBackgroundDrawable(null);
        } catch(Exception e) {
            finish();
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binding is posted 200 ms later on the main thread; if no player exists then, nothing
        // happens here and initPlayer attaches the surface when it builds one.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                    player.seekTo(0L);// re-seek to start
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * A playback error rebuilds the player 200 ms later; initPlayer releases the failed instance
     * before creating the next, and a file that fails again triggers another rebuild.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                initPlayer();
            }
        }, 200);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // State 4 is ExoPlayer's ended state; seeking to 0 with play-when-ready set loops the
        // clip, and idle (1) and all other states need nothing.
        switch (state) {
            case 4:
                if (player != null) {
                    player.seekTo(0L); // re-seek to start
                    player.setPlayWhenReady(true);
                }
                break;
            case 1:
                break;
            default:
                break;
        }

    }

    /**
     * Coming back from the stopped state posts initPlayer, and onResume posts another; the second
     * call releases the player built by the first, leaving one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                initPlayer();
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the analytics page timing that onResume opened.
        LogAnalytic.onPageEnd("CameraShowVideoActivity");
        LogAnalytic.onPause(this);
    }

    /**
     * Every resume, the first included, posts initPlayer 200 ms later, which replaces any existing
     * player.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogAnalytic.onPageStart("CameraShowVideoActivity");
        LogAnalytic.onResume(this);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                initPlayer();
            }
        }, 200);
    }

    /**
     * Releases the player, cancels any conversion with interruption and drops pending handler
     * messages so the delayed save message cannot reach views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayer();
        videoUri = null;
        if (gifTask != null) {
            gifTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing once player is null, so repeated calls are harmless; after release and
     * removeListener no more player callbacks reach this activity.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Back is always consumed, in this order: an open share panel is closed first, a running
     * conversion blocks leaving with a toast, and only then is the recording deleted when unsaved
     * or kept when saved as the screen finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.snackbar != null && this.snackbar.getVisibility() == View.VISIBLE) {
                ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this.snackbar, "translationY", new float[]{0.0f, (float) this.snackbar.getHeight()});
                scaleAnim.setDuration(350L);
                scaleAnim.start();
                scaleAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        snackbar.setVisibility(View.GONE);
                    }
                });
                return true;
            }
            if (this.converting) {
                try {
                    ToastUtil.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                } catch (Exception e) {
                }
                return true;
            }
            if (!this.saved) {
                deleteVideoAndFinish();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the exit dialog, removes the file and its media store entry on a background thread,
     * then dismisses the dialog and finishes on the main thread whatever the deletion did.
     */
    final void deleteVideoAndFinish() {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                return deleteVideoFile();
            }

            @Override
            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    if (CameraShowVideoActivity.this.exitDialog != null && !CameraShowVideoActivity.this.exitDialog.isShowing()) {
                        CameraShowVideoActivity.this.exitDialog.show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected final void onPostExecute(Object result) {
                // deleteVideoFile returns null on every path, so the cast to Void cannot fail.
                super.onPostExecute((Void) result);
                try {
                    if (CameraShowVideoActivity.this.exitDialog != null && CameraShowVideoActivity.this.exitDialog.isShowing()) {
                        CameraShowVideoActivity.this.exitDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                CameraShowVideoActivity.this.finish();
                CameraShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }

            // Holds the class lock shared with the installed-app lookup; a file that no longer
            // exists ends the work without touching the media store.
            private Void deleteVideoFile() {
                Cursor cursor = null;
                synchronized (CameraShowVideoActivity.class) {
                    try {
                        File imgFile = new File(CameraShowVideoActivity.this.videoPath);
                        if (!imgFile.exists()) {
                            return null;
                        }

                        // Every external video row is read and its DATA path compared with the
                        // exact file path; the first match's _id is used to delete that row and
                        // the loop stops.
                        cursor = getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[]{
                                        MediaStore.Video.Media._ID,
                                        MediaStore.Video.Media.DATA
                                },
                                null,
                                null,
                                null
                        );

                        // remove the media store entry of the video
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String str = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                if (str != null && str.equals(imgFile.getPath())) {
                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            "_id=" + String.valueOf(id),
                                            null
                                    );
                                    break;
                                }
                            }
                            cursor.close();
                        }

                        // A scan of the path is requested just before the file is deleted;
                        // MediaScanner disconnects itself once the scan reports back.
                        new CameraShowVideoActivity.MediaScanner(CameraShowVideoActivity.this.getApplicationContext(), imgFile.getPath());
                        imgFile.delete();
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * setPackage limits the chooser to that one app; if the file is missing the intent is still
     * sent, only without EXTRA_STREAM, and no grant flags are added here.
     */
    private void shareToApp(String packageName) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File shareFile = new File(this.videoPath);
            if (shareFile.exists() && shareFile.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.bestselfie.sticker.fileprovider", shareFile));
                } else {
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                }
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.setPackage(packageName);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception localException) {
        }
    }

    /**
     * Builds a fresh player for videoUri: any previous instance is released first, then an
     * extractor source using a user agent made from the package name is prepared, this activity is
     * registered for state and error events, the current surface is attached and playback starts
     * from 0.
     */
    private void initPlayer() {
        releasePlayer();
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this);
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
                this,
                com.google.android.exoplayer2.util.Util.getUserAgent(
                        this,
                        getPackageName()
                )
        );
        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(this.videoUri);
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0L);// re-seek to start
        player.setPlayWhenReady(true);
    }

    /**
     * Turns the video into a GIF at gifPath. onPreExecute swaps the icon for a spinner;
     * onPostExecute clears converting and shows either the done icon, a toast and a media scan of
     * the GIF, or the original icon with the button re-enabled so the user can retry.
     */
    final class GifConvertTask extends AsyncTask {
        private GifConvertTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            gifVideoIcon.setVisibility(View.GONE);
            gifProgressBar.start();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return convertToGif();
        }

        @Override
        protected final void onPostExecute(Object value) {
            Boolean result = (Boolean) value;
            super.onPostExecute(result);
            CameraShowVideoActivity.this.converting = false;
            if (result) {
                gifVideoIcon.setVisibility(View.VISIBLE);
                gifVideoIcon.setImageResource(com.bestselfie.sticker.R.drawable.ic_video_gif_done);
                gifProgressBar.stop();
                try {
                    ToastUtil.makeText(CameraShowVideoActivity.this, CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_done)).show();
                } catch (Exception e) {
                }
                MediaScannerConnection.scanFile(CameraShowVideoActivity.this, new String[]{CameraShowVideoActivity.this.gifPath}, null, null);
            } else {
                gifVideoIcon.setVisibility(View.VISIBLE);
                gifVideoIcon.setImageResource(R.drawable.bg_gif_video);
                gifProgressBar.stop();
                gifLayout.setEnabled(true);
            }
        }

        private Boolean convertToGif() {
            try {
                GifOptions gifMaker = new GifOptions();

                // At 4 frames per second, oneFrame below is 1000000 / 4 = 250000 microseconds; the
                // division is integer before it becomes a double.
                gifMaker.framesPerSecond = 4;

                int duration = videoDuration;
                gifMaker.startSecond = 0;
                gifMaker.endSecond = duration;

                // Frames are a quarter of the decoded size, e.g. 720 by 1280 becomes 180 by 320;
                // when the size is unknown (0), each bitmap keeps its own size below.
                int width = videoWidth / 4;
                int height = videoHeight / 4;

                gifMaker.width = width;
                gifMaker.height = height;

                String filePath = videoPath;

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);

                // time between two sampled frames, in microseconds
                double oneFrame = 1000000 / gifMaker.framesPerSecond;

                double interval = gifMaker.startSecond * 1000000;

                // Samples from startSecond up to but not including endSecond: a 3 second clip
                // gives frames at 0, 0.25 through 2.75 s, 12 in all. OPTION_CLOSEST decodes the
                // frame nearest each time rather than the nearest key frame, and a null frame is
                // skipped.
                while (interval < gifMaker.endSecond * 1000000) {
                    Bitmap bitmap = retriever.getFrameAtTime((long) interval, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (bitmap != null) {
                        Bitmap b = Bitmap.createScaledBitmap(
                                bitmap,
                                gifMaker.width > 0 ? gifMaker.width : bitmap.getWidth(),
                                gifMaker.height > 0 ? gifMaker.height : bitmap.getHeight(),
                                true
                        );
                        gifMaker.frames.add(b);
                    }

                    interval += oneFrame;
                }

                // The first bitmap goes to setFirstFrame before start, and the loop adds the rest
                // from index 1; with no frames, get(0) throws and the method returns false.
                ArrayList<Bitmap> bitmaps = gifMaker.frames;
                GifEncoder gifCreator = new GifEncoder();
                gifCreator.setFirstFrame(bitmaps.get(0));
                gifCreator.start(gifPath);

                int start = 0;
                int size = bitmaps.size();
                while (++start < size) {
                    Bitmap b = bitmaps.get(start);
                    gifCreator.addFrame(b);
                }
                gifCreator.finish();
                return true;
            } catch (Exception e) {
                return false;
            } catch (Error e2) {
                return false;
            }
        }
    }

    /**
     * Asks the system media scanner to rescan one path: the constructor connects, the connected
     * callback requests the scan and the completion callback disconnects.
     */
    static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private String filePath;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            this.connection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }
}
