/*
 * Wraps the legacy android.hardware.Camera API for the main camera screen. openCamera opens a
 * camera by facing, picks picture and preview sizes from the stored quality, aspect mode, capture
 * mode and device memory, then applies scene, colour, white balance, ISO and focus settings and
 * copies the capability snapshot into the activity's preview controller. Preview frames reach
 * GLRender through a buffered preview callback that copies them into two FrameBuffers used in
 * turn, with a PreviewLoop thread on this object's monitor flipping the buffers. A capture goes
 * prepareBurst, an optional autofocus, takePhotoAfterFocus and takePicture, which returns JPEG
 * bytes, gathers an exposure-bracketed burst or requests a rendered snapshot. The expected
 * lifecycle is openCamera, startPreview, stopPreview, release, as restart shows.
 */
package com.camera.function.main.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bestselfie.sticker.R;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.preview.FrameBuffer;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.CameraMainActivity$139;
import com.camera.function.main.ui.CameraMainActivity$141;
import com.camera.function.main.ui.CameraSettingsFragment;
import com.camera.function.main.ui.ReapplyFilterTask;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * openCamera registers this instance as the buffered preview callback. onFrameAvailable only
 * forwards a render request, while the byte frames go through onPreviewFrame.
 */
public final class CameraController implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    /**
     * Mirrors zoomIndex after each adjustZoom step that changes the index. setZoomIndex leaves it
     * as it is.
     */
    public int zoomValue;                  
    /**
     * Zoom position as a fraction of the driver's maximum zoom. adjustZoom clamps it to 0..1, and
     * release and restart reset it to 0.
     */
    public double zoomLevel = 0.0;        
    /**
     * Driver zoom index last written by adjustZoom, computed as (int)(zoomLevel * maxZoom).
     */
    public int zoomIndex = 0;              
    /**
     * Receives the reordered bracketed JPEGs once a burst completes inside the JPEG callback of
     * takePicture.
     */
    public GLRender.FramesCallback burstListener; 
    public CameraMainActivity mainActivity;
    /**
     * Static, so the last picture size chosen by openCamera is shared across all instances and can
     * be read without a controller reference.
     */
    public static int pictureHeight;          
    public static int pictureWidth;          

    /**
     * Gets JPEG bytes for a single capture, or a snapshot request in the tilt, video page and
     * night paths of takePicture.
     */
    public GLRender.PhotoCallback pictureListener;

    /**
     * Boxed flag. While it is false, startPreview calls notifyPreviewSize on every start.
     */
    public Boolean previewReady = false;     
    /**
     * Copied from the activity by prepareBurst. Inside the JPEG callback it decides whether a shot
     * joins a burst or goes straight to pictureListener.
     */
    public boolean burstMode;                
    /**
     * Set once openCamera has written its parameters, and cleared by release.
     */
    public boolean isStarted = false;      

    /**
     * Index passed to Camera.open, found by findCameraId from the requested facing. It falls back
     * to 0.
     */
    private int cameraId = 0;        
    /**
     * Sensor orientation minus display rotation, computed in openCamera. This class only stores
     * it.
     */
    public int displayOrientation;           
    /**
     * Shared CameraInfo filled in openCamera. The orientation listener later reads its sensor
     * orientation.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo(); 
    /**
     * stopped and frameReady are read and written only while this object's monitor is held.
     * onPreviewFrame sets frameReady and notifies, PreviewLoop clears it, and stopPreview sets
     * stopped to end the loop.
     */
    private boolean stopped;                
    private boolean frameReady;             
    /**
     * The single callback buffer queued with the driver. With setPreviewCallbackWithBuffer a frame
     * is delivered only while a buffer is queued, so onPreviewFrame hands it back after each copy.
     */
    private byte[] previewBuffer;        
    /**
     * Either 0 or 1. It names the FrameBuffer the next preview frame is copied into, and
     * PreviewLoop flips it as 1 - bufferIndex.
     */
    private int bufferIndex;               
    /**
     * Number of shots the current burst needs, set to burstExposures.size() by prepareBurst.
     */
    private int burstCount;          
    /**
     * Exposure compensation per burst shot. Index 0 is the starting value, then come the darker
     * steps and then the brighter ones.
     */
    private List<Integer> burstExposures; 
    /**
     * JPEGs gathered so far in the current burst. Cleared when prepareBurst starts a burst and
     * again after the burst is delivered.
     */
    private final List<byte[]> burstImages = new ArrayList<>(); 
    /**
     * With 3, prepareBurst uses 3 / 2 = 1 step on each side of the current exposure, which gives
     * three shots.
     */
    private int burstFrames = 3;       

    /**
     * Chosen preview size, set by openCamera through chooseSize. It keeps its previous value when
     * no branch picks one.
     */
    private Camera.Size previewSize;   

    private Camera.Size pictureSize;                   
    /**
     * Sensor orientation combined with the rounded device orientation by the orientation listener.
     * prepareBurst passes it to Parameters.setRotation before a capture. It is 90 until the
     * listener first fires.
     */
    public int rotation = 90;            
    public Camera camera;                   
    private Camera.Parameters cameraParams;       
    public GLRender glRender;                     
    public CameraPreviewController.RenderRequestListener renderer; 

    /**
     * Device orientation rounded to 0, 90, 180 or 270 by the orientation listener. getJpegRotation
     * remaps it.
     */
    private int jpegRotation;            
    /**
     * Must be set before startPreview, which attaches it as the preview target, and before
     * updateFrame latches frames from it.
     */
    public SurfaceTexture surfaceTexture;      

    /**
     * Two buffers used in turn, so a new frame is copied into one while the one last handed to
     * glRender is not overwritten until the following frame.
     */
    private FrameBuffer[] frameBuffers;
    /**
     * Read only by prepareBurst, as the exposure spread in EV split across the steps on each side.
     * A value of 2.0 with one step per side gives a 2 EV step.
     */
    private double maxZoomRatio = 2.0;        
    /**
     * Name of the driver parameter that setIso writes the ISO under. It is null when none of the
     * probed names exists.
     */
    private String isoKey; 
    /**
     * Taken from the activity at construction. The snapshot path in takePicture asks it to render.
     */
    public GLRootView glView;                      

    /**
     * Defaults of 640x480 until openCamera copies the chosen preview size here. notifyPreviewSize
     * reports these two values.
     */
    private int previewHeight = 480;
    private int previewWidth = 640;

    /**
     * Told the preview size by notifyPreviewSize, with height first and then width.
     */
    public CameraPreviewController.SizeChangeListener previewSizeListener;
    /**
     * Thread running the current PreviewLoop. stopPreview drops the reference without joining the
     * thread.
     */
    private Thread loopThread;
    /**
     * Listener created anew by each openCamera. It is disabled there before replacement and again
     * by release.
     */
    private OrientationEventListener orientationListener;

    /**
     * 相机控制实例
     * @param activity 相机主界面实例
     */
    public CameraController(CameraMainActivity activity) {
        mainActivity = activity;
        bufferIndex = 0;

        // Both FrameBuffers start without data. openCamera allocates them once the preview size is
        // known, and onPreviewFrame skips a buffer whose data is still null.
        frameBuffers = new FrameBuffer[2];
        frameBuffers[0] = new FrameBuffer();
        frameBuffers[1] = new FrameBuffer();
        // glView is read once here, so the activity's glRootView must exist before this controller
        // is built.
        glView = activity.glRootView;
    }

    /**
     * Latches the newest camera frame into the texture, fills transformMatrix with its texture
     * transform and returns the frame timestamp in nanoseconds. It returns 1 when any step throws.
     * As with any SurfaceTexture, updateTexImage has to run on the thread whose GL context owns
     * the texture.
     */
    public final long updateFrame(float[] transformMatrix) {
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            long timestamp = surfaceTexture.getTimestamp();
            return timestamp;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Scans camera ids from 0 upward and returns the first one whose facing matches. When none
     * matches or the query throws it returns 0, so a device without a front camera opens camera 0.
     */
    private static int findCameraId(int mCameraFacing) {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int id = 0; id < cameraCount; id++) {
                Camera.getCameraInfo(id, cameraInfo);
                if (cameraInfo.facing == mCameraFacing)
                    return id;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 初始化并打开摄像头
     * @param useFrontCamera
     */
    public final void openCamera(boolean useFrontCamera) {
        // Holds this object's monitor for the whole setup, so the other synchronized methods here,
        // including onPreviewFrame, wait until it finishes.
        synchronized (this) {
            // Returns at once while the activity's preview controller marks the camera blocked.
            if (mainActivity != null && mainActivity.glController.isCameraBlocked)
                return;
            int mCameraFacing = useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraId = findCameraId(mCameraFacing);

            // Open the camera of the specified cameraId
            try {
                // An open failure is only logged, with SDK level, maker, model and message. The
                // configuration below runs only when camera is non-null.
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                LogAnalytic.onEvent(CameraApplication.getInstance(), "camera_startup_failure_para", android.os.Build.VERSION.SDK_INT + "," + android.os.Build.MANUFACTURER
                        + android.os.Build.MODEL + "," + e.getMessage());
            }
            try {
                // Fills the shared cameraInfo that the orientation listener reads later. A failure
                // is ignored.
                Camera.getCameraInfo(cameraId, cameraInfo);
            } catch (RuntimeException e) {
            }

            if (camera != null) {
                try {
                    // When camera 0 reports sensor orientation 270, or camera 1 reports 90, the
                    // display orientation is set to 0 and the matching reversed flag is raised on
                    // CameraApplication.
                    if (cameraId == 0 && cameraInfo.orientation == 270) {
                        camera.setDisplayOrientation(0);
                        CameraApplication.rearCameraReversed = true;
                    } else if (cameraId == 1 && cameraInfo.orientation == 90) {
                        camera.setDisplayOrientation(0);
                        CameraApplication.frontCameraReversed = true;
                    }
                } catch (Exception e) {
                }

                try {
                    // Frames are delivered only while a buffer is queued. The buffer is added
                    // after the sizes are known, further down.
                    camera.setPreviewCallbackWithBuffer(this);
                    //设置拍照后摄像头方向
                    int calculatedOrientation;
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    WindowManager windowManager = ((WindowManager) CameraApplication.getInstance().getSystemService(CameraApplication.getInstance().WINDOW_SERVICE));
                    int displayRotation = windowManager.getDefaultDisplay().getRotation();
                    int degrees = 0;
                    switch (displayRotation) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                        default:
                            degrees = 0;
                            break;
                    }

                    // Sensor orientation minus display rotation, kept in 0..359 by adding 360. For
                    // example, a sensor at 90 with the display at ROTATION_270 gives (90 - 270 +
                    // 360) % 360 = 180.
                    calculatedOrientation = (info.orientation - degrees + 360) % 360;
                    displayOrientation = calculatedOrientation;
                    Context context = CameraApplication.getInstance();
                    // A new listener replaces the previous one on every open.
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    orientationListener = new OrientationEventListener(context) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            // An orientation of -1 means the device lies flat, and it is ignored,
                            // so rotation and jpegRotation keep their last values.
                            if (orientation != -1) {
                                final int DEGREE_STEP = 90;

                                // Rounds to the nearest multiple of 90. For example, 100 becomes
                                // (100 + 45) / 90 * 90 = 90, and 350 becomes 360, which the % 360
                                // below turns into 0 for jpegRotation.
                                orientation = (orientation + DEGREE_STEP / 2) / DEGREE_STEP * DEGREE_STEP;

                                int baseDegree = cameraInfo.orientation;
                                int finalOrientation;
                                // Front cameras subtract the device angle and rear cameras add it.
                                // For example, sensor 270 with device 90 gives (270 - 90 + 360) %
                                // 360 = 180 on the front branch, and sensor 90 with device 90
                                // gives 180 on the rear branch. Without glRender the rear formula
                                // is used.
                                if (glRender != null) {
                                    if (glRender.frontCamera) {
                                        finalOrientation = (baseDegree - orientation + 360) % 360;
                                    } else {
                                        finalOrientation = (baseDegree + orientation) % 360;
                                    }
                                } else {
                                    finalOrientation = (baseDegree + orientation) % 360;
                                }
                                if (finalOrientation != rotation) {
                                    rotation = finalOrientation;
                                }

                                orientation = orientation % 360;
                                if (orientation != jpegRotation) {
                                    jpegRotation = orientation;
                                }
                            }
                        }
                    };
                    orientationListener.enable();

                    // Parameters are read once and changed locally. Nothing reaches the driver
                    // until the setParameters call after the buffer setup.
                    cameraParams = camera.getParameters();

                    List<Camera.Size> picSizes = cameraParams.getSupportedPictureSizes();
                    List<Camera.Size> vidSizes = cameraParams.getSupportedVideoSizes();
                    List<Camera.Size> prevSizes = cameraParams.getSupportedPreviewSizes();
                    // Publishes face detection support into a static on CameraSettingsFragment on
                    // every open.
                    if (cameraParams.getMaxNumDetectedFaces() > 0) {
                        CameraSettingsFragment.faceDetectionEnabled = true;
                    } else {
                        CameraSettingsFragment.faceDetectionEnabled = false;
                    }
                    CameraApplication.supportedVideoSizes = vidSizes;

                    //首次运行时记录是否支持4K与1440方形尺寸
                    if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("first_get_picture_size", true)) {
                        for (int i = 0; i < picSizes.size(); i++) {
                            if (picSizes.get(i).width == 3840 && picSizes.get(i).height == 2160) {
                                PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("is_support_4k_record", true).apply();
                                break;
                            }
                        }
                        for (int i = 0; i < vidSizes.size(); i++) {
                            if (vidSizes.get(i).width == 1440 && vidSizes.get(i).height == 1440) {
                                PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("is_support_preview_square_1440", true).apply();
                                break;
                            }
                        }
                        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("first_get_picture_size", false).apply();
                    }
                    // Stabilization is enabled on the local parameters only, and is written with
                    // the other settings later.
                    if (cameraParams.isVideoStabilizationSupported()) {
                        cameraParams.setVideoStabilization(true);
                    }
                    List<String> flashModes = cameraParams.getSupportedFlashModes();
                    // A null or empty flash mode list sends a local is_not_support_flash broadcast
                    // on every open.
                    if (flashModes == null || flashModes.size() == 0) {
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("is_not_support_flash"));
                    }

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                    //初始化生成照片尺寸
                    if (glRender.frontCamera) {
                        String frontCameraQuality = sp.getString("front_camera_resolution", "front_camera_quality_medium");
                        int screenWidth = ScreenUtils.getScreenWidth();
                        int screenHeight = ScreenUtils.getScreenHeight();
                        List<Camera.Size> wholeOKList = new ArrayList<>();
                        List<Camera.Size> ratio43List = new ArrayList<>();
                        List<Camera.Size> fullScreenRatioList = new ArrayList<>();
                        // Buckets use a ±0.05 aspect tolerance, checked in order: square, 4:3,
                        // then screen ratio or 16:9. A size lands in the first bucket that fits.
                        // Example: 4000x3000 (1.333) goes to ratio43List and 1920x1080 (1.778) to
                        // fullScreenRatioList.
                        for (Camera.Size size : picSizes) {
                            double ratio = (double) size.width / size.height;
                            double tolerance = 0.05;
                            if (Math.abs(ratio - 1) < tolerance) {
                                wholeOKList.add(size);
                            } else if (Math.abs(ratio - (4 / (double) 3)) < tolerance) {
                                ratio43List.add(size);
                            } else if (Math.abs(ratio - (double) screenHeight / screenWidth) < tolerance ||
                                    Math.abs(ratio - (16 / (double) 9)) < tolerance) {
                                fullScreenRatioList.add(size);
                            }
                        }
                        // Capture mode index 0 follows the activity's aspect flags, and index 2
                        // always uses 4:3. For any other index, pictureSize and previewSize keep
                        // their values from the previous open. Within a bucket, the quality
                        // preference picks which CameraSettingsFragment helper chooses the size,
                        // and an unrecognised quality leaves pictureSize unchanged.
                        if (IndicatorMode.getCurrentIndex() == 0) {
                            if (CameraMainActivity.ratioFullScreen) {
                                if (frontCameraQuality.equals("front_camera_quality_high")) {
                                    pictureSize = CameraSettingsFragment.getLargestSize(fullScreenRatioList);
                                } else if (frontCameraQuality.equals("front_camera_quality_medium")) {
                                    pictureSize = CameraSettingsFragment.getOptimalSize(fullScreenRatioList);
                                } else if (frontCameraQuality.equals("front_camera_quality_low")) {
                                    pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(fullScreenRatioList);
                                }
                                // 1.7777777910232544 is 16/9 rounded to float. chooseSize accepts
                                // preview sizes within 0.05 of it and otherwise falls back to the
                                // closest aspect.
                                previewSize = chooseSize(prevSizes, (float) 1.7777777910232544);
                            } else if (CameraMainActivity.ratio4x3) {
                                if (frontCameraQuality.equals("front_camera_quality_high")) {
                                    pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                                } else if (frontCameraQuality.equals("front_camera_quality_medium")) {
                                    pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                                } else if (frontCameraQuality.equals("front_camera_quality_low")) {
                                    pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                                }
                                previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                            } else if (CameraMainActivity.ratio1x1) {
                                // On the three listed device models, square mode takes its picture
                                // and preview sizes from the 4:3 bucket instead of the square one.
                                if ((Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8")) || (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MIX 2S")) || (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8 SE"))) {
                                    if (frontCameraQuality.equals("front_camera_quality_high")) {
                                        pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                                    } else if (frontCameraQuality.equals("front_camera_quality_medium")) {
                                        pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                                    } else if (frontCameraQuality.equals("front_camera_quality_low")) {
                                        pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                                    }
                                    previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                                } else {
                                    // Square sizes are used only when the preview controller
                                    // reports a 1x1 preview size. Otherwise square mode falls back
                                    // to 4:3 for both picture and preview.
                                    if (mainActivity.glController.hasPreviewSizeForRatio("1x1")) {
                                        if (frontCameraQuality.equals("front_camera_quality_high")) {
                                            pictureSize = CameraSettingsFragment.getLargestSize(wholeOKList);
                                        } else if (frontCameraQuality.equals("front_camera_quality_medium")) {
                                            pictureSize = CameraSettingsFragment.getOptimalSize(wholeOKList);
                                        } else if (frontCameraQuality.equals("front_camera_quality_low")) {
                                            pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(wholeOKList);
                                        }
                                        previewSize = chooseSize(prevSizes, 1.0);
                                    } else {
                                        if (frontCameraQuality.equals("front_camera_quality_high")) {
                                            pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                                        } else if (frontCameraQuality.equals("front_camera_quality_medium")) {
                                            pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                                        } else if (frontCameraQuality.equals("front_camera_quality_low")) {
                                            pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                                        }
                                        previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                                    }
                                }
                            }
                        } else if (IndicatorMode.getCurrentIndex() == 2) {
                            if (frontCameraQuality.equals("front_camera_quality_high")) {
                                pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                            } else if (frontCameraQuality.equals("front_camera_quality_medium")) {
                                pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                            } else if (frontCameraQuality.equals("front_camera_quality_low")) {
                                pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                            }
                            previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                        }
                    } else {
                        // Uses the same bucket and quality rules as the front branch, with the
                        // rear preference keys and no device-model exception in square mode.
                        String rearCameraQuality = sp.getString("rear_camera_resolution", "rear_camera_quality_medium");
                        int screenWidth = ScreenUtils.getScreenWidth();
                        int screenHeight = ScreenUtils.getScreenHeight();
                        List<Camera.Size> wholeOKList = new ArrayList<>();
                        List<Camera.Size> ratio43List = new ArrayList<>();
                        List<Camera.Size> fullScreenRatioList = new ArrayList<>();
                        for (Camera.Size size : picSizes) {
                            double ratio = (double) size.width / size.height;
                            double tolerance = 0.05;
                            if (Math.abs(ratio - 1) < tolerance) {
                                wholeOKList.add(size);
                            } else if (Math.abs(ratio - (4 / (double) 3)) < tolerance) {
                                ratio43List.add(size);
                            } else if (Math.abs(ratio - (double) screenHeight / screenWidth) < tolerance ||
                                    Math.abs(ratio - (16 / (double) 9)) < tolerance) {
                                fullScreenRatioList.add(size);
                            }
                        }
                        if (IndicatorMode.getCurrentIndex() == 0) {
                            if (CameraMainActivity.ratioFullScreen) {
                                if (rearCameraQuality.equals("rear_camera_quality_high")) {
                                    pictureSize = CameraSettingsFragment.getLargestSize(fullScreenRatioList);
                                } else if (rearCameraQuality.equals("rear_camera_quality_medium")) {
                                    pictureSize = CameraSettingsFragment.getOptimalSize(fullScreenRatioList);
                                } else if (rearCameraQuality.equals("rear_camera_quality_low")) {
                                    pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(fullScreenRatioList);
                                }
                                previewSize = chooseSize(prevSizes, (float) 1.7777777910232544);
                            } else if (CameraMainActivity.ratio4x3) {
                                if (rearCameraQuality.equals("rear_camera_quality_high")) {
                                    pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                                } else if (rearCameraQuality.equals("rear_camera_quality_medium")) {
                                    pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                                } else if (rearCameraQuality.equals("rear_camera_quality_low")) {
                                    pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                                }
                                previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                            } else if (CameraMainActivity.ratio1x1) {
                                if (mainActivity.glController.hasPreviewSizeForRatio("1x1")) {
                                    if (rearCameraQuality.equals("rear_camera_quality_high")) {
                                        pictureSize = CameraSettingsFragment.getLargestSize(wholeOKList);
                                    } else if (rearCameraQuality.equals("rear_camera_quality_medium")) {
                                        pictureSize = CameraSettingsFragment.getOptimalSize(wholeOKList);
                                    } else if (rearCameraQuality.equals("rear_camera_quality_low")) {
                                        pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(wholeOKList);
                                    }
                                    previewSize = chooseSize(prevSizes, 1.0);
                                } else {
                                    if (rearCameraQuality.equals("rear_camera_quality_high")) {
                                        pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                                    } else if (rearCameraQuality.equals("rear_camera_quality_medium")) {
                                        pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                                    } else if (rearCameraQuality.equals("rear_camera_quality_low")) {
                                        pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                                    }
                                    previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                                }
                            }
                        } else if (IndicatorMode.getCurrentIndex() == 2) {
                            if (rearCameraQuality.equals("rear_camera_quality_high")) {
                                pictureSize = CameraSettingsFragment.getLargestSize(ratio43List);
                            } else if (rearCameraQuality.equals("rear_camera_quality_medium")) {
                                pictureSize = CameraSettingsFragment.getOptimalSize(ratio43List);
                            } else if (rearCameraQuality.equals("rear_camera_quality_low")) {
                                pictureSize = CameraSettingsFragment.getSmallestAboveMinimum(ratio43List);
                            }
                            previewSize = chooseSize(prevSizes, (float) 1.3333333730697632);
                        }
                    }

                    //初始化生成视频尺寸
                    if (mainActivity.videoPageOn) {
                        int w = 640;
                        int h = 480;
                        if (glRender.frontCamera) {
                            String sq;
                            // The front default depends on memory: VGA at 1024 MB or less and HD
                            // above. A stored preference overrides either default, and unknown
                            // strings fall back to 640x480.
                            if (CameraApplication.getMemoryMb() <= 1024) {
                                sq = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("front_camera_video_size", "video_size_vga");
                            } else {
                                sq = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("front_camera_video_size", "video_size_hd");
                            }
                            if (sq != null) {
                                switch (sq) {
                                    case "video_size_fhd":
                                        w = 1920;
                                        h = 1080;
                                        break;
                                    case "video_size_1_1":
                                        w = 1440;
                                        h = 1440;
                                        break;
                                    case "video_size_hd":
                                        w = 1280;
                                        h = 720;
                                        break;
                                    case "video_size_vga":
                                        w = 640;
                                        h = 480;
                                        break;
                                    default:
                                        w = 640;
                                        h = 480;
                                        break;
                                }
                            }
                        } else {
                            String s;

                            // Rear defaults are VGA up to 1024 MB, HD up to 2048 MB and FHD above.
                            // Only the rear list accepts video_size_uhd, which is 3840x2160.
                            if (CameraApplication.getMemoryMb() <= 1024) {
                                s = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_vga");
                            } else if (CameraApplication.getMemoryMb() > 1024 && CameraApplication.getMemoryMb() <= 2048) {
                                s = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_hd");
                            } else {
                                s = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_fhd");
                            }

                            if (s != null) {
                                switch (s) {
                                    case "video_size_uhd":
                                        w = 3840;
                                        h = 2160;
                                        break;
                                    case "video_size_fhd":
                                        w = 1920;
                                        h = 1080;
                                        break;
                                    case "video_size_1_1":
                                        w = 1440;
                                        h = 1440;
                                        break;
                                    case "video_size_hd":
                                        w = 1280;
                                        h = 720;
                                        break;
                                    case "video_size_vga":
                                        w = 640;
                                        h = 480;
                                        break;
                                    default:
                                        w = 640;
                                        h = 480;
                                        break;
                                }
                            }
                        }
                        previewSize = chooseSize(prevSizes, (float) w / h);
                    }

                    // Both sizes must be non-null here. A null lookup throws, and the outer catch
                    // then skips everything below, including setParameters.
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                    pictureHeight = pictureSize.height;
                    pictureWidth = pictureSize.width;

                    cameraParams.setPreviewSize(previewWidth, previewHeight);
                    cameraParams.setPictureSize(pictureSize.width, pictureSize.height);

                    //设置预览camera的buffer大小
                    int bufPreviewSize = previewHeight * previewWidth * ImageFormat.getBitsPerPixel(cameraParams.getPreviewFormat()) / 8;
                    // The callback buffer is reused across opens while the size is unchanged. Both
                    // FrameBuffers get the same size, so the copy in onPreviewFrame fits.
                    if (previewBuffer == null || previewBuffer.length != bufPreviewSize) {
                        previewBuffer = new byte[bufPreviewSize];
                    }
                    frameBuffers[0].allocate(bufPreviewSize);
                    frameBuffers[1].allocate(bufPreviewSize);

                    // Exactly one buffer is queued, so the driver holds at most one frame until
                    // onPreviewFrame hands the buffer back.
                    camera.addCallbackBuffer(previewBuffer);
                    try {
                        // If the driver refuses these parameters, the refusal is ignored and
                        // isStarted is still set.
                        camera.setParameters(cameraParams);
                    } catch (RuntimeException e) {
                    }

                    isStarted = true;

                    if (mainActivity == null) {
                        return;
                    }
                    // From here the scene, colour, white balance, ISO, focus and face settings are
                    // applied through the activity's preview controller and its cameraManager.
                    CameraPreviewController glController = mainActivity.glController;
                    SharedPreferences prefs;
                    String scene_mode = "auto";
                    String white_balance = "auto";
                    String color_effect = "none";
                    String iso_key = "auto";

                    // zoomSupported is cleared first and set again only from a non-null capability
                    // snapshot.
                    glController.zoomSupported = false;
                    prefs = PreferenceManager.getDefaultSharedPreferences(glController.mainActivity);
                    // Stored scene, white balance, colour and ISO preferences apply only when
                    // proModeOn is set. Otherwise only the night-scene ISO can replace
                    // "auto".
                    if (glController.mainActivity.proModeOn) {
                        scene_mode = prefs.getString("preference_scene", "auto");
                        white_balance = prefs.getString("preference_white_balance", "auto");
                        color_effect = prefs.getString("preference_color", "none");
                        iso_key = prefs.getString("preference_iso", "auto");
                    } else if (PreferenceManager.getDefaultSharedPreferences(glController.mainActivity).getBoolean("preference_photo_night_scene", false)) {
                        iso_key = PreferenceManager.getDefaultSharedPreferences(glController.mainActivity).getString("preference_photo_night_scene_iso_value", "auto");
                    }
                    // The driver parameters are read again through glController.cameraManager, so
                    // they include everything written above.
                    CameraController manager = glController.cameraManager;
                    Camera.Parameters params = manager.camera.getParameters();

                    List<String> sceneModeList = params.getSupportedSceneModes();
                    // The scene mode is written only when the driver reports a current mode that
                    // differs from the pick. The supported list is then stored on the controller.
                    CameraController.ModeOption sceneOption = pickOption(sceneModeList, scene_mode, "auto");
                    if (sceneOption != null) {
                        String selectedSceneMode = params.getSceneMode();
                        if (selectedSceneMode != null && !selectedSceneMode.equals(sceneOption.selected)) {
                            params.setSceneMode(sceneOption.selected);
                            manager.camera.setParameters(params);
                        }
                    }
                    if (sceneOption != null) {
                        glController.sceneModes = sceneOption.options;
                    }

                    // Copies the capability snapshot into the preview controller. maxZoom and
                    // zoomValues are copied only when zoom is supported, so earlier values
                    // otherwise remain. hdrSupported receives the snapshot's burstSupported field.
                    CameraParameters capabilities = glController.cameraManager.getParameters();
                    if (capabilities != null) {
                        glController.zoomSupported = capabilities.zoomSupported;
                        if (glController.zoomSupported) {
                            glController.maxZoom = capabilities.maxZoom;
                            glController.zoomValues = capabilities.zoomRatios;
                        }

                        glController.flashModes = capabilities.flashModes;
                        glController.focusModes = capabilities.focusModes;
                        glController.pictureSizes = capabilities.pictureSizes;
                        glController.previewSizes = capabilities.previewSizes;
                        glController.exposureSupported = capabilities.exposureSupported;
                        glController.faceDetectionSupported = capabilities.faceDetectionSupported;
                        glController.minExposure = capabilities.minExposure;
                        glController.maxExposure = capabilities.maxExposure;
                        glController.exposureStep = capabilities.exposureStep;
                        glController.hdrSupported = capabilities.burstSupported;
                        glController.sceneCount = capabilities.sceneCount;
                        glController.colorCount = capabilities.colorCount;
                        glController.exposureLockSupported = capabilities.autoExposureLockSupported;
                    }

                    manager = glController.cameraManager;
                    params = manager.camera.getParameters();

                    List<String> colorModeList = params.getSupportedColorEffects();
                    // Unlike scene mode, a null current colour effect also triggers a write of the
                    // picked effect.
                    ModeOption colorOption = pickOption(colorModeList, color_effect, "none");
                    if (colorOption != null) {
                        String selectedColorMode = params.getColorEffect();
                        if (selectedColorMode == null || !selectedColorMode.equals(colorOption.selected)) {
                            params.setColorEffect(colorOption.selected);
                            manager.camera.setParameters(params);
                        }
                    }
                    if (colorOption != null) {
                        glController.colorEffects = colorOption.options;
                    }

                    // The white balance and ISO helpers apply the pick and return the supported
                    // list. A null result leaves the controller's list as it was.
                    ModeOption whiteBalanceOption = glController.cameraManager.setWhiteBalance(white_balance);
                    if (whiteBalanceOption != null) {
                        glController.whiteBalanceModes = whiteBalanceOption.options;
                    }

                    ModeOption isoOption = glController.cameraManager.setIso(iso_key);
                    if (isoOption != null) {
                        glController.isoValues = isoOption.options;
                        isoOption.selected.equals("auto");
                    }

                    // focusModeIndex is reset to -1 and the indicator cleared before a mode is
                    // chosen. With one focus mode or none, the controller's list is set to null.
                    glController.focusModeIndex = -1;
                    glController.indicatorView.reset();
                    if (glController.focusModes != null && glController.focusModes.size() > 1) {
                        // The stored focus mode applies only to the rear camera with
                        // proModeOn, and index 0 is used if it cannot be selected. Otherwise
                        // the continuous mode for photo or video is requested.
                        if (glController.mainActivity.proModeOn && !glController.glRender.frontCamera) {
                            String focusMode = PreferenceManager.getDefaultSharedPreferences(glController.mainActivity).getString("preference_focus_mode", "focus_mode_auto");
                            if (!glController.selectFocusMode(focusMode, true, false)) {
                                glController.selectFocusModeIndex(0, true, false);
                            }
                        } else {
                            String focusMode;
                            if (glController.mainActivity.videoPageOn) {
                                focusMode = "focus_mode_continuous_video";
                            } else {
                                focusMode = "focus_mode_continuous_picture";
                            }

                            glController.selectFocusMode(focusMode, true, false);
                        }
                    } else {
                        glController.focusModes = null;
                    }

                    // The preview controller's cached size list is cleared on every open.
                    CameraPreviewController.cachedSizes = null;
                    // The stored face detection preference applies only when the snapshot reports
                    // detectable faces. Otherwise it is forced off.
                    if (glController.faceDetectionSupported) {
                        glController.faceDetectionEnabled = prefs.getBoolean("preference_face_detection", false);
                    } else {
                        glController.faceDetectionEnabled = false;
                    }

                    if (glController.faceDetectionEnabled) {
                        CameraController faceManager = glController.cameraManager;
                        CameraPreviewController.CameraSizesListener faceListener = new CameraPreviewController.CameraSizesListener();
                        // Only the listener is installed here. The camera calls it only after
                        // startFaceDetection has been called.
                        faceManager.camera.setFaceDetectionListener(faceManager.new FaceDetectionAdapter(faceListener));
                    }

                    glController.updateFocusCallback();
                    // the stored flash mode holds whenever the camera opens
                    mainActivity.runOnUiThread(new ReapplyFilterTask(mainActivity));
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Attaches the texture, starts the preview and a new PreviewLoop thread. Skipped when
     * DoubleTapGuard.isBlocked returns true, and does nothing without an open camera.
     */
    public final void startPreview() {
        if (DoubleTapGuard.isBlocked(ProcessUtils.getCurrentProcessName())) {
            return;
        }

        if (camera != null) {
            try {
                // If attaching the texture fails, the failure is ignored and the driver preview is
                // still started.
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException | RuntimeException ex) {
            }

            if (!previewReady) {
                notifyPreviewSize();
            }

            startCameraPreview();
            // The flags are reset before the loop thread starts, because a stopped left over from
            // stopPreview would make the new loop exit after one pass.
            frameReady = false;
            stopped = false;

            try {
                // A new PreviewLoop thread starts on every call. The previous one ends only once
                // stopPreview sets stopped.
                loopThread = new Thread(new PreviewLoop());
                loopThread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes height before width. For a 1280x720 preview the listener receives 720 and then 1280.
     */
    public final void notifyPreviewSize() {
        if (previewSizeListener != null) {
            previewSizeListener.onSizeChanged(this.previewHeight, this.previewWidth);
        }
    }

    /**
     * Starts the driver preview and, only when that succeeds, asks the preview controller to
     * release its camera resources. A failure is logged with SDK level, maker, model and message.
     * The capture callbacks call it again because the legacy API stops the preview after a
     * picture.
     */
    public final void startCameraPreview() {
        try {
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
            LogAnalytic.onEvent(CameraApplication.getInstance(), "camera_startpreview_failure_para", android.os.Build.VERSION.SDK_INT + "," + Build.MANUFACTURER
                    + Build.MODEL + "," + e.getMessage());
            return;
        }
        try {
            if (mainActivity != null && mainActivity.glController != null)
                mainActivity.glController.releaseCameraResources();
        } catch (Exception e) {
        }
    }

    /**
     * Sets stopped and wakes PreviewLoop so it leaves its loop. It then drops the thread reference
     * without joining and stops the driver preview. Without an open camera it does nothing.
     */
    public final void stopPreview() {
        synchronized (this) {
            try {
                if (camera != null) {
                    stopped = true;
                    synchronized (this) {
                        notify();
                    }
                    loopThread = null;
                    camera.stopPreview();
                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 等待新的预览帧并切换双缓冲索引
     */
    final class PreviewLoop implements Runnable {
        @Override
        public final void run() {
            // Waits on the controller's monitor until onPreviewFrame marks a frame or stopPreview
            // stops the loop, and the while re-checks both flags after every wakeup. Each marked
            // frame flips bufferIndex, so frame 1 goes to buffer 0, frame 2 to buffer 1 and frame
            // 3 to buffer 0 again. Interrupts are ignored.
            do {
                synchronized (CameraController.this) {
                    try {
                        while (!frameReady && !stopped) {
                            CameraController.this.wait();
                        }
                    } catch (InterruptedException ex) {
                    }
                    // When woken by a stop with no pending frame, the index stays put and the
                    // do-while exits.
                    if (frameReady) {
                        bufferIndex = 1 - bufferIndex;
                        frameReady = false;
                    }
                }

            } while (!stopped);
        }
    }

    /**
     * Resets zoom, disables the orientation listener and cancels any running focus on the
     * activity. It removes the preview callback, releases the driver, resets the controller's
     * focus state and clears isStarted. It does not stop the PreviewLoop thread, which is why
     * restart calls stopPreview first.
     */
    public final void release() {
        try {
            synchronized (this) {
                zoomIndex = 0;
                zoomLevel = 0.0;
                if (orientationListener != null) {
                    orientationListener.disable();
                    orientationListener = null;
                }
                if (mainActivity.isFocusing()) {
                    mainActivity.cancelFocus();
                }
                if (camera != null) {
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.release();
                    camera = null;
                }
                CameraPreviewController glController = mainActivity.glController;
                if (glController != null) {
                    glController.resetFocusState();
                }
                isStarted = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * frontCamera is read from glRender before the teardown, so the same facing is reopened. The
     * stop, release, open, start order matches the lifecycle the other methods expect.
     */
    public final void restart() {
        zoomIndex = 0;
        zoomLevel = 0.0;
        boolean frontCamera = glRender.frontCamera;
        stopPreview();
        release();
        openCamera(frontCamera);
        startPreview();
    }

    /**
     * Only forwards a render request to renderer. The texture itself is latched later by
     * updateFrame.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (renderer != null) {
            renderer.onRenderRequest();
        }

    }
    /**
     * Runs under the same monitor PreviewLoop waits on. It copies the frame into the current
     * FrameBuffer, marks it ready, passes that buffer's data to glRender, hands previewBuffer back
     * to the driver for the next frame and wakes the loop.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        try {
            synchronized (this) {
                try {
                    if (frameBuffers[bufferIndex] != null && frameBuffers[bufferIndex].data != null) {
                        System.arraycopy(data, 0, frameBuffers[bufferIndex].data, 0, data.length);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    return;
                }
                frameReady = true;
                if (glRender != null && this.frameBuffers[bufferIndex] != null) {
                    glRender.enqueueCommand(0, this.frameBuffers[bufferIndex].data, camera);
                }
                if (previewBuffer != null) {
                    camera.addCallbackBuffer(previewBuffer);
                }
                notify();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A missing camera and driver errors are both ignored. prepareBurst calls this after each
     * autofocus-triggered capture.
     */
    public final void cancelAutoFocus() {
        synchronized (this) {
            if (camera != null) {
                try {
                    camera.cancelAutoFocus();
                } catch (RuntimeException e) {
                }
            }

        }
    }

    /**
     * The callback fires once a focus scan ends. prepareBurst uses it to start the capture. A
     * missing camera or a driver error means no callback.
     */
    public final void autoFocus(Camera.AutoFocusCallback callback) {
        synchronized (this) {
            if (camera != null) {
                try {
                    camera.autoFocus(callback);
                } catch (RuntimeException e) {
                }
            }

        }
    }

    /**
     * 调整变焦索引、数值
     */
    public final void adjustZoom(double diff) {
        // Adds diff to the 0..1 zoom fraction, clamps it and scales it by the driver's maximum
        // zoom. For example, 0.3 + 0.25 = 0.55 with maxZoom 60 gives index (int)(0.55 * 60) = 33.
        // 0.9 + 0.3 clamps to 1.0 and gives index 60. Returns early without a camera or zoom
        // support.
        synchronized (this) {
            try {
                if (camera == null) {
                    return;
                }
                Camera.Parameters params = camera.getParameters();

                if (!params.isZoomSupported()) {
                    return;
                }

                this.zoomLevel += diff;

                this.zoomLevel = Math.max(0.0, Math.min(this.zoomLevel, 1.0));

                double ratio = this.zoomLevel;

                int maxZoom = params.getMaxZoom();

                int index;


                index = (int) (ratio * maxZoom);


                // zoomIndex and zoomValue change only when the index changes, but the parameters
                // are written back on every call.
                if (Math.abs(index - zoomIndex) > 0) {
                    zoomIndex = index;
                    zoomValue = index;
                    params.setZoom(zoomIndex);
                }
                camera.setParameters(params);

            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 根据变焦比例，设置当前变焦索引
     */
    public final void setZoomIndex(int ratio) {
        // The argument goes unchanged to setZoom as a driver zoom index, so it has to lie within
        // 0..getMaxZoom. zoomIndex, zoomLevel and zoomValue are not updated.
        synchronized (this) {
            Camera.Parameters params;
            try {
                if (camera == null) {
                    return;
                }
                params = camera.getParameters();
            } catch (RuntimeException e) {
                return;
            }

            try {
                if (params.isZoomSupported()) {
                    params.setZoom(ratio);
                    camera.setParameters(params);
                }

            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 设置连拍模式相关参数
     */
    public final void prepareBurst() {
        try {
            if (camera == null) {
                return;
            }

            // Applies the orientation listener's latest rotation to the JPEG before any shot of
            // this capture.
            setRotation(rotation);

            // Resets the burst state for every capture, including a single shot.
            burstImages.clear();
            burstExposures = null;
            burstCount = 0;
            burstMode = mainActivity.isBurstMode();

            if (burstMode) {
                if (mainActivity != null) {
                    // On the UI thread, the white overlay is sized to the preview container and
                    // faded through alpha 0, 0.5, 1, 0.5, 0 over 100 ms. Any running focusAnimator
                    // is cancelled first, so two flashes never overlap.
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                CameraMainActivity activity = mainActivity;
                                if (activity.overlayView != null) {
                                    activity.overlayView.setVisibility(View.VISIBLE);
                                    activity.overlayView.setBackgroundColor(0x80ffffff);
                                    RelativeLayout.LayoutParams previewLp = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.overlayView.getLayoutParams();
                                    lp.topMargin = previewLp.topMargin;
                                    lp.bottomMargin = previewLp.bottomMargin;
                                    lp.width = previewLp.width;
                                    lp.height = previewLp.height;
                                    activity.overlayView.setLayoutParams(lp);
                                }

                                if (activity.focusAnimator != null) {
                                    activity.focusAnimator.cancel();
                                    activity.focusAnimator = null;
                                }

                                activity.focusAnimator = new AnimatorSet();
                                ObjectAnimator animator = ObjectAnimator.ofFloat(activity.overlayView, "alpha", 0.0f, 0.5f, 1.0f, 0.5f, 0.0f);
                                activity.focusAnimator.setDuration(100L);
                                activity.focusAnimator.play(animator);
                                activity.focusAnimator.start();
                                activity.focusAnimator.addListener(new CameraMainActivity$141(activity));

                            } catch (Exception e) {
                            }
                        }
                    });
                }

                Camera.Parameters params = camera.getParameters();
                // Builds the bracket around the current exposure. With burstFrames 3 there is one
                // step per side, and with an EV step of 1/3 the step is (int)((2.0 / 1 + 0.00001)
                // / 0.3333) = 6 indexes. A step of 0 reported by the driver is replaced by 1/3.
                int n_images_per_burst = burstFrames / 2;
                int minimum_ev = params.getMinExposureCompensation();
                int maximum_ev = params.getMaxExposureCompensation();
                float ev_step = getExposureStep();
                if (ev_step == 0.0f) {
                    ev_step = (float) 0.33333334;
                }
                int ev_current = getCurrentExposureCompensation();


                int step = (int) ((maxZoomRatio / n_images_per_burst + 1e-05) / ev_step);

                {
                    // Keeps at least one index per step. The darker values are clamped at the
                    // minimum and the brighter ones at the maximum, so at current 0 with range
                    // -12..12 the list is [0, -6, 6] and burstCount is 3.
                    step = Math.max(step, 1);
                    List<Integer> evs = new ArrayList<>();
                    evs.add(ev_current);
                    for (int i = 0; i < n_images_per_burst; i++) {
                        evs.add(Math.max(ev_current - step * (n_images_per_burst - i), minimum_ev));
                    }
                    for (int i = 0; i < n_images_per_burst; i++) {
                        evs.add(Math.min(ev_current + step * (i + 1), maximum_ev));
                    }

                    burstExposures = evs;
                    burstCount = burstExposures.size();
                }
            }

            // getFocusMode returns "" or " " for unknown modes and errors, so those never take
            // this shortcut.
            if (mainActivity.proModeOn && getFocusMode().equals("focus_mode_auto")) {
                takePhotoAfterFocus();
                return;
            }
            // Outside the pro-mode shortcut, a driver focus mode of auto captures at once. Any
            // other mode runs an autofocus scan first, captures in its callback and then cancels
            // autofocus. If reading the mode throws, the autofocus path is used.
            try {
                if (camera != null) {
                    if (camera.getParameters().getFocusMode().equals("auto")) {
                        takePhotoAfterFocus();
                    } else {
                        autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                takePhotoAfterFocus();
                                cancelAutoFocus();
                            }
                        });
                    }
                }

            } catch (Exception ex) {
                autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        takePhotoAfterFocus();
                        cancelAutoFocus();
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * 聚焦完成后拍照
     */
    private void takePhotoAfterFocus() {
        // Shows the flash overlay unless in burst mode or the app-wide skip flag is set. It then
        // takes the picture 120 ms later through the decor view's UI thread queue, or at once
        // without an activity. During a burst the JPEG callback calls it again for each later
        // shot.
        try {
            if (!burstMode && !CameraApplication.skipShutterAnimation) {
                if (mainActivity != null) {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                CameraMainActivity activity = mainActivity;
                                if (activity.overlayView != null) {
                                    activity.overlayView.setVisibility(View.VISIBLE);
                                    activity.overlayView.setBackgroundColor(0x80ffffff);
                                    RelativeLayout.LayoutParams previewLp = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.overlayView.getLayoutParams();
                                    lp.topMargin = previewLp.topMargin;
                                    lp.bottomMargin = previewLp.bottomMargin;
                                    lp.width = previewLp.width;
                                    lp.height = previewLp.height;
                                    activity.overlayView.setLayoutParams(lp);
                                }


                                // controlsAnimator is separate from the animator used for the
                                // burst flash, and it is cancelled before each new single-shot
                                // flash.
                                if (activity.controlsAnimator != null) {
                                    activity.controlsAnimator.cancel();
                                    activity.controlsAnimator = null;
                                }

                                activity.controlsAnimator = new AnimatorSet();
                                ObjectAnimator animator = ObjectAnimator.ofFloat(activity.overlayView, "alpha", 0.0f, 0.5f, 1.0f, 0.5f, 0.0f);
                                activity.controlsAnimator.setDuration(100L);
                                activity.controlsAnimator.play(animator);
                                activity.controlsAnimator.start();
                                activity.controlsAnimator.addListener(new CameraMainActivity$139(activity));

                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }

            if (mainActivity != null) {
                mainActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {
                        takePicture();
                    }
                }, 120L);
            } else {
                takePicture();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始拍照，并回调照片数据
     */
    private void takePicture() {
        // Takes a picture. In tilt, video page or night modes the JPEG bytes are ignored, and
        // pictureListener is asked for a snapshot of the rendered preview instead.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        boolean shutter_sound = prefs.getBoolean("preference_shutter_sound", false);
        Camera.ShutterCallback shutterCallback = null;
        // A no-op ShutterCallback is passed only when the preference is on. On API 17 and later,
        // enableShutterSound receives the same flag.
        if (shutter_sound) {
            shutterCallback = new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            };
        }

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            try {
                if (camera != null) {
                    camera.enableShutterSound(shutter_sound);
                }
            } catch (Exception e) {
            }
        }

        // Restarts the preview first, because the legacy API stops it after a capture, and then
        // handles the JPEG bytes on a new thread.
        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            public void onPictureTaken(final byte[] data, Camera cam) {
                startCameraPreview();

                (new Thread(new Runnable() {
                    public void run() {
                        // Shot k uses burstExposures[k]. The first shot runs at the exposure
                        // already set, and after each shot the next value is applied and
                        // takePhotoAfterFocus runs again until burstCount JPEGs are held.
                        if (burstMode) {
                            burstImages.add(data);

                            if (burstImages.size() >= burstCount) {
                                if (burstImages.size() > burstCount) {
                                    new StringBuilder("pending_burst_images size ").append(burstImages.size())
                                            .append(" is greater than n_burst ").append(burstCount);
                                }
                                // Once the burst is complete, the exposure is set back to the
                                // starting value.
                                if (burstExposures != null && burstExposures.size() > 0) {
                                    setExposureCompensation(burstExposures.get(0));
                                }
                                // With the three-shot default, n_images is 3 / 2 = 1 and the list
                                // becomes shot 1, shot 0, shot 2, that is darker, starting and
                                // brighter, before it goes to burstListener.
                                int n_images = burstImages.size() / 2;
                                List<byte[]> aligned_images = new ArrayList<>();

                                for (int i = 0; i < n_images; i++) {
                                    aligned_images.add(burstImages.get(i + 1));
                                }
                                if (burstImages.size() > 0) {
                                    aligned_images.add(burstImages.get(0));
                                }

                                for (int i = 0; i < n_images; i++) {
                                    aligned_images.add(burstImages.get(n_images + 1));
                                }

                                if (burstListener != null) {
                                    burstListener.onFrames(aligned_images);
                                }

                                burstImages.clear();
                            } else {
                                setExposureCompensation(burstExposures.get(burstImages.size()));
                                takePhotoAfterFocus();
                            }
                        } else if (pictureListener != null && data != null) {
                            pictureListener.onPhotoData(data);
                        }

                    }
                })).start();
            }
        };

        try {
            if (camera == null) {
                return;
            }

            // In these modes the JPEG callback ignores its bytes. It asks pictureListener for a
            // snapshot, requests a render and restarts the preview. With no pictureListener, the
            // preview is not restarted here.
            if (mainActivity.isTiltPending || mainActivity.isTiltShiftEnabled() || mainActivity.isTiltLineEnabled() || mainActivity.videoPageOn || mainActivity.isNightModeActive()) {
                camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
                    public void onPictureTaken(byte[] data, Camera cam) {
                        (new Thread(new Runnable() {
                            public void run() {
                                if (pictureListener != null) {
                                    pictureListener.onSnapshotRequested();
                                    glView.requestRender();
                                    startCameraPreview();
                                }
                            }
                        })).start();
                    }
                });
            } else {
                camera.takePicture(shutterCallback, null, pictureCallback);
            }
        } catch (RuntimeException e) {
        }

    }

    /**
     * Uses the same shutter sound handling as takePicture, but without a try around
     * enableShutterSound. The JPEG bytes are dropped, and the callback only restarts the preview.
     */
    public final void takePictureSimple() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        boolean enableShutterSound = sharedPref.getBoolean("preference_shutter_sound", false);
        Camera.ShutterCallback shutterCallback = null;
        if (enableShutterSound) {
            shutterCallback = new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            };
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (camera != null) {
                camera.enableShutterSound(enableShutterSound);
            }
        }
        final Camera.PictureCallback capturedPhotoCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera cam) {

                startCameraPreview();
            }
        };

        try {
            if (camera != null) {
                camera.takePicture(shutterCallback, null, capturedPhotoCallback);
            }
        } catch (RuntimeException ex) {
        }
    }

    /**
     * 在宽高比接近ratio的预览尺寸中，选择高度最接近屏幕短边的尺寸
     */
    private Camera.Size chooseSize(List<Camera.Size> sizeList, double ratio) {
        // A null list gives null. Otherwise the search goes on to the closest-aspect fallback when
        // no size is within 0.05 of the ratio.
        if (sizeList == null) {
            return null;
        }
        Camera.Size size = null;
        double best = Double.MAX_VALUE;
        Point displaySize = new Point();
        mainActivity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // The target is the display's shorter side. If that is not positive, the display height is
        // used.
        int height = Math.min(displaySize.y, displaySize.x);
        if (height <= 0)
            height = displaySize.y;
        double targetAspectRatio = (double) ratio;
        // Among sizes within 0.05 of the ratio, the one whose height is nearest the target wins,
        // and ties keep the earlier size. For example, a 1080x2340 display with ratio 16/9 and
        // candidates 1280x720 and 1920x1080 gives target 1080, and 1920x1080 wins with a
        // difference of 0.
        for (Camera.Size candidate : sizeList) {
            double aspectRatio = (double) candidate.width / (double) candidate.height;
            if (Math.abs(aspectRatio - targetAspectRatio) > 0.05)
                continue;

            if (Math.abs(candidate.height - height) < best) {
                best = Math.abs(candidate.height - height);
                size = candidate;
            }
        }
        if (size == null) {
            size = chooseClosestSize(sizeList, ratio);
        }

        return size;

    }

    /**
     * 根据最接近的ratio，选择预览尺寸
     */
    private static Camera.Size chooseClosestSize(List<Camera.Size> sizeList, double ratio) {
        // Returns the size whose aspect is closest to ratio, with ties keeping the first. It needs
        // a non-null list and returns null for an empty one.
        Camera.Size size = null;
        double best = Double.MAX_VALUE;

        for (Camera.Size candidate : sizeList) {
            double aspectRatio = (double) candidate.width / (double) candidate.height;
            if (Math.abs(aspectRatio - ratio) < best) {
                best = Math.abs(aspectRatio - ratio);
                size = candidate;
            }
        }
        return size;
    }

    /**
     * 选择一个最佳尺寸，以满足更好的清晰度和合适的尺寸
     */
    public static Camera.Size chooseBestSize(List<Camera.Size> sizeList) {
        // Aims for a height midway between the tallest size and the size closest to the target
        // height from above. It prefers sizes at or above the midpoint, then those at or below it,
        // and both groups must be at least the target. An empty list returns null.
        if (sizeList.size() == 0)
            return null;
        Camera.Size bestSize = sizeList.get(0);
        int screenHeight = ScreenUtil.getTargetHeight();
        Camera.Size maxSize = null;
        if (sizeList.size() == 0)
            maxSize = null;
        else {
            maxSize = sizeList.get(0);
            for (int i = 1; i < sizeList.size(); i++) {
                Camera.Size size = sizeList.get(i);
                if (size.height > maxSize.height)
                    maxSize = size;
            }
        }

        int minSize = 0;
        if (sizeList.size() == 0)
            minSize = 0;
        else {
            int diff = ScreenUtil.getTargetHeight();
            minSize = 0;
            // Index 0 is the starting candidate without the at-least-target check. Later entries
            // replace it only when they are at least the target height and strictly closer to it.
            for (int i = 1; i < sizeList.size(); i++) {
                Camera.Size size = sizeList.get(i);
                if (Math.abs(size.height - diff) < Math.abs(sizeList.get(minSize).height - diff) && size.height >= diff)
                    minSize = i;
            }
        }

        // For example, with target 1080 and heights 480, 720, 1080, 1536 and 2160, the tallest is
        // 2160 and the closest from above is 1080, so halfSize is (2160 + 1080) / 2 = 1620. Only
        // 2160 qualifies above, so the below search runs. 1536 is nearest to 1620, so it wins.
        int halfSize = (maxSize.height + sizeList.get(minSize).height) / 2;
        List<Camera.Size> aboveHalf = new ArrayList<>();
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size size = sizeList.get(i);
            if (size.height >= halfSize && size.height >= screenHeight) {
                aboveHalf.add(size);
            }
        }
        // Only more than one candidate uses this branch. A single tall candidate falls through to
        // the below-midpoint search.
        if (aboveHalf.size() > 1) {
            int bestIndex = 0;
            for (int i = 1; i < aboveHalf.size(); i++) {
                Camera.Size size = aboveHalf.get(i);
                if (Math.abs(size.height - halfSize) < Math.abs(aboveHalf.get(bestIndex).height - halfSize))
                    bestIndex = i;
            }
            bestSize = aboveHalf.get(bestIndex);
            // On one listed device model, a 3840x2160 pick is replaced by the first qualifying
            // size whose height is not 2160 and whose width is not 3840.
            if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && bestSize.height == 2160 && bestSize.width == 3840) {
                for (int j = 0; j < aboveHalf.size(); j++) {
                    if (aboveHalf.get(j).height != 2160 && aboveHalf.get(j).width != 3840) {
                        bestSize = aboveHalf.get(j);
                        break;
                    }
                }
            }
        } else {
            List<Camera.Size> belowHalf = new ArrayList<>();
            for (int i = 0; i < sizeList.size(); i++) {
                Camera.Size size = sizeList.get(i);
                if (size.height <= halfSize && size.height >= screenHeight) {
                    belowHalf.add(size);
                }
            }
            if (belowHalf.size() > 0) {
                int bestIndex = 0;
                for (int i = 1; i < belowHalf.size(); i++) {
                    Camera.Size size = belowHalf.get(i);
                    if (Math.abs(size.height - halfSize) < Math.abs(belowHalf.get(bestIndex).height - halfSize))
                        bestIndex = i;
                }
                bestSize = belowHalf.get(bestIndex);
            } else {
                bestSize = sizeList.get(minSize);
            }
        }
        return bestSize;
    }

    /**
     * 设置闪光灯模式
     */
    public final void setFlashMode(String flash_mode) {
        // Maps the UI flash keys to driver values. flash_frontscreen_on and unknown keys both set
        // the driver flash off. A driver error shows an error toast when an activity exists and is
        // logged.
        synchronized (this) {
            try {
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    String[] modes = null;
                    switch (flash_mode) {
                        case "flash_frontscreen_on":
                        case "flash_off":
                            modes = new String[]{"off"};
                            break;
                        case "flash_auto":
                            modes = new String[]{"auto"};
                            break;
                        case "flash_on":
                            modes = new String[]{"on"};
                            break;
                        case "flash_torch":
                            modes = new String[]{"torch"};
                            break;
                        case "flash_red_eye":
                            modes = new String[]{"red-eye"};
                            break;
                        default:
                            modes = new String[]{"off"};
                            break;
                    }
                    params.setFlashMode(modes[0]);
                    camera.setParameters(params);
                }
            } catch (RuntimeException e) {

                if (mainActivity != null) {
                    try {
                        ToastUtil.makeText(mainActivity, mainActivity.getResources().getString(R.string.error)).show();
                    } catch (Exception ex) {
                    }
                }
                LogAnalytic.onEvent(CameraApplication.getInstance(), "only_need_flash", e.getMessage());
            }
        }
    }

    /**
     * 设置相机曝光补偿值
     */
    public final boolean setExposureCompensation(int compensation) {
        // Returns true only when the value differs from the current one and the driver accepted
        // it. It returns false with no camera, for an unchanged value or on an error. The burst
        // code ignores the result.
        try {
            if (camera == null) {
                return false;
            }
            Camera.Parameters params = camera.getParameters();
            int currentValue = params.getExposureCompensation();
            if (compensation == currentValue) {
                return false;
            }
            params.setExposureCompensation(compensation);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            return false;
        }

        return true;
    }

    /**
     * 获取当前曝光值
     */
    public final int getCurrentExposureCompensation() {
        // Returns 0 with no camera or on an error, the same value as a real compensation of 0.
        try {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters params = camera.getParameters();
            return params.getExposureCompensation();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取可用的相机参数属性
     */
    public final CameraController.CameraParameters getParameters() {
        // Builds a capability snapshot from the driver parameters, converting flash and focus
        // modes to UI keys in a fixed order. It returns null with no camera or on a
        // RuntimeException. glRender must be set, because the flash fallback reads its frontCamera
        // flag.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                CameraController.CameraParameters capability = new CameraController.CameraParameters();

                List<String> supported_focus_modes;
                List<String> supported_flash_modes;
                capability.zoomSupported = params.isZoomSupported();
                if (capability.zoomSupported) {
                    capability.maxZoom = params.getMaxZoom();
                    // A zoom ratio list that fails to parse marks zoom unsupported and clears
                    // maxZoom and the ratios.
                    try {
                        capability.zoomRatios = params.getZoomRatios();
                    } catch (NumberFormatException e) {
                        capability.zoomSupported = false;
                        capability.maxZoom = 0;
                        capability.zoomRatios = null;
                    }
                }
                capability.faceDetectionSupported = params.getMaxNumDetectedFaces() > 0;
                capability.minExposure = params.getMinExposureCompensation();
                capability.exposureIndex = params.getExposureCompensation();
                capability.maxExposure = params.getMaxExposureCompensation();
                capability.exposureStep = getExposureStep();
                // Exposure counts as supported only when both limits are non-zero and differ. A
                // range of -12..12 qualifies, and 0..0 does not.
                capability.exposureSupported = capability.minExposure != 0 && capability.maxExposure != 0
                        && capability.minExposure != capability.maxExposure;
                supported_focus_modes = params.getSupportedFocusModes();
                supported_flash_modes = params.getSupportedFlashModes();
                List<String> supportedArr = new ArrayList();
                if (supported_flash_modes != null) {
                    if (supported_flash_modes.contains("off")) {
                        supportedArr.add("flash_off");
                    }

                    if (supported_flash_modes.contains("auto")) {
                        supportedArr.add("flash_auto");
                    }
                    if (supported_flash_modes.contains("on")) {
                        supportedArr.add("flash_on");
                    }

                    if (supported_flash_modes.contains("torch")) {
                        supportedArr.add("flash_torch");
                    }

                    if (supported_flash_modes.contains("red-eye")) {
                        supportedArr.add("flash_red_eye");
                    }
                }

                // With at most one flash mode, a front camera is offered flash_off and
                // flash_frontscreen_on, and a rear camera gets an empty list.
                if (supportedArr.size() <= 1) {
                    if (glRender.frontCamera) {
                        supportedArr.clear();
                        supportedArr.add("flash_off");
                        supportedArr.add("flash_frontscreen_on");
                    } else {
                        supportedArr.clear();
                    }
                }

                capability.flashModes = supportedArr;
                List<String> mFocusAvlArr = new ArrayList();
                if (supported_focus_modes != null) {
                    if (supported_focus_modes.contains("auto")) {
                        mFocusAvlArr.add("focus_mode_auto");
                    }

                    if (supported_focus_modes.contains("infinity")) {
                        mFocusAvlArr.add("focus_mode_infinity");
                    }

                    if (supported_focus_modes.contains("macro")) {
                        mFocusAvlArr.add("focus_mode_macro");
                    }

                    // The driver's auto mode yields both focus_mode_auto and focus_mode_locked,
                    // and setFocusMode maps both back to auto.
                    if (supported_focus_modes.contains("auto")) {
                        mFocusAvlArr.add("focus_mode_locked");
                    }

                    if (supported_focus_modes.contains("fixed")) {
                        mFocusAvlArr.add("focus_mode_fixed");
                    }

                    if (supported_focus_modes.contains("edof")) {
                        mFocusAvlArr.add("focus_mode_edof");
                    }

                    if (supported_focus_modes.contains("continuous-picture")) {
                        mFocusAvlArr.add("focus_mode_continuous_picture");
                    }

                    if (supported_focus_modes.contains("continuous-video")) {
                        mFocusAvlArr.add("focus_mode_continuous_video");
                    }
                }

                capability.focusModes = mFocusAvlArr;
                capability.maxFocusAreas = params.getMaxNumFocusAreas();
                capability.autoExposureLockSupported = params.isAutoExposureLockSupported();
                capability.pictureSizes = params.getSupportedPictureSizes();
                capability.previewSizes = params.getSupportedPreviewSizes();



                return capability;
            }
        } catch (RuntimeException e) {
        }

        return null;
    }

    /**
     * Needs an open camera, because parameters are read before the try. A step that cannot be read
     * becomes 1/3.
     */
    private float getExposureStep() {
        Camera.Parameters params = camera.getParameters();
        float step;
        try {
            step = params.getExposureCompensationStep();
        } catch (Exception e) {
            step = (float) 0.33333334;
        }
        return step;
    }

    /**
     * 设置聚焦区域
     */
    public final boolean setFocusAreas(List<Camera.Area> areas) {
        // Copies each area into a new Camera.Area and needs an open camera. Focus and metering
        // areas are both set only when the driver supports focus areas and the mode is auto, macro
        // or a continuous mode. The method returns true only when that write succeeds.
        List focus_areas = new ArrayList();
        Iterator iterator = areas.iterator();
        while (iterator.hasNext()) {
            Camera.Area area = (Camera.Area) iterator.next();
            focus_areas.add(new Camera.Area(area.rect, area.weight));
        }
        Camera.Parameters params = camera.getParameters();
        String focus_mode = params.getFocusMode();

        if (params.getMaxNumFocusAreas() != 0 && focus_mode != null && (focus_mode.equals("auto") || focus_mode.equals("macro") || focus_mode.equals("continuous-picture") || focus_mode.equals("continuous-video"))) {
            params.setFocusAreas(focus_areas);
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(focus_areas);
            }

            try {
                camera.setParameters(params);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            // Otherwise only metering areas are written, when supported, and the result is false
            // even if the write succeeds.
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(focus_areas);

                try {
                    camera.setParameters(params);
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * 重置聚焦区域
     */
    public final void clearFocusAreas() {
        // Setting the area lists to null lets the driver choose its own areas again. Parameters
        // are written only when focus or metering areas are supported.
        try {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            boolean modified = false;
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(null);
                modified = true;
            }

            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(null);
                modified = true;
            }
            if (modified) {
                camera.setParameters(params);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Maps UI focus keys to driver modes, with focus_mode_locked sharing auto. An unknown key
     * leaves the mode unchanged, but the parameters are still written back.
     */
    public final void setFocusMode(String mode) {
        try {
            synchronized (this) {
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    String focus_mode;
                    switch (mode) {
                        case "focus_mode_continuous_picture":
                            focus_mode = "continuous-picture";
                            break;
                        case "focus_mode_continuous_video":
                            focus_mode = "continuous-video";
                            break;
                        case "focus_mode_auto":
                        case "focus_mode_locked":
                            focus_mode = "auto";
                            break;
                        case "focus_mode_fixed":
                            focus_mode = "fixed";
                            break;
                        case "focus_mode_infinity":
                            focus_mode = "infinity";
                            break;
                        case "focus_mode_macro":
                            focus_mode = "macro";
                            break;
                        case "focus_mode_edof":
                            focus_mode = "edof";
                            break;
                        default:
                            focus_mode = null;
                            break;
                    }
                    if (focus_mode != null) {
                        params.setFocusMode(focus_mode);
                    }
                    camera.setParameters(params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置自动聚焦移动监听器
     */
    public final void setAutoFocusMoveListener(final CameraController.FocusMoveCallback callback) {
        // Needs API 16 or later. A non-null callback is wrapped so it receives only the start
        // flag, and a null callback clears the driver's listener.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                if (callback != null) {
                    if (camera != null) {
                        class FocusMoveCallbackTmp implements Camera.AutoFocusMoveCallback {
                            @Override
                            public void onAutoFocusMoving(boolean start, Camera camera) {
                                callback.onFocusMoving(start);
                            }
                        }
                        camera.setAutoFocusMoveCallback(new FocusMoveCallbackTmp());
                    }
                } else if (camera != null) {
                    camera.setAutoFocusMoveCallback(null);
                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 当前聚焦模式是否为自动或微距
     */
    public final boolean isAutoFocusSupported() {
        // True only when the current driver mode is auto or macro. It is false for other modes, a
        // null mode, no camera or an error.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                String focusMode = params.getFocusMode();
                if (focusMode != null) {
                    boolean result = false;
                    if (focusMode.equals("auto") || focusMode.equals("macro")) {
                        result = true;
                    }
                    return result;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 当前相机聚焦是否为自动连续聚焦
     */
    public final boolean isContinuousFocus() {
        // True only for the continuous-picture and continuous-video driver modes. Any other case
        // is false.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                String focusMode = params.getFocusMode();
                if (focusMode != null) {
                    boolean result = false;
                    if (focusMode.equals("continuous-picture") || focusMode.equals("continuous-video")) {
                        result = true;
                    }

                    return result;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前相机的聚焦模式
     */
    public final String getFocusMode() {
        // Converts the driver mode to a UI key. It returns an empty string for a null or unknown
        // mode, and a single space when there is no camera or reading fails.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                String focusMode = params.getFocusMode();
                String key;
                if (focusMode != null) {
                    if (focusMode.equals("auto")) {
                        key = "focus_mode_auto";
                    } else if (focusMode.equals("infinity")) {
                        key = "focus_mode_infinity";
                    } else if (focusMode.equals("macro")) {
                        key = "focus_mode_macro";
                    } else if (focusMode.equals("fixed")) {
                        key = "focus_mode_fixed";
                    } else if (focusMode.equals("edof")) {
                        key = "focus_mode_edof";
                    } else if (focusMode.equals("continuous-picture")) {
                        key = "focus_mode_continuous_picture";
                    } else if (focusMode.equals("continuous-video")) {
                        key = "focus_mode_continuous_video";
                    } else {
                        key = "";
                    }
                } else {
                    key = "";
                }
                return key;
            } else {
                return " ";
            }
        } catch (RuntimeException e) {
            return " ";
        }
    }

    /**
     * Sets the JPEG rotation on the driver. Errors from getParameters or setParameters propagate
     * to the caller.
     */
    private void setRotation(int rotation) {
        synchronized (this) {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            params.setRotation(rotation);
            camera.setParameters(params);
        }
    }

    /**
     * Swaps 90 and 270 and keeps 0 and 180, so a jpegRotation of 90 is returned as 270. Any other
     * value gives 0.
     */
    public final int getJpegRotation() {
        int jpegOri;
        switch (jpegRotation) {
            case 0:
                jpegOri = 0;
                break;
            case 90:
                jpegOri = 270;
                break;
            case 180:
                jpegOri = 180;
                break;
            case 270:
                jpegOri = 90;
                break;
            default:
                jpegOri = 0;
                break;
        }
        return jpegOri;
    }

    /**
     * Needs more than one option. It picks preferred if present, else fallback, else the first
     * entry. For example, options auto, daylight and cloudy with preferred fluorescent give auto.
     * A null list or a single-entry list returns null, so callers leave the driver and their lists
     * as they are.
     */
    private static CameraController.ModeOption pickOption(List<String> options, String preferred, String fallback) {
        if (options != null && options.size() > 1) {
            String selected;
            if (options.contains(preferred)) {
                selected = preferred;
            } else if (options.contains(fallback)) {
                selected = fallback;
            } else {
                selected = (String) options.get(0);
            }

            return new CameraController.ModeOption(options, selected);
        } else {
            return null;
        }
    }

    /**
     * 设置白平衡
     */
    private CameraController.ModeOption setWhiteBalance(String white_balance) {
        // Removes every manual entry from the supported list before picking. The pick is written
        // only when it differs from the current white balance. Needs an open camera.
        Camera.Parameters parameters = camera.getParameters();
        List<String> white_balances = parameters.getSupportedWhiteBalance();
        if (white_balances != null)
            while (white_balances.contains("manual")) {
                white_balances.remove("manual");
            }
        CameraController.ModeOption whitebalance = pickOption(white_balances, white_balance, "auto");
        if (whitebalance != null) {
            String white_mode = parameters.getWhiteBalance();
            if (!white_mode.equals(whitebalance.selected)) {
                parameters.setWhiteBalance(whitebalance.selected);
                camera.setParameters(parameters);
            }
        }

        return whitebalance;
    }

    /**
     * 设置各ISO值
     */
    private CameraController.ModeOption setIso(String iso_value) {
        // Reads the supported values from the first of four parameter names that exists. It then
        // probes which name accepts a value and writes the pick there, returning the ModeOption or
        // null.
        try {
            if (camera == null) {
                return null;
            }
            Camera.Parameters parameters = camera.getParameters();
            String iso_values_string = parameters.get("iso-values");
            if (iso_values_string == null) {
                iso_values_string = parameters.get("iso-mode-values");
                if (iso_values_string == null) {
                    iso_values_string = parameters.get("iso-speed-values");
                    if (iso_values_string == null) {
                        iso_values_string = parameters.get("nv-picture-iso-values");
                    }
                }
            }
            List<String> iso_values = null;
            if (iso_values_string != null && iso_values_string.length() > 0) {
                // Splits on commas and drops repeats, keeping the first-seen order. For example,
                // auto,100,100,200 becomes auto, 100, 200.
                String[] isoValuesSpl = iso_values_string.split(",");
                if (isoValuesSpl.length > 0) {
                    HashSet<String> isoValuesSet = new HashSet<>();
                    iso_values = new ArrayList<>();
                    for (String iso : isoValuesSpl) {
                        if (!isoValuesSet.contains(iso)) {
                            iso_values.add(iso);
                            isoValuesSet.add(iso);
                        }
                    }
                }
            }

            // Tries the three value names in turn. When none exists, models matched by the name
            // check still use iso, and other models get null and no ISO change.
            isoKey = "iso";
            if (parameters.get(isoKey) == null) {
                isoKey = "iso-speed";
                if (parameters.get(isoKey) == null) {
                    isoKey = "nv-picture-iso";
                    if (parameters.get(isoKey) == null) {
                        if (Build.MODEL.contains("Z00")) {
                            isoKey = "iso";
                        } else {
                            isoKey = null;
                        }
                    }
                }
            }
            if (isoKey != null) {
                // When a value name exists but no list was found, a fixed list from auto to 1600
                // is offered instead.
                if (iso_values == null) {
                    iso_values = new ArrayList<>();
                    iso_values.add("auto");
                    iso_values.add("50");
                    iso_values.add("100");
                    iso_values.add("200");
                    iso_values.add("400");
                    iso_values.add("800");
                    iso_values.add("1600");
                }

                ModeOption iso_pick = pickOption(iso_values, iso_value, "auto");
                if (iso_pick != null) {
                    parameters.set(isoKey, iso_pick.selected);
                    camera.setParameters(parameters);
                }
                return iso_pick;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false when the driver throws, which includes the case of no open camera.
     */
    public final boolean startFaceDetection() {
        try {
            camera.startFaceDetection();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

   

    /**
     * Snapshot filled by getParameters. The flash and focus lists hold UI keys, not driver
     * values.
     */
    public static final class CameraParameters {
        public boolean zoomSupported;
        public int maxZoom;
        /**
         * Zoom ratios as reported by the driver. getParameters sets them to null when they cannot
         * be parsed.
         */
        public List<Integer> zoomRatios;
        public boolean faceDetectionSupported;
        public int minExposure;
        /**
         * The exposure compensation in force when the snapshot was taken.
         */
        public int exposureIndex;
        public int maxExposure;
        /**
         * Taken from getExposureStep, so it is 1/3 when the driver step cannot be read.
         */
        public float exposureStep;
        public boolean exposureSupported;
        /**
         * Not set by getParameters, so these stay false and 0.
         */
        public boolean burstSupported;
        public int sceneCount;
        public int colorCount;
        public boolean autoExposureLockSupported;
        public List<String> flashModes;
        public List<String> focusModes;
        public int maxFocusAreas;
        public List<Camera.Size> pictureSizes; 
        public List<Camera.Size> previewSizes; 
    }

    /**
     * Reports whether continuous autofocus has started or stopped moving, as wrapped by
     * setAutoFocusMoveListener.
     */
    public static interface FocusMoveCallback {
        void onFocusMoving(boolean moving);
    }

    /**
     * Converts each driver Camera.Face into a FaceInfo holding its score and rectangle. It passes
     * the array to the callback and swallows any error.
     */
    final class FaceDetectionAdapter implements Camera.FaceDetectionListener {
        final CameraController.FaceDetectionCallback callback;

        FaceDetectionAdapter(CameraController.FaceDetectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            try {
                CameraController.FaceInfo[] faceInfos = new CameraController.FaceInfo[faces.length];

                for (int i = 0; i < faces.length; ++i) {
                    faceInfos[i] = new CameraController.FaceInfo(faces[i].score, faces[i].rect);
                }

                if (callback != null) {
                    callback.onFacesDetected(faceInfos);
                }
            } catch (Exception e) {
            }
        }
    }

    public static interface FaceDetectionCallback {
        void onFacesDetected(CameraController.FaceInfo[] faces);
    }

    /**
     * Supported values from the driver together with the value pickOption selected from them.
     */
    public static final class ModeOption {
        public final List<String> options;
        public final String selected;

        ModeOption(List<String> options, String selected) {
            this.options = options;
            this.selected = selected;
        }
    }

    /**
     * Score and rectangle of one detected face, copied from Camera.Face.
     */
    public static final class FaceInfo {
        public final int score;
        public final Rect rect;

        FaceInfo(int score, Rect rect) {
            this.score = score;
            this.rect = rect;
        }
    }

    /**
     * Immutable pair of ints whose equality compares both fields.
     */
    public static final class IntPair {
        public final int first;
        public final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CameraController.IntPair)) {
                return false;
            } else {
                CameraController.IntPair pair = (CameraController.IntPair) other;
                return first == pair.first && second == pair.second;
            }
        }

        @Override
        public int hashCode() {
            // Combines the two fields as first * 31 + second, so the pair (2, 3) hashes to 65.
            return first * 31 + second;
        }
    }
}
