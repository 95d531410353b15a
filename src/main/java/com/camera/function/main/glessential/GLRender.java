/*
 * Runs the camera preview on a GLSurfaceView and turns captures into saved photos. Camera frames
 * reach an external texture through a SurfaceTexture and pass through mainFilterGroup: the input
 * transform, the filterChain of user adjustments, then a secondary group. renderProgram then draws
 * the result into an off-screen frameBuffer, which is copied to the screen and shared with video
 * recording. Other threads reach the GL thread through two pooled command queues: pendingQueue is
 * drained before a frame is drawn and deferredQueue after it, so snapshot work sent through
 * queueRunnable reads a finished frame. The photo and burst callbacks installed on
 * CameraController read that framebuffer, save the JPEG directly, or re-filter it at full size on
 * the GL thread. Each save path then adds stickers, a date stamp and a watermark, writes the file,
 * registers it with the media store and hands a thumbnail to the activity.
 */
package com.camera.function.main.glessential;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.RSRuntimeException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.camera.ImageSaveCallback;
import com.camera.function.main.constant.Rotation;
import com.camera.function.main.effect.RenderCallback;
import com.camera.function.main.effect.render.input.OrientationHelper;
import com.camera.function.main.effect.render.program.group.RenderProgramGroup;
import com.camera.function.main.effect.render.program.util.TextureUtil;
import com.camera.function.main.effect.tracker.CameraRenderer;
import com.camera.function.main.effect.util.pool.ObjectPool;
import com.camera.function.main.filter.beauty.SkinBrightenFilter;
import com.camera.function.main.filter.beauty.SkinGlowFilter;
import com.camera.function.main.filter.beauty.SkinSharpenFilter;
import com.camera.function.main.filter.beauty.SkinSmoothFilter;
import com.camera.function.main.filter.beauty.SkinToneFilter;
import com.camera.function.main.filter.beauty.ToneFilter;
import com.camera.function.main.filter.advanced.classic.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.lookup.LookupFilter;
import com.camera.function.main.filter.media.FilterGroup;
import com.camera.function.main.filter.media.GlFilter;
import com.camera.function.main.filter.render.BaseFilter;
import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.filter.render.FrameBuffer;
import com.camera.function.main.filter.render.GroupFilter;
import com.camera.function.main.filter.render.MatrixProgramFilter;
import com.camera.function.main.filter.render.MatrixTextureFilter;
import com.camera.function.main.filter.render.VertexFilter;
import com.camera.function.main.filter.tiltshift.LineTiltShiftFilter;
import com.camera.function.main.filter.tiltshift.TiltShiftFilter;
import com.camera.function.main.filter.whitebalance.WhiteBalanceFilter;
import com.camera.function.main.hdr.HDRProcessor;
import com.camera.function.main.hdr.HDRProcessorException;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.panel.PanelController;
import com.camera.function.main.panel.SelectionView;
import com.camera.function.main.sticker.StickerItem;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.ImageSaver;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.ScreenUtil;
import com.camera.function.main.util.TextureRotationUtil;
import com.camera.function.main.video.RecorderBase;
import com.camera.function.main.video.RecordingSession;
import com.camera.function.main.video.RecordingThread;
import com.camera.function.main.video.VideoRecorderHolder;
import com.camera.function.testeffect.effect.GPUImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GLRender implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, GLSurfaceView.Renderer, RenderCallback.Callback {
    /**
     * Corners of a full-screen quad in clip space as x,y pairs in the order top-left, bottom-left,
     * top-right, bottom-right. updateViewport copies them into vertexBuffer unchanged for
     * center-crop, or divides them down for center-inside.
     */
    static final float[] quadVertices = {
            -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    public float vignetteStrength; // Strength of the vignette effect
    /**
     * Face tracker created by startCamera. Reads and writes go through cameraLock, and while it is
     * null drainQueue skips the face-tracking calls.
     */
    public RenderCallback cameraController;
    /**
     * Last pass of onDrawFrame: it draws the frameBuffer texture onto the window surface at the
     * viewport size.
     */
    private ContextFilter outputFilter;
    /**
     * Ordered chain of user adjustments: colour filter, beauty, tone, vignette, tilt-shift and
     * white balance. Each position matches the tag at the same index in groupTags, so every add,
     * replace or remove has to change both lists at the same index.
     */
    public GroupFilter filterChain;
    public boolean frontCamera;
    public String vignetteGroupTag;
    /**
     * Second member of secondaryFilterGroup. onDrawFrame passes its position to renderProgram and
     * stores the frameBuffer texture id in its state field, which setRecordingSurface hands to the
     * recording thread.
     */
    private SelectionView effectFilter;
    public VideoRecorderHolder videoSession;
    public ImageFileUtil.PathResultCallback videoSaveCallback;
    /**
     * Tags in the same order as the filters in filterChain. Index 0 holds "none" for the
     * pass-through filter added in the constructor, so an adjustment's index here is also its
     * index in the chain. Example: enabling beauty and then a filter gives none, group_beauty,
     * group_filter; removing beauty moves the filter to index 1 in both lists.
     */
    public List<String> groupTags;
    public CameraController cameraHolder;
    public int faceCount;
    /**
     * Root of the per-frame filter tree: inputFilter, then filterChain, then secondaryFilterGroup.
     * setRecordingSurface also uses its runOnDraw to get work onto the GL thread.
     */
    public GroupFilter mainFilterGroup;
    GLSurfaceView glView;
    /**
     * Preview size of the Camera object last seen in drainQueue. It is cached so getParameters is
     * called only when a different Camera instance arrives.
     */
    Point previewSize;
    /**
     * Surface size from onSurfaceChanged. It is also the size of frameBuffer and of every
     * read-back from it.
     */
    int frameWidth;
    int frameHeight;
    /**
     * Camera preview size in sensor orientation. It starts at 1 so the divisions in updateViewport
     * stay finite before the first preview frame arrives.
     */
    int previewWidth;
    int previewHeight;
    /**
     * Size of the preview content fitted inside the frame. It stays at -1 until updateViewport
     * computes it, and its height is passed to the face tracker.
     */
    int outputWidth;
    int outputHeight;
    GPUImage.ScaleType scaleType;
    /**
     * Current GL viewport, set in onSurfaceChanged and used by outputFilter for the on-screen
     * pass.
     */
    int viewportWidth;
    int viewportHeight;
    int targetFps;
    long lastFrameTime;
    long accumulatedTime;
    // Texture drawn by the filter group when drawing the camera texture fails
    int fallbackTexture;
    TiltShiftFilter tiltShiftFilter;
    float tiltCenterX;
    float tiltCenterY;
    float tiltShiftRadius;
    LineTiltShiftFilter lineTiltShiftFilter;
    float lineTiltShiftRadius;
    CameraMainActivity activity;
    /**
     * Rotation and flips applied to the texture coordinates. They are always set together through
     * setRotationAndFlip, so updateViewport reads a consistent set.
     */
    Rotation rotation;
    boolean flipHorizontal;
    boolean flipVertical;
    Camera camera;
    /**
     * Guards cameraController and the face data it writes into facePoints. The GL thread,
     * startCamera, stopCamera, applyCameraSetting and the frame branch of drainQueue all lock on
     * it.
     */
    public final Object cameraLock = new Object();
    /**
     * Recycles RenderCommand objects. enqueueCommand and queueRunnable obtain one, and drainQueue
     * clears it and pushes it back under the pool's own lock.
     */
    ObjectPool<RenderCommand> commandPool;
    /**
     * Filter chosen for the live chain. processCapturedPhoto rebuilds the same filter for
     * full-size captures, and onPhotoData treats NONE together with beautyMode 0 as no GL
     * re-render needed.
     */
    public FilterType filterType;
    /**
     * Lookup asset of the last setFilterFromPath call. processCapturedPhoto reuses it when
     * FilterHelper reports the filter type as file-based.
     */
    private String filterAssetPath;
    private GroupFilter secondaryFilterGroup;
    /**
     * Samples the camera's external texture using the transform that CameraController.updateFrame
     * writes into its mvpMatrix each frame. Its output texture is also the one the SurfaceTexture
     * is created on in onSurfaceCreated.
     */
    private MatrixTextureFilter inputFilter;
    private VertexFilter copyFilter;
    private MatrixProgramFilter previewFilter;
    /**
     * Beauty level 0..5, where 0 means none. Values 1 to 5 select smooth, tone, brighten, sharpen
     * and glow, both in setBeautyMode and in processCapturedPhoto.
     */
    private int beautyMode;
    /**
     * Tone effect level 0..5, where 0 means off. The live chain and the capture path each map it
     * to their own intensity table.
     */
    private int effectStrength;
    public boolean isReady;
    private MediaRecorder mediaRecorder;
    /**
     * File that blackCheckTask inspects. addToGallery sets it just before posting the check.
     */
    private File lastSavedFile;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this renderer.
     */
    private Handler handler;
    private Runnable blackCheckTask;
    private String beautyGroupTag;
    private String filterGroupTag;
    private String tiltShiftGroupTag;
    private String lineTiltShiftGroupTag;
    private String toneGroupTag;
    private String whiteBalanceGroupTag;
    private WhiteBalanceFilter whiteBalanceFilter;
    private HDRProcessor hdrProcessor;
    private Bitmap snapshotBitmap;
    /**
     * Vertical flip used by flipBitmap. glReadPixels returns the bottom row first, so bitmaps read
     * from framebuffers are upside down until they are flipped.
     */
    private Matrix flipMatrix;
    private Random random;
    /**
     * Drawables for addWatermark, which picks one at random for each photo.
     */
    private int[] stampIcons;
    /**
     * Drained at the start of onDrawFrame. It holds camera preview frames, program swaps and
     * runnables sent through enqueueCommand.
     */
    final Queue<RenderCommand> pendingQueue;
    /**
     * Drained at the end of onDrawFrame, after frameBuffer holds the new frame. Snapshot work is
     * queued here through queueRunnable for that reason.
     */
    final Queue<RenderCommand> deferredQueue;
    private Context context;
    /**
     * Direct native-order buffers holding the quad corners and the texture coordinates.
     * updateViewport rewrites them in place, and onDrawFrame passes them to renderProgram.
     */
    final FloatBuffer vertexBuffer;
    final FloatBuffer textureBuffer;
    public OrientationHelper frameProcessor;
    /**
     * Program that maps face points and draws the filtered frame into frameBuffer. A type-2
     * command in drainQueue can replace it at run time.
     */
    FilterGroup renderProgram;
    /**
     * Off-screen target sized to the surface in onSurfaceChanged. onDrawFrame draws into it,
     * copies it to the screen and shares its texture with video recording; the snapshot paths read
     * it back.
     */
    FrameBuffer frameBuffer;
    /**
     * Assigned on the GL thread by setRecordingSurface once the recording thread has its EGL
     * context. While it is non-null, onDrawFrame calls drawFrame on it each frame.
     */
    private RecordingSession recordingSession;
    public File photoFile;
    String videoPath;
    /**
     * Five face slots of 106 points each, allocated once in the constructor and refilled in place
     * by the face tracker under cameraLock. faceCount tells renderProgram how many slots hold
     * current data.
     */
    PointF[][] facePoints;
    /**
     * Scratch rect reused by addDateTimeStamp to measure and place the stamp text.
     */
    private final Rect textBounds;
    /**
     * Registered with recorders. Attaching a RecordingSession routes frames to it, and detaching
     * one clears the session; other recorder types are ignored.
     */
    final RecorderBase.RecorderListener surfaceListener = new RecorderBase.RecorderListener() {
        @Override
        public final void onAttached(RecorderBase recorder) {
            if (recorder instanceof RecordingSession) {
                GLRender.this.setRecordingSurface((RecordingSession) recorder);
            }
        }

        @Override
        public final void onDetached(RecorderBase recorder) {
            if (recorder instanceof RecordingSession) {
                GLRender.this.setRecordingSurface((RecordingSession) null);
            }
        }
    };

    /**
     * Builds the filter tree and command queues, installs the photo and burst callbacks on
     * cameraHolder, and reads the starting camera from preferences. context must be a
     * CameraMainActivity, because it is cast without a check.
     */
    public GLRender(Context context, CameraController cameraHolder) {
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.previewWidth = 1;
        this.previewHeight = 1;
        this.outputWidth = -1;
        this.outputHeight = -1;
        this.scaleType = GPUImage.ScaleType.CENTER_CROP;
        this.camera = null;
        this.faceCount = 0;
        this.targetFps = 30;
        this.lastFrameTime = -1;
        this.accumulatedTime = 0;
        this.beautyMode = 0;
        this.effectStrength = 0;
        this.textBounds = new Rect();
        this.tiltShiftFilter = null;
        this.lineTiltShiftFilter = null;
        this.vignetteStrength = 0.6f;
        // The pool calls create only when it has no spare command to hand out.
        this.commandPool = new ObjectPool<RenderCommand>() {
            @Override
            public final RenderCommand create() {
                return new RenderCommand();
            }
        };
        this.filterType = FilterType.NONE;
        this.filterAssetPath = "";
        this.isReady = true;
        this.beautyGroupTag = "group_beauty";
        this.filterGroupTag = "group_filter";
        this.vignetteGroupTag = "group_vignette ";
        this.tiltShiftGroupTag = "group_tilt_shift";
        this.lineTiltShiftGroupTag = "group_line_tilt_shift";
        this.toneGroupTag = "group_tone";
        this.whiteBalanceGroupTag = "group_white_balance";
        // Filled alongside filterChain below; "none" is added together with the pass-through
        // filter so the two lists start aligned.
        this.groupTags = new ArrayList<String>();
        this.handler = new Handler();
        // Reports saved photos that are missing or came out almost black
        this.blackCheckTask = new Runnable() {
            @Override
            public final void run() {
                // The decode and the pixel loop run on a new thread so the Handler's thread is not
                // blocked. Any Exception or OutOfMemoryError is swallowed, so this check can only
                // log events.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes at one sixth of the width and height, about 1/36 of the
                            // pixels, which is enough for an average brightness.
                            options.inSampleSize = 6;
                            int gray;
                            Bitmap bitmap = null;
                            if (GLRender.this.frontCamera) {
                                if (GLRender.this.lastSavedFile.exists()) {
                                    bitmap = BitmapFactory.decodeFile(GLRender.this.lastSavedFile.getAbsolutePath(), options);
                                    int graySum = 0;
                                    int pixelCount = 0;
                                    int R, G, B;
                                    for (int i1 = 0; i1 < bitmap.getHeight(); i1++) {
                                        for (int j1 = 0; j1 < bitmap.getWidth(); j1++) {
                                            int pixColor = bitmap.getPixel(j1, i1);
                                            R = Color.red(pixColor);
                                            G = Color.green(pixColor);
                                            B = Color.blue(pixColor);
                                            // Integer luma. The three weights sum to 65536, so the
                                            // right shift by 16 keeps gray within 0..255. Example:
                                            // white 255,255,255 gives 255*65536 >> 16 = 255.
                                            gray = (R * 19595 + G * 38469 + B * 7472) >> 16;
                                            pixelCount++;
                                            graySum += gray;
                                        }
                                    }

                                    // An average gray below 50 counts as a black photo. Example:
                                    // 1000 pixels with graySum 30000 average 30, so the event is
                                    // logged. The front and rear branches differ only in the event
                                    // names.
                                    if (graySum / pixelCount < 50) {
                                        LogAnalytic.onEvent(CameraApplication.getInstance(), "selfie_show_black_para",
                                                Build.MANUFACTURER + "," + Build.MODEL);
                                    }
                                } else {
                                    // A file that is missing 1.5 seconds after saving is logged as
                                    // a save failure instead.
                                    LogAnalytic.onEvent(CameraApplication.getInstance(), "selfie_save_fail_para",
                                            Build.MANUFACTURER + "," + Build.MODEL);
                                }
                            } else {
                                if (GLRender.this.lastSavedFile.exists()) {
                                    bitmap = BitmapFactory.decodeFile(GLRender.this.lastSavedFile.getAbsolutePath(), options);
                                    int graySum = 0;
                                    int pixelCount = 0;
                                    int R, G, B;
                                    for (int i1 = 0; i1 < bitmap.getHeight(); i1++) {
                                        for (int j1 = 0; j1 < bitmap.getWidth(); j1++) {
                                            int pixColor = bitmap.getPixel(j1, i1);
                                            R = Color.red(pixColor);
                                            G = Color.green(pixColor);
                                            B = Color.blue(pixColor);
                                            gray = (R * 19595 + G * 38469 + B * 7472) >> 16;
                                            pixelCount++;
                                            graySum += gray;
                                        }
                                    }
                                    if (graySum / pixelCount < 50) {
                                        LogAnalytic.onEvent(CameraApplication.getInstance(), "photo_show_black_para",
                                                Build.MANUFACTURER + "," + Build.MODEL);
                                    }
                                } else {
                                    LogAnalytic.onEvent(CameraApplication.getInstance(), "photo_save_fail_para",
                                            Build.MANUFACTURER + "," + Build.MODEL);
                                }
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } catch (Exception ignored) {
                        } catch (OutOfMemoryError ignored) {
                        }
                    }
                }).start();
            }
        };
        this.random = new Random();
        this.stampIcons = new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};
        this.context = context;
        this.cameraHolder = cameraHolder;
        this.activity = (CameraMainActivity) context;
        this.mainFilterGroup = new GroupFilter();
        this.secondaryFilterGroup = new GroupFilter();
        this.inputFilter = new MatrixTextureFilter(context);
        this.copyFilter = new VertexFilter(context);
        // The order of these addFilter calls fixes the draw order: camera input, then filterChain,
        // then secondaryFilterGroup.
        this.mainFilterGroup.addFilter(this.inputFilter);
        this.previewFilter = new MatrixProgramFilter(context);
        this.filterChain = new GroupFilter();
        // Pass-through filter at chain index 0, paired with the "none" tag, so adjustment slots
        // start at index 1.
        this.filterChain.addFilter(FilterFactory.create(FilterType.NONE));
        this.groupTags.add("none");
        this.whiteBalanceFilter = new WhiteBalanceFilter(context);
        // Index 0 of the secondary group. addFilter swaps whatever sits here, while effectFilter
        // stays at index 1.
        this.secondaryFilterGroup.addFilter(new ContextFilter(CameraApplication.getInstance()));
        this.effectFilter = new SelectionView(CameraApplication.getInstance());
        this.secondaryFilterGroup.addFilter(this.effectFilter);
        this.mainFilterGroup.addFilter(this.filterChain);
        this.mainFilterGroup.addFilter(this.secondaryFilterGroup);
        if (this.activity != null) {
            this.hdrProcessor = new HDRProcessor(this.activity);
        } else {
            this.hdrProcessor = new HDRProcessor(CameraApplication.getInstance());
        }
        this.flipMatrix = new Matrix();
        this.flipMatrix.postScale(1.0f, -1.0f);
        this.outputFilter = new ContextFilter(context);

        // Photo callback, called by CameraController with the JPEG bytes. There are four routes.
        // Square capture on non-legacy devices and front-camera shots are rebuilt from the preview
        // framebuffer. Indicator mode 1 with captureFromPreview reads the framebuffer in its own
        // runnable. Other shots go through the JPEG. Exceptions and OutOfMemoryError anywhere in
        // the callback are swallowed.
        cameraHolder.pictureListener = new PhotoCallback() {
            @Override
            public final void onPhotoData(byte[] data) {
                try {
                    if (CameraMainActivity.squareCapture && !CameraApplication.isLegacyDevice) {
                        // Queued on deferredQueue, so the read happens on the GL thread after the
                        // next frame has been drawn into frameBuffer.
                        GLRender.this.queueRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                GLRender.this.savePreviewSnapshot();
                            }
                        });
                    } else if (IndicatorMode.getCurrentIndex() == 1
                            && GLRender.this.activity.captureFromPreview) {
                        // Same framebuffer read as savePreviewSnapshot, but without scaling to
                        // picture size and saved without a callback. The bitmap is rotated by the
                        // JPEG rotation and then flipped vertically, because GL read-back rows
                        // start at the bottom.
                        GLRender.this.queueRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    Bitmap bitmap;
                                    try {
                                        frameBuffer.bind();
                                        IntBuffer allocate = IntBuffer.allocate(frameWidth * frameHeight);
                                        GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocate);
                                        Bitmap createBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
                                        createBitmap.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
                                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                        if (createBitmap == null) {
                                            return;
                                        }
                                        bitmap = rotateBitmap(GLRender.this.cameraHolder.getJpegRotation(), createBitmap);
                                    } catch (Exception ex) {
                                        return;
                                    }
                                    try {
                                        if (activity == null) {
                                            return;
                                        }
                                        // Any failure while creating the output file ends the
                                        // capture without a message.
                                        photoFile = activity.saveSettings.createFile(ImageFileUtil.newFileName());
                                    } catch (IOException ex) {
                                        return;
                                    } catch (Exception ex) {
                                        return;
                                    }
                                    try {
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(1.0f, -1.0f);
                                        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        SharedPreferences defaultSharedPreferences;
                                        if (activity != null) {
                                            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                                        } else {
                                            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                                        }
                                        // Stamping runs when a date format or a time format is
                                        // chosen; either one alone is enough.
                                        boolean stamp = true;
                                        boolean mirror = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
                                        String dateSetting = defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                                        String timeSetting = defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                                        if (dateSetting.equals("preference_stamp_dateformat_none") && timeSetting.equals("preference_stamp_timeformat_none")) {
                                            stamp = false;
                                        }
                                        // For the front camera the bitmap is mirrored horizontally
                                        // when the mirror preference is off.
                                        if (frontCamera && !mirror) {
                                            flipped = decodeAndMirror(null, flipped, null);
                                        }
                                        if (activity != null && activity.isImageStickerOpen()) {
                                            flipped = applyStickers(null, flipped, null);
                                        }
                                        if (stamp) {
                                            flipped = addDateTimeStamp(null, flipped, null, new Date());
                                        }
                                        // A watermark needs both the location-watermark preference
                                        // and the watermark preference to be on.
                                        if (defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false)
                                                && defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                                            flipped = addWatermark(null, flipped, null, stamp);
                                        }
                                        ImageSaver.save(flipped, photoFile.getAbsolutePath(), null);
                                        addToGallery(photoFile);
                                    } catch (Exception ex) {
                                        return;
                                    }
                                } catch (OutOfMemoryError er) {
                                }
                            }
                        });
                    } else if (GLRender.this.frontCamera) {
                        GLRender.this.queueRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                GLRender.this.savePreviewSnapshot();
                            }
                        });
                    } else if (GLRender.this.activity != null) {
                        // Rear JPEG path. The gallery pulse turns on here and turns off once the
                        // thumbnail has been handed over, either below or in processCapturedPhoto.
                        GLRender.this.activity.setGalleryPulse(true);

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GLRender.this.activity);
                        final boolean mirror = sharedPreferences.getBoolean("preference_f_camera_mirror", true);
                        // filtered is true when a colour filter or a beauty mode is active.
                        // Together with vignette and tone it decides whether the JPEG must be
                        // re-rendered on the GL thread.
                        final boolean filtered = !(GLRender.this.filterType == FilterType.NONE && GLRender.this.beautyMode == 0);
                        final boolean isImageStickerOpen = GLRender.this.activity.isImageStickerOpen();
                        String str = sharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                        String str2 = sharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                        final boolean stamp = !(str.equals("preference_stamp_dateformat_none") && str2.equals("preference_stamp_timeformat_none"));
                        final boolean watermark = sharedPreferences.getBoolean("preference_photo_location_watermark", false)
                                && sharedPreferences.getBoolean("preference_photo_watermark", false);
                        // The JPEG is kept in a temp file so its EXIF can be read on older devices
                        File tempFile = null;
                        // The temp copy is written only when some edit or GL step may decode the
                        // JPEG. If createTempFile throws, tempFile stays null, and below API 24
                        // the later decodes skip EXIF rotation.
                        if (mirror || isImageStickerOpen || filtered || stamp || watermark) {
                            try {
                                tempFile = File.createTempFile("scamera_exif", "");
                                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                                try {
                                    fileOutputStream.write(data);
                                } finally {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                            }
                        }

                        // Each edit step below decodes the JPEG itself while bitmap is still null
                        // and otherwise draws on the bitmap from the step before. The JPEG is
                        // therefore decoded by the first step that runs, unless that decode fails.
                        Bitmap bitmap = null;

                        if (GLRender.this.frontCamera && mirror) {
                            bitmap = GLRender.decodeAndMirror(data, null, tempFile);
                        }
                        if (isImageStickerOpen) {
                            bitmap = GLRender.this.applyStickers(data, bitmap, tempFile);
                        }
                        if (stamp) {
                            bitmap = GLRender.this.addDateTimeStamp(data, bitmap, tempFile, new Date());
                        }

                        if (watermark) {
                            bitmap = GLRender.this.addWatermark(data, bitmap, tempFile, stamp);
                        }

                        // No GL work needed, so the photo is saved right away. An edited bitmap is
                        // encoded by ImageSaver; otherwise the original JPEG bytes are written on
                        // a new thread through WriteTask, with no re-encoding.
                        if (!filtered && !GLRender.this.activity.isVignetteEnabled() && !GLRender.this.isEffectEnabled()) {
                            if (tempFile != null) {
                                tempFile.delete();
                            }
                            try {
                                if (GLRender.this.activity == null) {
                                    return;
                                }
                                GLRender.this.photoFile = GLRender.this.activity.saveSettings.createFile(ImageFileUtil.newFileName());
                            } catch (IOException e2) {
                                return;
                            } catch (Exception e22) {
                                return;
                            }

                            ImageSaveCallback callback = new GLRenderSaveCallback(GLRender.this);
                            if (bitmap != null) {
                                ImageSaver.save(bitmap, GLRender.this.photoFile.getAbsolutePath(), callback);
                            } else {
                                String filename = GLRender.this.photoFile.getAbsolutePath();
                                ImageSaver.prepare(filename);
                                new Thread(new ImageSaver.WriteTask(filename, data, callback)).start();
                            }
                            GLRender.this.addToGallery(GLRender.this.photoFile);

                            // The thumbnail for the activity is decoded at 1/16 size. An edited
                            // bitmap is first re-encoded as JPEG at quality 60 only to feed that
                            // decode. Example: a 4000-pixel-wide capture gives a preview about 250
                            // pixels wide.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = false;
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                                options.inPurgeable = true;

                            options.inSampleSize = 16;

                            byte[] image = data;
                            if (bitmap != null) {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                                image = byteArrayOutputStream.toByteArray();
                            }
                            // The thumbnail is EXIF-rotated from the JPEG bytes on API 24 and
                            // later, and from photoFile on older versions.
                            Bitmap bitmap2 = applyExifOrientation(BitmapFactory.decodeByteArray(image, 0, image.length, options), image, GLRender.this.photoFile);
                            GLRender.this.saveImage(GLRender.this.photoFile.getAbsolutePath(), bitmap2);
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setGalleryPulse(false);
                            } else {
                                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("close_gallery_animation"));
                            }
                        } else {
                            // Filters, vignette or tone are active. The bytes, any edited bitmap
                            // and the temp file go to the GL thread, where processCapturedPhoto
                            // re-renders at full size; the temp file is deleted after that call
                            // returns.
                            final byte[] photoData = data;
                            final Bitmap photoBitmap = bitmap;
                            final File photoTempFile = tempFile;
                            GLRender.this.activity.glRootView.queueEvent(new Runnable() {
                                @Override
                                public final void run() {
                                    GLRender.this.processCapturedPhoto(photoData, photoBitmap, photoTempFile);
                                    if (photoTempFile != null) {
                                        photoTempFile.delete();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {
                } catch (OutOfMemoryError ignored) {
                }
            }

            @Override
            public final void onSnapshotRequested() {
                GLRender.this.queueRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        GLRender.this.savePreviewSnapshot();
                    }
                });
            }
        };
        // Burst callback. It decodes all frames in parallel, merges them with HDR on API 21 and
        // later, then saves the first bitmap of the list with mirror, date stamp and watermark
        // applied. The failure paths shown turn the gallery pulse off and reset the loading UI
        // when the activity is present.
        cameraHolder.burstListener = new FramesCallback() {
            @Override
            public final void onFrames(List<byte[]> arrayList) {
                try {
                    boolean res = true;
                    if (GLRender.this.activity != null) {
                        GLRender.this.activity.setGalleryPulse(true);
                    }
                    final SharedPreferences defaultSharedPreferences = (GLRender.this.activity == null) ? PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()) : PreferenceManager.getDefaultSharedPreferences(GLRender.this.activity);
                    final boolean mirror = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
                    File file = null;
                    // The first frame is copied to a temp file only when mirroring is on.
                    // applyExifOrientation below needs that file for EXIF rotation below API 24.
                    if (mirror) {
                        try {
                            file = File.createTempFile("scamera_exif", "");
                            final FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                if (arrayList.size() > 0) {
                                    fileOutputStream.write(arrayList.get(0));
                                }
                            } finally {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        } catch (IOException ex) {
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setGalleryPulse(false);
                                GLRender.this.activity.resetLoadingUi();
                            }
                        }
                    }
                    List<Bitmap> decodeBurstFrames;
                    // The middle frame decodes mutable and the others immutable. Example: 3 frames
                    // give centerIndex (3-1)/2 = 1, and 5 frames give 2. A null result means some
                    // frame failed to decode, and nothing is saved.
                    decodeBurstFrames = decodeBurstFrames(arrayList, (arrayList.size() - 1) / 2);
                    if (decodeBurstFrames == null) {
                        if (file != null) {
                            file.delete();
                        }
                        return;
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // Below API 21 the frames are left as decoded and the first one is
                            // saved.
                            GLRender.this.hdrProcessor.processHDR(decodeBurstFrames, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
                        }
                    } catch (HDRProcessorException ex2) {
                        final StringBuilder sb = new StringBuilder("HDRProcessorException from processHDR: ");
                        sb.append(ex2.getCode());
                        // Error code 1 clears the list, so nothing is saved below. Any other code
                        // only resets the UI, and the first decoded frame is still saved.
                        if (ex2.getCode() == 1) {
                            decodeBurstFrames.clear();
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setGalleryPulse(false);
                                GLRender.this.activity.resetLoadingUi();
                            }
                        } else if (GLRender.this.activity != null) {
                            GLRender.this.activity.setGalleryPulse(false);
                            GLRender.this.activity.resetLoadingUi();
                        }
                    } catch (RSRuntimeException ex3) {
                        if (GLRender.this.activity != null) {
                            GLRender.this.activity.setGalleryPulse(false);
                            GLRender.this.activity.resetLoadingUi();
                        }
                    }
                    if (decodeBurstFrames.size() > 0) {
                        final Bitmap bitmap = decodeBurstFrames.get(0);

                        try {
                            if (GLRender.this.activity == null) {
                                return;
                            }
                            GLRender.this.photoFile = GLRender.this.activity.saveSettings.createFile(ImageFileUtil.newFileName());
                        } catch (IOException ex5) {
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setGalleryPulse(false);
                                GLRender.this.activity.resetLoadingUi();
                            }
                            return;
                        } catch (Exception ex6) {
                            if (GLRender.this.activity != null) {
                                GLRender.this.activity.setGalleryPulse(false);
                                GLRender.this.activity.resetLoadingUi();
                            }
                            return;
                        }
                        ImageSaveCallback saveCallback = new GLRenderSaveCallback(GLRender.this);
                        // EXIF rotation comes from the first frame's bytes. The temp file is
                        // deleted right after, and the later steps receive a non-null bitmap, so
                        // they do not decode from it.
                        Bitmap bitmap2 = applyExifOrientation(bitmap, arrayList.get(0), file);
                        if (file != null) {
                            file.delete();
                        }
                        final String dateSetting = defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                        final String timeSetting = defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                        if (dateSetting.equals("preference_stamp_dateformat_none") && timeSetting.equals("preference_stamp_timeformat_none")) {
                            res = false;
                        }
                        if (GLRender.this.frontCamera && mirror) {
                            bitmap2 = decodeAndMirror(null, bitmap2, file);
                        }
                        if (res) {
                            bitmap2 = GLRender.this.addDateTimeStamp(null, bitmap2, file, new Date());
                        }
                        if (defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false)
                                && defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                            bitmap2 = GLRender.this.addWatermark(null, bitmap2, file, res);
                        }
                        ImageSaver.save(bitmap2, GLRender.this.photoFile.getAbsolutePath(), saveCallback);
                        GLRender.this.addToGallery(GLRender.this.photoFile);

                        // Thumbnail scaled to 100 pixels wide with the aspect kept. Example:
                        // 4000x3000 gives scale 0.025 and a 100x75 bitmap.
                        float n = 100.0f / bitmap2.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(n, n);
                        final Bitmap bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
                        GLRender.this.saveImage(GLRender.this.photoFile.getAbsolutePath(), bitmap3);
                        if (GLRender.this.activity != null) {
                            GLRender.this.activity.setGalleryPulse(false);
                            GLRender.this.activity.resetLoadingUi();
                        }
                    }
                } catch (OutOfMemoryError er) {
                    if (GLRender.this.activity != null) {
                        GLRender.this.activity.setGalleryPulse(false);
                        GLRender.this.activity.resetLoadingUi();
                    }
                } catch (Exception er) {
                    if (GLRender.this.activity != null) {
                        GLRender.this.activity.setGalleryPulse(false);
                        GLRender.this.activity.resetLoadingUi();
                    }
                }
            }
        };

        // The starting camera comes from the default-camera preference; any value other than the
        // rear one starts on the front camera.
        frontCamera = !PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("preference_default_camera", "default_rear_camera")
                .equals("default_rear_camera");
        renderProgram = new RenderProgramGroup();
        this.pendingQueue = new LinkedList<RenderCommand>();
        this.deferredQueue = new LinkedList<RenderCommand>();
        // Four bytes per float. Direct native-order buffers are what GL vertex attribute pointers
        // read from.
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(quadVertices).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Sets the initial rotation and fills textureBuffer. updateViewport runs again once the
        // surface size and the preview size are known.
        setRotationAndFlip(Rotation.NORMAL, false, false);
        // Room for five faces of 106 points each, filled with zero points so the tracker can
        // overwrite them in place.
        facePoints = new PointF[5][106];
        for (PointF[] pointFArr : facePoints) {
            for (int i = 0; i < pointFArr.length; i++) {
                pointFArr[i] = new PointF(0.0f, 0.0f);
            }
        }
    }

    /**
     * Decodes and EXIF-rotates the JPEG only when no bitmap is given, then mirrors left to right.
     * The source is recycled when a new bitmap is produced, so callers must use the returned
     * bitmap and not the one they passed in. It returns null when decoding fails.
     */
    static Bitmap decodeAndMirror(byte[] data, Bitmap bitmap, File file) {
        if (bitmap == null) {
            bitmap = decodeBitmap(data, false);
            if (bitmap != null) {
                bitmap = applyExifOrientation(bitmap, data, file);
            }
        }

        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (createBitmap != bitmap) {
                bitmap.recycle();
                bitmap = createBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Rotates clockwise by the given degrees into a new bitmap and returns null for a null input.
     * Example: 90 turns a 1920x1080 bitmap into 1080x1920.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return null;
    }

    /**
     * Moves a texture coordinate inward by the crop margin: 0 becomes the margin and any other
     * value becomes 1 minus the margin. Example: with margin 0.056, 0 maps to 0.056 and 1 maps to
     * 0.944.
     */
    private static float selectFlipCoord(float keepValue, float flipValue) {
        return keepValue == 0.0f ? flipValue : (1.0f - flipValue);
    }

    /**
     * inPurgeable lets the system reclaim pixel memory on KitKat and older; later versions ignore
     * it. mutable is needed when the result is drawn on with a Canvas.
     */
    private static Bitmap decodeBitmap(byte[] data, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            options.inPurgeable = true;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Decodes every frame on its own thread and waits for all of them. It returns null when the
     * wait is interrupted or any frame fails, after recycling the bitmaps that did decode;
     * otherwise it returns the bitmaps in input order. Only centerIndex uses the mutable options.
     */
    private static List<Bitmap> decodeBurstFrames(List<byte[]> frames, int centerIndex) {
        DecodeThread[] decodeThreadArr;
        boolean decodedAll = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inMutable = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            options.inPurgeable = true;
            options2.inPurgeable = true;
        }
        decodeThreadArr = new DecodeThread[frames.size()];

        for (int i = 0; i < frames.size(); i++) {
            decodeThreadArr[i] = new DecodeThread(i == centerIndex ? options : options2, frames.get(i));
        }
        for (int i2 = 0; i2 < frames.size(); i2++) {
            decodeThreadArr[i2].start();
        }
        try {
            for (int i3 = 0; i3 < frames.size(); i3++) {
                decodeThreadArr[i3].join();
            }
        } catch (InterruptedException e) {
            decodedAll = false;
        }
        List<Bitmap> arrayList = new ArrayList<Bitmap>();
        // Collection stops after the first null bitmap, which marks the whole decode as failed.
        for (int i4 = 0; i4 < frames.size() && decodedAll; i4++) {
            Bitmap bitmap = decodeThreadArr[i4].decodedBitmap;
            if (bitmap == null) {
                decodedAll = false;
            }
            arrayList.add(bitmap);
        }
        if (!decodedAll) {
            for (int i5 = 0; i5 < frames.size(); i5++) {
                if (!(decodeThreadArr[i5].decodedBitmap == null || decodeThreadArr[i5].decodedBitmap.isRecycled())) {
                    decodeThreadArr[i5].decodedBitmap.recycle();
                    decodeThreadArr[i5].decodedBitmap = null;
                }
            }
            arrayList.clear();
            return null;
        }
        return arrayList;
    }

    /**
     * Rotates the bitmap to match its EXIF orientation. From API 24 the tag is read from the JPEG
     * bytes; before that it needs the file, and a null file returns the bitmap unchanged. Read
     * errors also return the bitmap unrotated. The source is recycled when a rotated copy is made.
     */
    static Bitmap applyExifOrientation(Bitmap bitmap, byte[] jpeg, File file) {
        InputStream byteArrayInputStream = null;
        try {
            ExifInterface exifInterface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                byteArrayInputStream = new ByteArrayInputStream(jpeg);
                exifInterface = new ExifInterface(byteArrayInputStream);
            } else if (file == null) {
                return bitmap;
            } else {
                exifInterface = new ExifInterface(file.getAbsolutePath());
            }

            int rotation;
            boolean needsRotation = true;
            // EXIF orientations 3, 6 and 8 are the pure rotations. Mirrored orientations and a
            // missing tag, which defaults to 1, leave the bitmap as it is.
            switch (exifInterface.getAttributeInt("Orientation", 1)) {
                case 3:
                    rotation = 180;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 8:
                    rotation = 270;
                    break;
                default:
                    needsRotation = false;
                    rotation = 0;
                    break;
            }

            if (needsRotation) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }

            // Only the stream path continues to the close below; the file path returns here.
            if (byteArrayInputStream == null) {
                return bitmap;
            }
        } catch (IOException ignored) {
            if (byteArrayInputStream == null) {
                return bitmap;
            }
        } catch (NoClassDefFoundError e) {
            if (byteArrayInputStream == null) {
                return bitmap;
            }
        } catch (Throwable th) {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        try {
            byteArrayInputStream.close();
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    @Override
    public final void onReady() {
        if (glView != null) {
            glView.requestRender();
        }
    }

    /**
     * Every rotation change recomputes the crop, the quad and the output size.
     */
    private void setRotation(Rotation rotation) {
        this.rotation = rotation;
        updateViewport();
    }

    /**
     * Computes the texture crop (center-crop) or the quad shrink (center-inside) that fits the
     * camera preview into the frame, and the preview's fitted output size. With rotation 90 or 270
     * the preview axes are swapped against the frame first.
     */
    private void updateViewport() {
        try {
            float viewportWidth = (float) frameWidth;
            float viewportHeight = (float) this.frameHeight;
            if (this.rotation == Rotation.ROTATION_270 || this.rotation == Rotation.ROTATION_90) {
                viewportWidth = (float) this.frameHeight;
                viewportHeight = (float) frameWidth;
            }

            // Scale that makes the preview cover the rotated frame on both axes. scaledWidth and
            // scaledHeight then give how far the covering image overhangs each axis, where 1 means
            // an exact fit.
            float scaleRatio = Math.max(viewportWidth / ((float) previewWidth), viewportHeight / ((float) previewHeight));
            float scaledWidth = ((float) Math.round(((float) this.previewWidth) * scaleRatio)) / viewportWidth;
            float scaledHeight = ((float) Math.round(((float) this.previewHeight) * scaleRatio)) / viewportHeight;
            float[] quadVertices = GLRender.quadVertices;
            float[] textureCoords = TextureRotationUtil.getRotation(this.rotation, this.flipHorizontal, this.flipVertical);

            if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
                // Each texture edge moves inward by half the overhang. Example: frame 1080x2160,
                // preview 1920x1080, ROTATION_90. The swapped frame is 2160x1080, and scaleRatio
                // is max(2160/1920, 1080/1080) = 1.125. scaledWidth is 2160/2160 = 1 and
                // scaledHeight is round(1080*1.125)/1080 = 1215/1080 = 1.125. That gives
                // marginWidth 0 and marginHeight (1 - 1/1.125)/2 ≈ 0.056.
                float marginWidth = (1.0f - (1.0f / scaledWidth)) / 2.0f;
                float marginHeight = (1.0f - (1.0f / scaledHeight)) / 2.0f;
                textureCoords = new float[]{
                        selectFlipCoord(textureCoords[0], marginWidth), selectFlipCoord(textureCoords[1], marginHeight),
                        selectFlipCoord(textureCoords[2], marginWidth), selectFlipCoord(textureCoords[3], marginHeight),
                        selectFlipCoord(textureCoords[4], marginWidth), selectFlipCoord(textureCoords[5], marginHeight),
                        selectFlipCoord(textureCoords[6], marginWidth), selectFlipCoord(textureCoords[7], marginHeight)};
            } else {// CENTER_INSIDE
                // Center-inside shrinks the quad instead, dividing x by scaledHeight and y by
                // scaledWidth, which leaves borders rather than cropping.
                quadVertices = new float[]{
                        GLRender.quadVertices[0] / scaledHeight, GLRender.quadVertices[1] / scaledWidth,
                        GLRender.quadVertices[2] / scaledHeight, GLRender.quadVertices[3] / scaledWidth,
                        GLRender.quadVertices[4] / scaledHeight, GLRender.quadVertices[5] / scaledWidth,
                        GLRender.quadVertices[6] / scaledHeight, GLRender.quadVertices[7] / scaledWidth};
            }

            // clear followed by put overwrites the direct buffers in place. An array longer than
            // the buffer raises BufferOverflowException, which the catch at the end absorbs,
            // leaving the output size unchanged.
            vertexBuffer.clear();
            vertexBuffer.put(quadVertices).position(0);
            textureBuffer.clear();
            textureBuffer.put(textureCoords).position(0);
            float previewH = (float) previewHeight;
            float previewW = (float) previewWidth;
            if (this.rotation == Rotation.ROTATION_270 || this.rotation == Rotation.ROTATION_90) {
                previewH = (float) previewWidth;
                previewW = (float) previewHeight;
            }
            // The output size fits the preview's aspect inside the frame. Continuing the example:
            // frameRatio 2160/1080 = 2.0 exceeds 1920/1080 ≈ 1.78, so outputHeight is 2160 and
            // outputWidth is 2160*1080/1920 = 1215.
            float frameRatio = ((float) this.frameHeight) / this.frameWidth;
            if (frameRatio > previewH / previewW) {
                this.outputHeight = this.frameHeight;
                this.outputWidth = (int) ((((float) this.outputHeight) * previewW) / previewH);
                return;
            }
            this.outputWidth = this.frameWidth;
            this.outputHeight = (int) ((((float) this.outputWidth) * previewH) / previewW);
        } catch (BufferOverflowException e) {
        }
    }

    /**
     * The flips are stored before setRotation, because setRotation recomputes the texture
     * coordinates from them straight away.
     */
    private void setRotationAndFlip(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        try {
            // Camera frames and program swaps are applied first, so this frame is drawn with them.
            drainQueue(this.pendingQueue);
            // CameraController updates the frame and writes the texture transform into
            // inputFilter.mvpMatrix before the draw reads it.
            cameraHolder.updateFrame(inputFilter.mvpMatrix);
            if (mainFilterGroup != null) {
                if (inputFilter != null) {
                    try {
                        mainFilterGroup.onDraw(inputFilter.outputTexture.textureId);
                    } catch (RuntimeException e) {
                        // If the draw throws, the matrix is copied to copyFilter and the group
                        // redraws from fallbackTexture.
                        System.arraycopy(inputFilter.mvpMatrix, 0, copyFilter.mvpMatrix, 0, inputFilter.mvpMatrix.length);
                        if (mainFilterGroup != null) {
                            mainFilterGroup.onDraw(fallbackTexture);
                        }
                    }
                }
            }
            if (recordingSession != null) {
                recordingSession.drawFrame();
            }
            // With detection off, faceCount keeps its last value and renderProgram still maps that
            // many slots of facePoints.
            if (activity != null && activity.faceDetectEnabled) {
                synchronized (cameraLock) {
                    faceCount = cameraController.findFacePoints(facePoints, outputHeight, frameWidth, frameHeight);
                }
            }
            renderProgram.mapPoints(faceCount, facePoints, frameWidth, frameHeight);
            renderProgram.drawWithFramebuffers(effectFilter.position, frameBuffer.framebufferId, vertexBuffer, textureBuffer);

            // Unbinding sends drawing back to the window surface before outputFilter copies
            // frameBuffer onto it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The recording handshake in setRecordingSurface reads this texture id.
            effectFilter.state = frameBuffer.textureId;
            outputFilter.setSize(viewportWidth, viewportHeight);
            outputFilter.onDraw(frameBuffer.textureId);
            drainQueue(deferredQueue);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // All setup is skipped when DoubleTapGuard blocks the current process name.
        if (DoubleTapGuard.isBlocked(ProcessUtils.getCurrentProcessName()))
            return;

        if (mainFilterGroup != null) {
            mainFilterGroup.onInit();
        }
        if (outputFilter != null) {
            outputFilter.onInit();
        }
        // The new GL context needs a new SurfaceTexture, so an already-open camera is closed here
        // and opened again below to attach to it.
        if (cameraHolder.isStarted) {
            cameraHolder.release();
        }

        int textureId = inputFilter.outputTexture.textureId;
        // The SurfaceTexture is created on inputFilter's texture, so the camera writes directly
        // into the texture the filter tree samples. cameraHolder is its frame listener.
        cameraHolder.surfaceTexture = new SurfaceTexture(textureId);
        cameraHolder.surfaceTexture.setOnFrameAvailableListener(cameraHolder);
        cameraHolder.openCamera(frontCamera);
        cameraHolder.startPreview();
        // The rear camera draws with a vertical flip and the front camera with a horizontal one.
        // setDisplayRotation takes the vertical flag before the horizontal one.
        if (!frontCamera) {
            setDisplayRotation(cameraHolder.rotation, true, frontCamera);
        } else {
            setDisplayRotation(cameraHolder.rotation, false, frontCamera);
        }

    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
        GLES20.glViewport(0, 0, width, height);
        mainFilterGroup.setSize(width, height);
        frameBuffer = new FrameBuffer().init(viewportWidth, viewportHeight);
        frameWidth = width;
        frameHeight = height;
        if (renderProgram != null) {
            renderProgram.onOutputSizeChanged(width, height);
        }
        updateViewport();
    }

    /**
     * Keeps one colour-filter slot under group_filter. NONE removes the slot, an existing slot is
     * replaced with a new filter, and otherwise the slot is appended at the end of the chain. A
     * null type changes nothing.
     */
    public final void setFilterType(FilterType filterType) {
        if (filterType == null) {
            return;
        }
        this.filterType = filterType;
        if (filterType == FilterType.NONE) {
            int findIndex = groupTags.indexOf(filterGroupTag);
            if (findIndex != -1) {
                groupTags.remove(findIndex);
                filterChain.removeFilter(findIndex);
            }
            return;
        }
        int filterIndex = groupTags.indexOf(filterGroupTag);
        if (filterIndex != -1) {
            filterChain.replaceFilter(FilterFactory.create(filterType), filterIndex);
            return;
        }

        groupTags.add(filterGroupTag);
        filterChain.addFilter(FilterFactory.create(filterType));
    }

    /**
     * Same slot rules as setFilterType, with a lookup filter built from the asset path. The path
     * and type are stored so processCapturedPhoto can rebuild the same lookup for captures.
     */
    public final void setFilterFromPath(String str, FilterType filterType) {
        if (filterType == null) {
            return;
        }
        this.filterType = filterType;
        this.filterAssetPath = str;

        LookupFilter lookupFilter = new LookupFilter(context, str);
        if (filterType == FilterType.NONE) {
            int indexOf = groupTags.indexOf(filterGroupTag);
            if (indexOf != -1) {
                groupTags.remove(indexOf);
                filterChain.removeFilter(indexOf);
            }
            return;
        }
        int filterIndex = groupTags.indexOf(filterGroupTag);
        if (filterIndex == -1) {
            groupTags.add(filterGroupTag);
            filterChain.addFilter(lookupFilter);
            return;
        }
        BaseFilter baseFilter = lookupFilter;
        filterChain.replaceFilter(baseFilter, filterIndex);
    }

    /**
     * Keeps one beauty slot under group_beauty. Mode 0 removes it, and modes 1 to 5 replace or
     * append the matching skin filter. With the slot present, other values leave the chain
     * unchanged.
     */
    public final void setBeautyMode(Context context, int i) {
        beautyMode = i;
        if (i == 0) {
            int tagIndex = groupTags.indexOf(beautyGroupTag);
            if (tagIndex != -1) {
                groupTags.remove(tagIndex);
                filterChain.removeFilter(tagIndex);
            }
            return;
        }
        int tagIndex = groupTags.indexOf(beautyGroupTag);
        BaseFilter skinBrightenFilter;
        if (tagIndex != -1) {
            switch (i) {
                case 1:
                    skinBrightenFilter = new SkinSmoothFilter(context);
                    break;
                case 2:
                    skinBrightenFilter = new SkinToneFilter(context);
                    break;
                case 3:
                    skinBrightenFilter = new SkinBrightenFilter(context);
                    break;
                case 4:
                    skinBrightenFilter = new SkinSharpenFilter(context);
                    break;
                case 5:
                    skinBrightenFilter = new SkinGlowFilter(context);
                    break;
                default:
                    return;
            }
            filterChain.replaceFilter(skinBrightenFilter, tagIndex);
            return;
        }

        groupTags.add(beautyGroupTag);
        switch (i) {
            case 1:
                skinBrightenFilter = new SkinSmoothFilter(context);
                break;
            case 2:
                skinBrightenFilter = new SkinToneFilter(context);
                break;
            case 3:
                skinBrightenFilter = new SkinBrightenFilter(context);
                break;
            case 4:
                skinBrightenFilter = new SkinSharpenFilter(context);
                break;
            case 5:
                skinBrightenFilter = new SkinGlowFilter(context);
                break;
            default:
                return;
        }
        filterChain.addFilter(skinBrightenFilter);
    }

    /**
     * Levels 1 to 5 map to intensities 0.2 to 0.6 in steps of 0.1 for the live preview, while
     * processCapturedPhoto uses 0.2, 0.3, 0.45, 0.6 and 0.7. Each change builds a new ToneFilter
     * for the slot.
     */
    public final void setEffectStrength(int i) {
        ToneFilter toneFilter = new ToneFilter(context);
        effectStrength = i;
        if (i == 0) {
            int indexOf = groupTags.indexOf(toneGroupTag);
            if (indexOf != -1) {
                groupTags.remove(indexOf);
                filterChain.removeFilter(indexOf);
            }
            return;
        }
        int indexOf = groupTags.indexOf(toneGroupTag);
        if (indexOf != -1) {
            switch (i) {
                case 1:
                    toneFilter.intensity = 0.2f;
                    break;
                case 2:
                    toneFilter.intensity = 0.3f;
                    break;
                case 3:
                    toneFilter.intensity = 0.4f;
                    break;
                case 4:
                    toneFilter.intensity = 0.5f;
                    break;
                case 5:
                    toneFilter.intensity = 0.6f;
                    break;
                default:
                    return;
            }
            filterChain.replaceFilter(toneFilter, indexOf);
            return;
        }

        groupTags.add(toneGroupTag);
        switch (i) {
            case 1:
                toneFilter.intensity = 0.2f;
                break;
            case 2:
                toneFilter.intensity = 0.3f;
                break;
            case 3:
                toneFilter.intensity = 0.4f;
                break;
            case 4:
                toneFilter.intensity = 0.5f;
                break;
            case 5:
                toneFilter.intensity = 0.6f;
                break;
            default:
                return;
        }
        filterChain.addFilter(toneFilter);
    }

    /**
     * Read by onPhotoData and processCapturedPhoto to decide whether the tone pass applies.
     */
    public final boolean isEffectEnabled() {
        return effectStrength != 0;
    }

    /**
     * Enabling while already on replaces the slot with a new vignette filter. Disabling removes
     * the tag and the filter at the same index.
     */
    public final void setVignetteEnabled(boolean enabled) {
        if (enabled) {
            int indexOf = groupTags.indexOf(vignetteGroupTag);
            if (indexOf != -1) {
                filterChain.replaceFilter(FilterFactory.create(FilterType.VIGNETTE_FILTER), indexOf);
                return;
            }
            groupTags.add(vignetteGroupTag);
            filterChain.addFilter(FilterFactory.create(FilterType.VIGNETTE_FILTER));
        } else {
            int indexOf = groupTags.indexOf(vignetteGroupTag);
            if (indexOf != -1) {
                groupTags.remove(indexOf);
                filterChain.removeFilter(indexOf);
            }
        }
    }

    /**
     * Enabling resets the center to the frame middle and the radius to 0.4, even when tilt-shift
     * is already on. The single TiltShiftFilter instance is reused across toggles.
     */
    public final void setTiltShiftEnabled(boolean enabled) {
        if (enabled) {
            if (tiltShiftFilter == null) {
                tiltShiftFilter = new TiltShiftFilter(CameraApplication.getInstance());
            }
            // center
            tiltCenterX = 0.5f;
            tiltCenterY = 0.5f;
            tiltShiftRadius = 0.4f;
            tiltShiftFilter.setCenter(tiltCenterX, tiltCenterY);
            tiltShiftFilter.radius = tiltShiftRadius;

            int indexOf = groupTags.indexOf(tiltShiftGroupTag);
            if (indexOf != -1) {
                filterChain.replaceFilter(tiltShiftFilter, indexOf);
                return;
            }
            groupTags.add(tiltShiftGroupTag);
            filterChain.addFilter(tiltShiftFilter);
        } else {
            int indexOf = groupTags.indexOf(tiltShiftGroupTag);
            if (indexOf != -1) {
                groupTags.remove(indexOf);
                filterChain.removeFilter(indexOf);
            }
        }
    }

    /**
     * Uses the same group_tilt_shift slot as setTiltShiftEnabled, so the radial and line variants
     * replace each other rather than stacking. Disabling either one removes whichever filter holds
     * the slot.
     */
    public final void setLineTiltShiftEnabled(boolean enabled) {
        if (enabled) {
            if (lineTiltShiftFilter == null) {
                lineTiltShiftFilter = new LineTiltShiftFilter(CameraApplication.getInstance());
            }
            // center
            tiltCenterX = 0.5f;
            tiltCenterY = 0.5f;
            lineTiltShiftRadius = 0.4f;
            lineTiltShiftFilter.setCenter(tiltCenterX, tiltCenterY);
            lineTiltShiftFilter.tilt = lineTiltShiftRadius;

            int indexOf = groupTags.indexOf(tiltShiftGroupTag);
            if (indexOf != -1) {
                filterChain.replaceFilter(lineTiltShiftFilter, indexOf);
                return;
            }
            groupTags.add(tiltShiftGroupTag);
            filterChain.addFilter(lineTiltShiftFilter);
        } else {
            int indexOf = groupTags.indexOf(tiltShiftGroupTag);
            if (indexOf != -1) {
                groupTags.remove(indexOf);
                filterChain.removeFilter(indexOf);
            }
        }
    }

    /**
     * The same WhiteBalanceFilter instance is reused, so a temperature set through
     * setWhiteBalanceStrength survives toggling.
     */
    public final void setWhiteBalanceEnabled(boolean enabled) {
        if (enabled) {
            int indexOf = groupTags.indexOf(whiteBalanceGroupTag);
            if (indexOf != -1) {
                filterChain.replaceFilter(whiteBalanceFilter, indexOf);
                return;
            }
            groupTags.add(whiteBalanceGroupTag);
            filterChain.addFilter(whiteBalanceFilter);
        } else {
            int indexOf = groupTags.indexOf(whiteBalanceGroupTag);
            if (indexOf != -1) {
                groupTags.remove(indexOf);
                filterChain.removeFilter(indexOf);
            }
        }

    }

    /**
     * Writes the shared filter directly, so the value is kept while white balance is off and shows
     * once it is back in the chain.
     */
    public final void setWhiteBalanceStrength(float strength) {
        this.whiteBalanceFilter.temperature = strength;
    }

    /**
     * Replaces index 0 of the secondary group. effectFilter at index 1 keeps its place.
     */
    public final void addFilter(BaseFilter baseFilter) {
        secondaryFilterGroup.replaceFilter(baseFilter, 0);
    }

    /**
     * Finishes a recording. With a video session it stops the session and reports videoPath.
     * Without one, or when stopping throws, it reports null, deletes the file, shows a toast and
     * logs the cause. Nothing happens when no activity is attached.
     */
    public final void stopRecording() {
        if (activity != null) {
            activity.setGalleryPulse(true);
        }
        if (activity != null) {
            try {
                activity.refreshControlButtons();
                if (videoSession != null) {
                    videoSession.stop();
                    if (videoSaveCallback != null) {
                        videoSaveCallback.onResult(videoPath);
                    }
                } else {
                    if (videoSaveCallback != null) {
                        videoSaveCallback.onResult(null);
                    }
                    if (activity != null) {
                        activity.setGalleryPulse(false);
                    }
                    deleteFile(videoPath);
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_save_video)).show();
                    } catch (Exception ignored) {
                    }
                    LogAnalytic.onEvent(activity, "mediaRecorder_stop_para", "MediaMuxer_Null");
                }
            } catch (Exception ex) {
                if (videoSaveCallback != null) {
                    videoSaveCallback.onResult(null);
                }
                if (activity != null) {
                    activity.setGalleryPulse(false);
                }
                deleteFile(videoPath);
                try {
                    ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_save_video)).show();
                } catch (Exception ignored) {
                }
                LogAnalytic.onEvent(activity, "mediaRecorder_stop_para", "MediaMuxer_Exception");
            }
        }
    }

    /**
     * Null paths and missing files are skipped.
     */
    private static void deleteFile(String pathFile) {
        File file;
        if ((pathFile != null) && ((file = new File(pathFile)).exists())) {
            file.delete();
        }
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, int i, int i2) {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (IllegalStateException ex) {
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Runs on the GL thread through runOnDraw. A non-null session gets the renderer's EGL context
     * and the frameBuffer texture before recordingSession is set; null detaches recording.
     */
    public final void setRecordingSurface(final RecordingSession session) {
        mainFilterGroup.runOnDraw(new Runnable() {
            @Override
            public final void run() {
                if (session != null) {
                    session.thread.panel = new PanelController(context);
                    // On the GL thread this is the renderer's own context, so the recording thread
                    // can share it and read effectFilter's texture.
                    EGLContext sharedContext = EGL14.eglGetCurrentContext();
                    int textureId = effectFilter.state;
                    RecordingThread thread = session.thread;
                    Surface surface = session.surface;
                    if (!(surface instanceof Surface) && !(surface instanceof SurfaceHolder)) {
                        throw new RuntimeException("unsupported window type:".concat(String.valueOf(surface)));
                    }
                    // Handshake with the recording thread: the context, texture and surface are
                    // published, the thread is woken, and this GL thread blocks until it notifies
                    // back. The handshake is skipped when the thread has already been released.
                    synchronized (thread.lock) {
                        if (!thread.released) {
                            thread.sharedContext = sharedContext;
                            thread.textureId = textureId;
                            thread.surface = surface;
                            thread.requestSetEglContext = true;
                            thread.requestDraw = true;
                            thread.lock.notifyAll();
                            try {
                                thread.lock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // Set only after the handshake, so onDrawFrame calls drawFrame only once the
                    // thread has its context.
                    recordingSession = session;
                } else {
                    recordingSession = null;
                }
            }
        });
    }

    /**
     * May be called from any thread; the command runs at the start of the next onDrawFrame. Type 0
     * expects a byte[] preview frame with its Camera as extra, type 2 a FilterGroup, and types 5
     * and 6 a Runnable. Any other type makes drainQueue throw.
     */
    public final void enqueueCommand(int id, Object data, Object extra) {
        RenderCommand renderCommand = commandPool.obtain();
        renderCommand.type = id;
        renderCommand.payload = data;
        renderCommand.extra = extra;
        synchronized (pendingQueue) {
            pendingQueue.add(renderCommand);
        }
    }

    /**
     * Runs every queued command in order while holding the queue's lock, so producers wait for the
     * drain to finish. Each handled command is cleared and returned to the pool. An unknown type
     * throws out of the loop; onDrawFrame's catch absorbs it, and the remaining commands stay
     * queued for the next drain.
     */
    private void drainQueue(Queue<RenderCommand> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                RenderCommand renderCommand = queue.poll();
                switch (renderCommand.type) {
                    case 0: {
                        byte[] bArr = (byte[]) renderCommand.payload;
                        Camera camera = (Camera) renderCommand.extra;
                        if (camera != null) {
                            try {
                                // Camera parameters are read only when a different Camera object
                                // arrives. If the read fails, the camera is forgotten and this
                                // frame's face work is skipped.
                                if (this.camera != camera) {
                                    this.camera = camera;
                                    Camera.Size previewSize = camera.getParameters().getPreviewSize();
                                    this.previewSize = new Point(previewSize.width, previewSize.height);
                                }
                            } catch (Exception ex) {
                                this.camera = null;
                                break;
                            }
                            // A preview size change recomputes the viewport and stops the face
                            // tracker.
                            if (!(this.previewWidth == this.previewSize.x && this.previewHeight == this.previewSize.y)) {
                                this.previewWidth = this.previewSize.x;
                                this.previewHeight = this.previewSize.y;
                                updateViewport();

                                if (activity != null && activity.faceDetectEnabled) {
                                    synchronized (cameraLock) {
                                        if (cameraController != null) {
                                            cameraController.onStop();
                                        }
                                    }
                                }
                            }
                            // frameProcessor must be set before face detection is enabled; it is
                            // updated here before each frame goes to the tracker.
                            if (activity != null && activity.faceDetectEnabled) {
                                synchronized (cameraLock) {
                                    if (cameraController != null) {
                                        frameProcessor.update();
                                        cameraController.onFrame(this.previewSize.x, this.previewSize.y, this.rotation, this.flipVertical, bArr);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Swaps in a new render program. The old one is destroyed and its GL
                        // program released before the new one is initialised, sized to the current
                        // frame and given an observer.
                        FilterGroup program = (FilterGroup) renderCommand.payload;
                        GlFilter previous = this.renderProgram;
                        this.renderProgram = program;
                        if (previous != null) {
                            previous.onDestroy();
                            previous.releaseProgram();
                        }
                        this.renderProgram.onInit();
                        GLES20.glUseProgram(this.renderProgram.getProgram());
                        this.renderProgram.onOutputSizeChanged(frameWidth, frameHeight);
                        this.renderProgram.setObserver(new GLRenderObserver(this));
                        break;
                    }
                    case 5:
                    case 6:
                        ((Runnable) renderCommand.payload).run();
                        break;
                    default:
                        throw new RuntimeException("can't find command");
                }
                // Clearing payload and extra before pooling drops the references to frame data and
                // runnables.
                renderCommand.extra = null;
                renderCommand.payload = null;
                ObjectPool<RenderCommand> objectPool = this.commandPool;
                synchronized (objectPool.pool) {
                    objectPool.pool.push(renderCommand);
                }
            }
        }
    }

    /**
     * Creates the face tracker once under cameraLock. stopCamera calls onStop but leaves the field
     * set, so later calls here return early.
     */
    public final void startCamera() {
        synchronized (cameraLock) {
            if (cameraController != null) {
                return;
            }
            cameraController = new CameraRenderer(this);
            CameraApplication.getInstance();
            cameraController.onStart();
        }
    }

    public final void stopCamera() {
        synchronized (cameraLock) {
            if (cameraController != null) {
                cameraController.onStop();
            }
        }
    }

    /**
     * Maps 90, 180 and 270 degrees to their rotations; any other value, 0 included, gives NORMAL.
     */
    public final void setDisplayRotation(int orientation, boolean flipVertical, boolean flipHorizontal) {
        Rotation rotation;
        switch (orientation) {
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
            default:
                rotation = Rotation.NORMAL;
                break;
        }
        setRotationAndFlip(rotation, flipHorizontal, flipVertical);
    }

    /**
     * Ignored until startCamera has created the tracker.
     */
    public final void applyCameraSetting(int setting) {
        synchronized (cameraLock) {
            if (cameraController != null) {
                cameraController.setMode(setting);
            }
        }
    }

    /**
     * Hands the bitmap to the activity on the UI thread and logs landscape captures. In
     * third-party capture mode it also returns the result to the calling app and finishes the
     * activity. A null bitmap does nothing.
     */
    public final void saveImage(String str, final Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                LogAnalytic.onEvent(CameraApplication.getInstance(), "capture_lanscape");
            }

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (activity != null) {
                            activity.saveBitmap(bitmap);
                        }
                    }
                });
            }

            // Third-party capture mode. When the launching intent carries an output Uri, the
            // bitmap is written there as JPEG at quality 100; otherwise the saved path is returned
            // as the result data. Either way the activity finishes with RESULT_OK (-1), and the
            // flag is cleared so the next capture behaves normally.
            if (activity != null && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("deal_with_third_party_camera_photo", false)) {
                try {
                    Bundle bundle = activity.getIntent().getExtras();
                    Uri uri = bundle != null ? (Uri) bundle.getParcelable("output") : null;
                    if (uri != null) {
                        OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                        if (outputStream != null) {
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            } finally {
                                outputStream.close();
                            }
                        }
                        activity.setResult(-1);
                        activity.finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(str));
                        activity.setResult(-1, intent);
                        activity.finish();
                    }
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("deal_with_third_party_camera_photo", false).apply();
                    return;
                } catch (Exception error) {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("deal_with_third_party_camera_photo", false).apply();
                        activity.finish();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Registers a saved photo with the media store and starts a scan of it. If that throws, a scan
     * intent is broadcast locally instead. The black-photo check is scheduled for this file in
     * every case.
     */
    public final void addToGallery(File file) {
        try {
            Context context = CameraApplication.getInstance();
            String absolutePath = file.getAbsolutePath();
            if (!TextUtils.isEmpty(absolutePath) && context != null) {
                ContentValues values = new ContentValues(2);
                String extension = ImageFileUtil.getExtension(absolutePath);
                // The mime type comes from the file extension, with jpeg when there is none.
                // Example: photo.png gives image/png.
                values.put("mime_type", "image/" + (TextUtils.isEmpty(extension) ? "jpeg" : extension));
                values.put("_data", absolutePath);

                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                new MediaScanNotifier(context, absolutePath);
            }
        } catch (Exception ex) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(intent);
            }
        }

        // The pending check is cancelled first, so a quick run of saves checks only the last file,
        // 1.5 seconds after it was saved.
        if (handler != null && blackCheckTask != null) {
            handler.removeCallbacks(blackCheckTask);
        }
        lastSavedFile = file;
        handler.postDelayed(blackCheckTask, 1500);
    }

    /**
     * Re-renders a capture at full size on the GL thread. The beauty, lookup, vignette and tone
     * passes are built to match the live settings and drawn through four framebuffers. The result
     * is read back and saved. A read-back that comes out empty triggers a downscaled retry. Must
     * run where the GL context is current.
     */
    public final void processCapturedPhoto(byte[] data, Bitmap bitmap, File file) {
        try {
            Bitmap bitmap2;

            // Pending camera frames and program swaps are applied before the capture uses GL
            // state.
            drainQueue(pendingQueue);
            if (bitmap == null) {
                bitmap2 = decodeBitmap(data, true);
                if (bitmap2 == null) {
                    if (activity != null) {
                        try {
                            ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_take_picture)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (bitmap2 != null) {
                    bitmap2 = applyExifOrientation(bitmap2, data, file);
                }
            } else {
                bitmap2 = bitmap;
            }

            if (bitmap2 == null) {
                return;
            }

            int width = bitmap2.getWidth();
            int height = bitmap2.getHeight();

            // Uploads the photo as a texture. width and height are the full capture size, so all
            // four framebuffers below are that large too.
            int createTexture = TextureUtil.loadTexture(bitmap2, TextureUtil.NO_TEXTURE, false);
            FrameBuffer frameBuffer = new FrameBuffer().init(width, height);
            BaseFilter lookupFilter;
            if (FilterHelper.isFromFile(filterType)) {
                lookupFilter = new LookupFilter(activity, filterAssetPath);
            } else {
                lookupFilter = FilterFactory.create(filterType);
            }
            BaseFilter skinSmoothFilter;
            switch (beautyMode) {
                case 1:
                    skinSmoothFilter = new SkinSmoothFilter(context);
                    break;
                case 2:
                    skinSmoothFilter = new SkinToneFilter(context);
                    break;
                case 3:
                    skinSmoothFilter = new SkinBrightenFilter(context);
                    break;
                case 4:
                    skinSmoothFilter = new SkinSharpenFilter(context);
                    break;
                case 5:
                    skinSmoothFilter = new SkinGlowFilter(context);
                    break;
                default:
                    skinSmoothFilter = FilterFactory.create(FilterType.NONE);
                    break;
            }
            BaseFilter vignetteFilter;
            if (activity != null && activity.isVignetteEnabled()) {
                vignetteFilter = FilterFactory.create(FilterType.VIGNETTE_FILTER);
                if (vignetteFilter instanceof VignetteFilter) {
                    ((VignetteFilter) vignetteFilter).intensity = vignetteStrength;
                }
            } else {
                vignetteFilter = FilterFactory.create(FilterType.NONE);
            }
            BaseFilter toneFilter;
            if (isEffectEnabled()) {
                toneFilter = new ToneFilter(activity);
                float f = 0.1f;
                switch (effectStrength) {
                    case 1:
                        f = 0.2f;
                        break;
                    case 2:
                        f = 0.3f;
                        break;
                    case 3:
                        f = 0.45f;
                        break;
                    case 4:
                        f = 0.6f;
                        break;
                    case 5:
                        f = 0.7f;
                        break;
                }
                ((ToneFilter) toneFilter).intensity = f;
            } else {
                toneFilter = FilterFactory.create(FilterType.NONE);
            }
            // Fixed pass order: beauty, lookup filter, vignette, tone. Each pass reads the texture
            // of the pass before and writes its own framebuffer; passes that are off use the NONE
            // filter and act as copies.
            skinSmoothFilter.onInit();
            frameBuffer.bind();
            skinSmoothFilter.setSize(width, height);
            skinSmoothFilter.onDraw(createTexture);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int beautyTexture = frameBuffer.textureId;
            FrameBuffer frameBuffer2 = new FrameBuffer().init(width, height);
            lookupFilter.onInit();
            frameBuffer2.bind();
            lookupFilter.setSize(width, height);
            lookupFilter.onDraw(beautyTexture);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int lookupTexture = frameBuffer2.textureId;
            FrameBuffer frameBuffer3 = new FrameBuffer().init(width, height);
            vignetteFilter.onInit();
            frameBuffer3.bind();
            vignetteFilter.setSize(width, height);
            vignetteFilter.onDraw(lookupTexture);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int vignetteTexture = frameBuffer3.textureId;
            FrameBuffer frameBuffer4 = new FrameBuffer().init(width, height);
            toneFilter.onInit();
            frameBuffer4.bind();
            toneFilter.setSize(width, height);
            toneFilter.onDraw(vignetteTexture);
            // The tone pass is still bound to frameBuffer4, so this reads the fully filtered
            // image.
            IntBuffer allocate = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocate);
            int[] array = allocate.array();
            // The pixels are read: the photo's texture, the four framebuffers and the programs go.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteTextures(1, new int[]{createTexture}, 0);
            frameBuffer.release();
            frameBuffer2.release();
            frameBuffer3.release();
            frameBuffer4.release();
            skinSmoothFilter.onDestroy();
            lookupFilter.onDestroy();
            vignetteFilter.onDestroy();
            toneFilter.onDestroy();

            // A read-back whose first, middle and last pixels are all zero counts as a failed
            // render and goes to the downscale path below.
            if (!(array[0] == 0 && array[array.length - 1] == 0 && array[array.length / 2] == 0)) {
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                createBitmap.copyPixelsFromBuffer(IntBuffer.wrap(array));
                try {
                    if (activity == null) {
                        return;
                    }
                    photoFile = activity.saveSettings.createFile(ImageFileUtil.newFileName());
                } catch (IOException ex3) {
                    return;
                } catch (Exception ex4) {
                    return;
                }
                ImageSaveCallback saveCallback = new GLRenderSaveCallback(GLRender.this);
                ImageSaver.save(createBitmap, photoFile.getAbsolutePath(), saveCallback);
                addToGallery(photoFile);
                // Thumbnail at 1/16 size, using integer division. Example: 3264x2448 gives
                // 204x153.
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(createBitmap, Math.round(createBitmap.getWidth() / 16), Math.round(createBitmap.getHeight() / 16), true);
                // Third-party callers get the full-size bitmap, because saveImage may write it to
                // their output Uri. Otherwise only the thumbnail goes to the activity.
                if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("deal_with_third_party_camera_photo", false)) {
                    saveImage(photoFile.getAbsolutePath(), createBitmap);
                } else {
                    saveImage(photoFile.getAbsolutePath(), createScaledBitmap);
                }

                if (activity != null) {
                    activity.setGalleryPulse(false);
                } else {
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("close_gallery_animation"));
                }
                return;
            }

            // The filtered readback came out empty: scale the photo to a supported picture size and process it again
            double longSide;
            double shortSide;
            if (width - height > 0) {
                longSide = width;
                shortSide = height;
            } else {
                longSide = height;
                shortSide = width;
            }
            double ratio2 = longSide / shortSide;
            CameraController.CameraParameters parameters = cameraHolder.getParameters();
            if (parameters == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_take_picture)).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            List<Camera.Size> pictureSizes = parameters.pictureSizes;
            List<Camera.Size> arrayList = new ArrayList<Camera.Size>();
            for (Camera.Size next : pictureSizes) {
                // Keeps picture sizes within 0.05 of the photo's aspect ratio. Example: 4000x3000
                // has ratio 1.333, so 3264x2448 (1.333) qualifies and 1920x1080 (1.778) does not.
                if (Math.abs(((double) next.width) / ((double) next.height) - ratio2) < 0.05d) {
                    arrayList.add(next);
                }
            }
            Camera.Size a2 = CameraController.chooseBestSize(arrayList);
            CameraController.IntPair e;
            if (a2 != null) {
                e = new CameraController.IntPair(a2.width, a2.height);
            } else {
                // With no size of matching ratio, the first supported picture size is used.
                e = new CameraController.IntPair(pictureSizes.get(0).width, pictureSizes.get(0).height);
            }
            float shortSideF = (float) shortSide;
            // The scale maps the photo's short side to the chosen size's short side. Example:
            // 2448/3000 = 0.816. A scale of about 1 means the photo already has that size, so the
            // screen width is used instead (1080/3000 = 0.36). A scale above 1 would enlarge the
            // photo, so the capture fails with a toast.
            float scale = Math.min(e.first, e.second) / shortSideF;
            if (Math.abs(scale - 1.0f) < 0.01f) {
                if (activity != null) {
                    scale = ((float) ScreenUtil.getScreenWidth()) / shortSideF;
                }
            } else if (scale > 1.0f) {
                if (activity != null) {
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_take_picture)).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Retries with the scaled bitmap. data and file are null because the bitmap is already
            // decoded and rotated.
            processCapturedPhoto(null, Bitmap.createBitmap(bitmap2, 0, 0, width, height, matrix, true), null);
        } catch (OutOfMemoryError ex1) {
        }
    }

    /**
     * Builds a photo from the current frameBuffer contents. Must run on the GL thread after a
     * frame has been drawn, which queueRunnable ensures. The read-back is clipped for square
     * capture, rotated by the JPEG rotation and scaled to the picture size. It is then flipped
     * upright and given the same edits as other captures, saved, and sent on as a 1/16 thumbnail.
     */
    public final void savePreviewSnapshot() {
        try {
            Bitmap flipBitmap;
            try {
                if (activity != null) {
                    activity.setGalleryPulse(true);
                }
                Bitmap readSnapshot;
                if (CameraMainActivity.squareCapture && !CameraApplication.isLegacyDevice) {
                    frameBuffer.bind();
                    IntBuffer allocate = IntBuffer.allocate(frameWidth * frameHeight);
                    GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocate);
                    Bitmap createBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);

                    createBitmap.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // Square capture keeps a frameWidth-sized square starting at row frameHeight -
                    // frameWidth of the read-back. Example: 1080x1920 keeps rows 840 to 1919.
                    readSnapshot = ImageUtils.clip(createBitmap, 0, frameHeight - frameWidth, frameWidth, frameWidth);
                } else {
                    frameBuffer.bind();
                    IntBuffer allocate = IntBuffer.allocate(frameWidth * frameHeight);
                    GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocate);
                    Bitmap createBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);

                    createBitmap.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    readSnapshot = createBitmap;
                }
                if (readSnapshot == null) {
                    return;
                }

                flipBitmap = rotateBitmap(cameraHolder.getJpegRotation(), readSnapshot);
                try {
                    // Scales to the camera picture size: a pictureHeight square for square
                    // capture, pictureHeight by pictureWidth at overlay orientation 0 or 180, and
                    // the swapped pair at 90 or 270. An OutOfMemoryError here is logged and the
                    // unscaled bitmap is kept.
                    if (CameraMainActivity.squareCapture && !CameraApplication.isLegacyDevice) {
                        int shortSide = CameraController.pictureHeight;
                        flipBitmap = Bitmap.createScaledBitmap(flipBitmap, shortSide, shortSide, true);
                    } else {
                        int i = activity.cameraOverlay.orientation;
                        if (i != 0 && i != 180) {
                            if (i == 90 || i == 270) {
                                flipBitmap = Bitmap.createScaledBitmap(flipBitmap, CameraController.pictureWidth, CameraController.pictureHeight, true);
                            }
                        } else {
                            flipBitmap = Bitmap.createScaledBitmap(flipBitmap, CameraController.pictureHeight, CameraController.pictureWidth, true);
                        }
                    }
                } catch (OutOfMemoryError error) {
                    LogAnalytic.onEvent(CameraApplication.getInstance(), "take_effect_bitmap_error");
                }
            } catch (Exception e) {
                return;
            }

            try {
                if (activity == null) {
                    return;
                }
                photoFile = activity.saveSettings.createFile(ImageFileUtil.newFileName());
            } catch (IOException e) {
                return;
            } catch (Exception e2) {
                return;
            }

            try {
                ImageSaveCallback saveCallback = new GLRenderSaveCallback(GLRender.this);

                Matrix matrix = new Matrix();
                matrix.postScale(1.0f, -1.0f);
                // Flips vertically, because the read-back rows start at the bottom.
                Bitmap photo = Bitmap.createBitmap(flipBitmap, 0, 0, flipBitmap.getWidth(), flipBitmap.getHeight(), matrix, true);
                SharedPreferences defaultSharedPreferences;
                if (activity != null) {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                } else {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                }
                boolean mirror = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
                String dateSetting = defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                String timeSetting = defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                boolean stamp = !(dateSetting.equals("preference_stamp_dateformat_none") && timeSetting.equals("preference_stamp_timeformat_none"));
                if (frontCamera && !mirror) {
                    photo = decodeAndMirror(null, photo, null);
                }
                if (activity != null && activity.isImageStickerOpen()) {
                    photo = applyStickers(null, photo, null);
                }
                if (stamp) {
                    photo = addDateTimeStamp(null, photo, null, new Date());
                }
                if (defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false)
                        && defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                    photo = addWatermark(null, photo, null, stamp);
                }

                ImageSaver.save(photo, photoFile.getAbsolutePath(), saveCallback);
                addToGallery(photoFile);
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() / 16), Math.round(photo.getHeight() / 16), true);
                saveImage(photoFile.getAbsolutePath(), createScaledBitmap);

                if (activity != null) {
                    activity.setGalleryPulse(false);
                } else {
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("close_gallery_animation"));
                }
            } catch (Exception e) {
                return;
            }
        } catch (OutOfMemoryError ignored) {
        }
    }

    /**
     * Drops the references to the activity, context, program, recorders, filters and callback, and
     * cancels the pending black-photo check. Later callbacks that test for a null activity then
     * skip their UI and save work.
     */
    public final void release() {
        if (activity != null) {
            activity = null;
        }
        if (context != null) {
            context = null;
        }
        if (renderProgram != null) {
            renderProgram = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception e) {
            }
            mediaRecorder = null;
        }
        if (videoSession != null) {
            videoSession = null;
        }
        if (recordingSession != null) {
            recordingSession = null;
        }
        if (hdrProcessor != null) {
            hdrProcessor = null;
        }
        if (outputFilter != null) {
            outputFilter = null;
        }
        if (videoSaveCallback != null) {
            videoSaveCallback = null;
        }
        if (handler != null && blackCheckTask != null) {
            handler.removeCallbacks(blackCheckTask);
        }
    }

    /**
     * Draws the on-screen stickers onto a copy of the photo and returns it. Decodes and
     * EXIF-rotates the JPEG first when no bitmap is given. Without a bitmap or an activity, it
     * returns the input unchanged.
     */
    final Bitmap applyStickers(byte[] origin, Bitmap bitmap, File file) {
        if (bitmap == null) {
            bitmap = decodeBitmap(origin, true);
            if (bitmap == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_sticker_image)).show();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (bitmap != null) {
                bitmap = applyExifOrientation(bitmap, origin, file);
            }
        }

        if (bitmap != null && activity != null) {
            int orientation = activity.cameraOverlay.orientation;

            // A landscape bitmap at overlay orientation 0 is turned upright first, so sticker
            // positions taken from the portrait screen line up.
            if (orientation == 0 && bitmap.getWidth() > bitmap.getHeight()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
            LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
            int stickerViewHeight = stickerView.getHeight();
            int stickerViewWidth = stickerView.getWidth();
            // For each sticker, its on-screen matrix is rotated about the sticker's center to
            // match the overlay orientation, scaled from screen pixels to bitmap pixels and moved
            // by left and top, then drawn. The same steps are then undone in reverse order,
            // leaving the matrix as the StickerView uses it.
            for (Integer id : bank.keySet()) {
                StickerItem stickerItem = bank.get(id);
                RectF rectF = stickerItem.bounds;
                float rectLeft = rectF.left;
                float rectRight = rectF.right;
                float rectTop = rectF.top;
                float rectBottom = rectF.bottom;
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();
                float bitmapScaleFactor;
                float top;
                float left;
                if (orientation == 0) {
                    // The screen-to-bitmap scale uses the bitmap side that lies along the screen
                    // width. Example: orientation 0 with a 3000-pixel-wide bitmap on a 1080-pixel
                    // screen gives 2.78.
                    bitmapScaleFactor = ((float) bitmap.getWidth()) / ((float) displayMetrics.widthPixels);
                    left = 0.0f;
                    top = 0.0f;
                } else if (orientation == 90) {
                    bitmapScaleFactor = ((float) bitmap.getHeight()) / ((float) displayMetrics.widthPixels);
                    stickerItem.matrix.postRotate(90.0f, centerX, centerY);
                    top = (rectLeft - rectTop) * bitmapScaleFactor;
                    left = ((((float) stickerViewHeight) - rectBottom) - rectLeft) * bitmapScaleFactor;
                } else if (orientation == 180) {
                    bitmapScaleFactor = ((float) bitmap.getWidth()) / ((float) displayMetrics.widthPixels);
                    left = ((((float) stickerViewWidth) - rectRight) - rectLeft) * bitmapScaleFactor;
                    stickerItem.matrix.postRotate(180.0f, centerX, centerY);
                    top = ((((float) stickerViewHeight) - rectBottom) - rectTop) * bitmapScaleFactor;
                } else if (orientation == 270) {
                    bitmapScaleFactor = ((float) bitmap.getHeight()) / ((float) displayMetrics.widthPixels);
                    stickerItem.matrix.postRotate(-90.0f, centerX, centerY);
                    top = ((((float) stickerViewWidth) - rectRight) - rectTop) * bitmapScaleFactor;
                    left = (rectTop - rectLeft) * bitmapScaleFactor;
                } else {
                    left = 0.0f;
                    top = 0.0f;
                    bitmapScaleFactor = 1.0f;
                }

                stickerItem.matrix.postScale(bitmapScaleFactor, bitmapScaleFactor);
                stickerItem.matrix.postTranslate(left, top);
                canvas.drawBitmap(stickerItem.bitmap, stickerItem.matrix, null);
                stickerItem.matrix.postTranslate(-left, -top);
                stickerItem.matrix.postScale(1.0f / bitmapScaleFactor, 1.0f / bitmapScaleFactor);
                if (orientation != 0) {
                    if (orientation == 90) {
                        stickerItem.matrix.postRotate(-90.0f, centerX, centerY);
                    } else if (orientation == 180) {
                        stickerItem.matrix.postRotate(-180.0f, centerX, centerY);
                    } else if (orientation == 270) {
                        stickerItem.matrix.postRotate(90.0f, centerX, centerY);
                    }
                }
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * Draws the chosen date and time in the bottom-right corner of the bitmap in place. Decodes
     * and EXIF-rotates the JPEG first when no bitmap is given, so a passed-in bitmap must be
     * mutable. Returns null when decoding fails.
     */
    final Bitmap addDateTimeStamp(byte[] origin, Bitmap bitmap, File file, Date date) {
        SharedPreferences defaultSharedPreferences;
        if (activity != null) {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        } else {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        }
        Alignment alignment = Alignment.ALIGNMENT_BOTTOM;
        if (bitmap == null) {
            bitmap = decodeBitmap(origin, true);
            if (bitmap == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_stamp)).show();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (bitmap != null) {
                bitmap = applyExifOrientation(bitmap, origin, file);
            }
        }
        if (bitmap != null) {
            String dateSetting = defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
            String timeSetting = defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(-1426063361);
            // Sizes scale with the short side divided by 288. Example: 1080x1920 gives min 3.75,
            // text size 45 and margin i2 30, so the text is right-aligned at x 1050 with its
            // baseline at y 1890.
            float min = ((float) (width < height ? width : height)) / 288.0f;
            paint.setTextSize((float) ((int) ((min * 12.0f) + 0.5f)));
            int i2 = (int) ((min * 8.0f) + 0.5f);
            int i3 = height - i2;
            paint.setTextAlign(Paint.Align.RIGHT);
            String dateFormat = "";
            // Known settings use fixed patterns; any other value falls back to the locale's
            // default date or time format.
            if (!dateSetting.equals("preference_stamp_dateformat_none")) {
                switch (dateSetting) {
                    case "preference_stamp_dateformat_yyyymmdd":
                        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
                        break;
                    case "preference_stamp_dateformat_ddmmyyyy":
                        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
                        break;
                    case "preference_stamp_dateformat_mmddyyyy":
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date);
                        break;
                    default:
                        dateFormat = DateFormat.getDateInstance().format(date);
                        break;
                }
            }
            String timeFormat = "";

            if (!timeSetting.equals("preference_stamp_timeformat_none")) {
                switch (timeSetting) {
                    case "preference_stamp_timeformat_12hour":
                        timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(date);
                        break;
                    case "preference_stamp_timeformat_24hour":
                        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
                        break;
                    default:
                        timeFormat = DateFormat.getTimeInstance().format(date);
                        break;
                }
            }

            // Date and time are joined by one space; if only one is set, it appears alone.
            if (dateFormat.length() > 0 || timeFormat.length() > 0) {
                String stampText = "";
                if (dateFormat.length() > 0) {
                    stampText = stampText + dateFormat;
                }
                if (timeFormat.length() > 0) {
                    if (stampText.length() > 0) {
                        stampText = stampText + " ";
                    }
                    stampText = stampText + timeFormat;
                }
                int i4 = width - i2;

                float scaleFactor;
                if (activity != null) {
                    scaleFactor = activity.getResources().getDisplayMetrics().density;
                } else {
                    scaleFactor = CameraApplication.getInstance().getResources().getDisplayMetrics().density;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setAlpha(64);
                paint.getTextBounds(stampText, 0, stampText.length(), textBounds);
                // i6 is 2 dp of padding in pixels, for example 6 at density 3. With right
                // alignment the measured width is subtracted, so textBounds spans the text ending
                // at x i4.
                int i6 = (int) ((scaleFactor * 2.0f) + 0.5f);
                if (paint.getTextAlign() == Paint.Align.RIGHT || paint.getTextAlign() == Paint.Align.CENTER) {
                    float measureText = paint.measureText(stampText);
                    if (paint.getTextAlign() == Paint.Align.CENTER) {
                        measureText /= 2.0f;
                    }
                    Rect rect = textBounds;
                    rect.left = (int) (((float) rect.left) - measureText);
                    Rect rect2 = textBounds;
                    rect2.right = (int) (((float) rect2.right) - measureText);
                }
                textBounds.left += i4 - i6;
                textBounds.right += i4 + i6;
                int textOffset = (-textBounds.top) + i6 - 1;
                int textY = i3;
                if (alignment == Alignment.ALIGNMENT_TOP) {
                    int height2 = (textBounds.bottom - textBounds.top) + (i6 * 2);
                    textBounds.top = i3 - 1;
                    textBounds.bottom = textBounds.top + height2;
                    textY += textOffset;
                } else if (alignment == Alignment.ALIGNMENT_CENTRE) {
                    int height2 = (textBounds.bottom - textBounds.top) + (i6 * 2);
                    textBounds.top = (int) (((i3 - 1) + ((textBounds.top + i3) - i6)) * 0.5);
                    textBounds.bottom = textBounds.top + height2;
                    textY += (int) (textOffset * 0.5);
                } else {
                    // alignment is set to ALIGNMENT_BOTTOM at the top of this method, so this
                    // branch places the box around the baseline i3.
                    textBounds.top += i3 - i6;
                    textBounds.bottom += i6 + i3;
                }
                paint.setColor(-1426063361);
                canvas.drawText(stampText, i4, textY, paint);
            }
        }
        return bitmap;
    }

    /**
     * Draws a randomly chosen icon in the bottom-right corner of a new ARGB_8888 copy of the
     * photo. Decodes and EXIF-rotates the JPEG first when no bitmap is given. Returns null when
     * decoding fails.
     */
    final Bitmap addWatermark(byte[] origin, Bitmap bitmap, File file, boolean dateStamped) {
        if (bitmap == null) {
            bitmap = decodeBitmap(origin, true);
            if (bitmap == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_add_watermark)).show();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (bitmap != null) {
                bitmap = applyExifOrientation(bitmap, origin, file);
            }
        }
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Example: a 1080-pixel short side gives min 3.75, i4 45 and i6 30, so the icon is
            // 135x135 and sits 30 pixels from the right edge.
            float min = ((float) (width < height ? width : height)) / 288.0f;
            int i4 = (int) ((min * 12.0f) + 0.5f);
            int i6 = (int) ((min * 8.0f) + 0.5f);
            Bitmap decodeResource = BitmapFactory.decodeResource(CameraApplication.getInstance().getResources(), stampIcons[random.nextInt(stampIcons.length)]);
            decodeResource = Bitmap.createScaledBitmap(decodeResource, i4 * 3, i4 * 3, true);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            boolean locationWatermark = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_location_watermark", false);
            RectF rectF;
            // The height depends on what else is in the corner. With both the date stamp and the
            // location watermark, the icon is lifted by 2*i4 plus 14 dp. With one of them, it is
            // lifted by i4 plus 12 dp. With neither, it sits on the bottom edge, 10 dp from the
            // right.
            if (dateStamped && locationWatermark) {
                rectF = new RectF((float) ((canvas.getWidth() - decodeResource.getWidth()) - i6), (float) ((canvas.getHeight() - decodeResource.getHeight()) - (i4 * 2)) - ConvertUtils.dp2px(14.0f), (float) (canvas.getWidth() - i6), (float) (canvas.getHeight() - (i4 * 2)) - ConvertUtils.dp2px(14.0f));
                canvas.drawBitmap(decodeResource, null, rectF, null);
            } else if (dateStamped || locationWatermark) {
                rectF = new RectF((float) ((canvas.getWidth() - decodeResource.getWidth()) - i6), (float) ((canvas.getHeight() - decodeResource.getHeight()) - i4) - ConvertUtils.dp2px(12.0f), (float) (canvas.getWidth() - i6), (float) (canvas.getHeight() - i4) - ConvertUtils.dp2px(12.0f));
                canvas.drawBitmap(decodeResource, null, rectF, null);
            } else {
                rectF = new RectF((float) ((canvas.getWidth() - decodeResource.getWidth()) - ConvertUtils.dp2px(10.0f)), (float) (canvas.getHeight() - decodeResource.getHeight()), (float) (canvas.getWidth() - ConvertUtils.dp2px(10.0f)), (float) canvas.getHeight());
                canvas.drawBitmap(decodeResource, null, rectF, null);
            }
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * Must run after onSurfaceChanged, because readSnapshot copies a frameWidth by frameHeight
     * read-back into this bitmap. On OutOfMemoryError it retries with the smaller ARGB_4444
     * format.
     */
    public final void createSnapshotBuffer() {
        try {
            this.snapshotBitmap = Bitmap.createBitmap(this.frameWidth, this.frameHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            this.snapshotBitmap = Bitmap.createBitmap(this.frameWidth, this.frameHeight, Bitmap.Config.ARGB_4444);
        }
    }

    /**
     * Reads frameBuffer into the shared snapshotBitmap and returns that same bitmap, so each call
     * overwrites the last. Needs the GL thread and createSnapshotBuffer; rows come back bottom
     * first, which flipBitmap corrects.
     */
    public final Bitmap readSnapshot() {
        frameBuffer.bind();
        IntBuffer allocate = IntBuffer.allocate(frameWidth * frameHeight);
        GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocate);
        snapshotBitmap.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return snapshotBitmap;
    }

    /**
     * Returns a vertically flipped copy using the shared flipMatrix.
     */
    public final Bitmap flipBitmap(Bitmap source) {
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flipMatrix, true);
    }

    /**
     * Runs the runnable on the GL thread at the end of the next onDrawFrame, after frameBuffer
     * holds that frame.
     */
    public final void queueRunnable(Runnable runnable) {
        RenderCommand renderCommand = commandPool.obtain();
        renderCommand.type = 6;
        renderCommand.payload = runnable;
        renderCommand.extra = null;
        synchronized (deferredQueue) {
            deferredQueue.add(renderCommand);
        }
    }

    /**
     * Vertical placement of the date stamp box in addDateTimeStamp.
     */
    public enum Alignment {
        ALIGNMENT_TOP,
        ALIGNMENT_CENTRE,
        ALIGNMENT_BOTTOM
    }

    /**
     * Decodes one JPEG on its own thread. An OutOfMemoryError leaves decodedBitmap null, which
     * decodeBurstFrames treats as a failed burst.
     */
    static final class DecodeThread extends Thread {
        final byte[] sourceBytes;
        final BitmapFactory.Options decodeOptions;
        Bitmap decodedBitmap;

        DecodeThread(BitmapFactory.Options options, byte[] bArr) {
            this.decodeOptions = options;
            this.sourceBytes = bArr;
        }

        @Override
        public final void run() {
            try {
                this.decodedBitmap = BitmapFactory.decodeByteArray(this.sourceBytes, 0, this.sourceBytes.length, this.decodeOptions);
            } catch (OutOfMemoryError ignored) {
            }
        }
    }

    /**
     * Connects to the media scanner on construction, scans the one file once connected, and
     * disconnects when the scan completes.
     */
    public static final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        private Context context;
        private MediaScannerConnection scanner;
        private String filePath;

        public MediaScanNotifier(Context context, String file) {
            this.context = context;
            this.filePath = file;
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            this.scanner.scanFile(filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * Implemented in the constructor and set as cameraHolder.pictureListener.
     */
    public interface PhotoCallback {
        void onSnapshotRequested();

        void onPhotoData(byte[] bArr);
    }

    /**
     * Receives the JPEG frames of a burst; the constructor sets it as cameraHolder.burstListener.
     */
    public interface FramesCallback {
        void onFrames(List<byte[]> list);
    }

    /**
     * Pooled queue entry. type selects the handler in drainQueue, and payload and extra hold its
     * arguments until the command is recycled.
     */
    static final class RenderCommand {
        int type;
        Object payload;
        Object extra;

        RenderCommand() {
        }
    }
}
