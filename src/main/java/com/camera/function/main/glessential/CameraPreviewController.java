/*
 * Connects an Android Camera preview to a GL surface and to the overlays stacked above it, and
 * turns touches on that surface into zoom, mask, swipe and tap actions. The constructor builds the
 * overlays and wires a CameraController to a GLRender. It installs render-request and frame-size
 * callbacks, then sends each touch first to a pinch detector, then to the circular or band
 * tilt-shift mask when one is on, and last to swipe and tap detection. Focus is tracked in
 * focusState and changed by triggerAutoFocus, refocus and switchFocusMode, which share one
 * Handler-posted task that returns to the chosen focus mode three seconds after a one-off auto
 * focus. Video recording starts and stops through GLRender's encoder session, bracketed by local
 * broadcasts. Many capability lists are public and not filled in this class, and the focus and
 * zoom methods treat a null list as unsupported.
 */
package com.camera.function.main.glessential;

import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.base.common.helper.AppQuery;
import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.recorder.VideoSessionBinder;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraFocusOverlay;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.CanvasView;
import com.camera.function.main.ui.PreviewHelper;
import com.camera.function.main.ui.module.CollageMaskView;
import com.camera.function.main.ui.module.LineView;
import com.camera.function.main.ui.module.RoundView;
import com.camera.function.main.util.BarHeightCallback;
import com.camera.function.main.util.BarHeightListener;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.ScreenUtil;
import com.camera.function.main.util.StorageUtil;
import com.camera.function.main.video.RecordingSession;
import com.camera.function.main.video.VideoRecorderHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CameraPreviewController {
    public ScaleGestureDetector scaleDetector;
    /**
     * Set by triggerAutoFocus when it switches the camera into focus_mode_auto, and cleared by the
     * delayed restore task or by switchFocusMode. The restore task acts only while this is set, so
     * a manual mode change made in between keeps the delayed restore from overriding it.
     */
    boolean autoFocusPending;
    public boolean flashSupported;
    public Matrix rotationMatrix = new Matrix();
    public Matrix zoomMatrix = new Matrix();
    // 0 = focusing, 1 = focused, 2 = focus failed, 3 = idle
    public int focusState = 3;
    /**
     * Time in milliseconds when refocus last recorded a result, success or failure. It is -1 while
     * a scan is running or after a reset, so a reader can tell that no result exists yet.
     */
    public long focusStartTime = -1L;
    public float zoomRatio;
    public boolean hdrSupported;
    public List<String> flashModes;
    /**
     * Elapsed recording time. stopVideoRecording zeroes it, while startVideoRecording stamps
     * recordStartTime instead of touching it.
     */
    public long recordElapsed;
    public boolean autoFocusAllowed = true;
    public volatile int captureState = 0;
    public int previewHeight;
    public int exposureCompensation;
    public boolean exposureLocked;
    public long recordStartTime;
    /**
     * Index into focusModes of the chosen focus mode, or -1 when none is chosen. currentFocusMode
     * and updateFocusCallback both read -1 as no mode.
     */
    public int focusModeIndex = -1;
    public List<String> sceneModes;
    public List<Camera.Size> pictureSizes;
    public boolean zoomSupported;
    public List<Integer> zoomValues;
    public boolean focusAreaSupported;
    public List<String> focusModes;
    public int zoomCount;
    public GLRender glRender;
    public CameraMainActivity mainActivity;
    public GestureListener gestureListener;
    public boolean exposureLockSupported;
    public CameraFocusOverlay indicatorView;
    public CameraController cameraManager;
    public List<Camera.Size> previewSizes;
    public FrameLayout previewContainer;
    public int previewWidth;
    public int minZoom;
    public boolean cameraReady;
    public int maxZoom;
    public CanvasView canvasView;
    public int maxExposure;
    public ModeListener modeListener;
    public GLRootView glRootView;
    public List<String> secondaryFocusModes;
    public List<String> colorEffects;
    public List<String> whiteBalanceModes;
    public CollageMaskView collageMaskView;
    public SwipeListener swipeListener;
    /**
     * Static, so every instance shares one pinch flag. The scale listener sets it, and only
     * message 0 on messageHandler clears it. This keeps the finger-up that ends a pinch from being
     * taken as a tap.
     */
    public static boolean pinchInProgress;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this controller. Message 0 is posted 200 ms after a finger-up that arrives during a
     * pinch.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                pinchInProgress = false;
            }
        }
    };
    /**
     * Static copy of the last face list delivered to CameraSizesListener. releaseCameraResources
     * sets it back to null when it releases the camera.
     */
    public static CameraController.FaceInfo[] cachedSizes;
    private final PreviewHelper previewHelper;
    public BarHeightListener roundViewController;
    public BarHeightCallback lineViewController;
    /**
     * Runs the delayed focus-mode restore that refocus schedules. pendingFocusTask holds the
     * posted Runnable so cancelPendingFocusTask can remove it again.
     */
    private final Handler focusHandler = new Handler();
    private Runnable pendingFocusTask;
    /**
     * True from the first scale callback of a pinch until the touch handler next reaches its
     * shared tail. While it is true, each event moves the gesture origin to the current finger, so
     * the distance a pinch travels is not read as a swipe.
     */
    private boolean scaleActive;
    /**
     * Where the current single-finger gesture began. Swipe direction, distance and angle are all
     * measured from this point at finger-up.
     */
    private float gestureDownX;
    private float gestureDownY;
    /**
     * Time in milliseconds when the last autofocus scan began, or -1 if none has started.
     * getFocusElapsedTime measures from it.
     */
    private long autoFocusStartTime = -1;
    /**
     * When the camera lacks autofocus and this is set, a triggerAutoFocus call reports focus as
     * succeeded at once. resetCameraFocus clears it.
     */
    public boolean focusLockRequested;
    /** Filled from the open camera's capabilities (CameraController.openCamera). */
    public boolean exposureSupported;
    public boolean faceDetectionSupported;
    public boolean faceDetectionEnabled;
    public int minExposure;
    public float exposureStep;
    public int sceneCount;
    public int colorCount;
    public List<String> isoValues;
    /** While set, the camera is not opened. */
    public boolean isCameraBlocked;
    /** While set (a camera switch covers the preview), the canvas overlay draws nothing. */
    public boolean overlayHidden;
    /**
     * Mirrors the animation state last sent to indicatorView. The focus-move listener uses it so
     * it restarts the animation only when the moving/still state actually flips.
     */
    private boolean focusAnimating;
    long createdTime = System.currentTimeMillis();

    /**
     * Order matters here. The overlays go into the preview container first. The GL view gets its
     * EGL version and config before setRenderer, as GLSurfaceView requires. Then the controller,
     * renderer and touch listeners are wired. The tilt-shift mask views are added last, so they
     * sit above the canvas and collage overlays.
     */
    public CameraPreviewController(CameraMainActivity activity, GLRootView rootView) {
        glRootView = rootView;
        mainActivity = activity;
        canvasView = new CanvasView(activity.getApplicationContext(), this);
        previewHelper = new PreviewHelper();
        // The canvas stays hidden until the first frame size arrives through previewSizeListener,
        // which sizes the canvas and makes it visible.
        canvasView.setVisibility(View.INVISIBLE);
        previewContainer = (FrameLayout) activity.findViewById(R.id.preview);
        indicatorView = new CameraFocusOverlay(activity);
        // FrameLayout draws later children on top, so the collage mask added next covers the
        // canvas overlay.
        previewContainer.addView(canvasView);
        collageMaskView = new CollageMaskView(activity);
        previewContainer.addView(collageMaskView);
        if (glRootView != null) {
            // Requests an OpenGL ES 2 context with 8 bits per RGBA channel, a 16-bit depth buffer
            // and no stencil buffer.
            glRootView.setEGLContextClientVersion(2);
            glRootView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        cameraManager = new CameraController(mainActivity);
        // The camera side asks for a new frame through this callback. With render mode 0 set
        // below, the GL view draws only when requestRender is called here.
        cameraManager.renderer = new RenderRequestListener() {
            @Override
            public final void onRenderRequest() {
                if (glRootView != null) {
                    glRootView.requestRender();
                }
            }
        };
        // Posts the work to the UI thread because it changes layout fields and layout params of
        // both views, whichever thread reports the new size.
        cameraManager.previewSizeListener = new SizeChangeListener() {
            @Override
            public final void onSizeChanged(final int width, final int height) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (glRootView != null) {
                            GLRootView view = glRootView;
                            // A negative size throws before any field is written, so the view
                            // keeps its previous frame size.
                            if (width < 0 || height < 0) {
                                throw new IllegalArgumentException("Size cannot be negative.");
                            }
                            view.frameWidth = width;
                            view.frameHeight = height;
                            // aspectRatio is the camera frame's width over its height, and the
                            // 16:9 test below uses its inverse.
                            view.aspectRatio = (double) view.frameWidth / (double) view.frameHeight;
                            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the
                            // height.
                            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            boolean needsOffset;
                            // a 16:9 frame on a screen taller than 16:9 is shifted vertically
                            if (Math.abs(1.0 / view.aspectRatio - 1.7777777910232544) < 0.05) {
                                double screenHeight = ScreenUtils.getScreenHeight();
                                double screenWidth = ScreenUtils.getScreenWidth();
                                if (screenHeight / screenWidth - 1.7777777910232544 > 0.05) {
                                    double ratio = view.aspectRatio;
                                    // Example: a 1080x1920 frame gives aspectRatio 0.5625 and
                                    // passes the 16:9 test. On a 1080x2340 screen, the screen
                                    // ratio of 2.1667 exceeds 16:9 by more than 0.05, so
                                    // spreadMode = (int)(2340 × 0.5625 − 1080) / 2 = 236 / 2 = 118
                                    // pixels. The cast is applied before the division, so the
                                    // halving is integer division.
                                    view.spreadMode = (int) (screenHeight * ratio - screenWidth) / 2;
                                    needsOffset = true;
                                } else {
                                    needsOffset = false;
                                }
                            } else {
                                needsOffset = false;
                            }
                            // The spread listener hears the offset in both branches, with 0 when
                            // no shift applies. A nonzero offset from an earlier frame size is
                            // therefore cleared when the preview changes to a size that is not
                            // 16:9.
                            if (needsOffset) {
                                view.stretchHeight = true;
                                if (view.spreadListener != null) {
                                    view.spreadListener.onSpreadHeight(view.spreadMode);
                                }
                            } else {
                                view.stretchHeight = false;
                                if (view.spreadListener != null) {
                                    view.spreadListener.onSpreadHeight(0);
                                }
                            }
                            view.requestLayout();
                        }

                        if (canvasView != null) {
                            // The canvas overlay gets the same frame size and ratio as the GL
                            // view. It becomes visible only now that a size is known.
                            CanvasView view = canvasView;
                            if (width < 0 || height < 0) {
                                throw new IllegalArgumentException("Size cannot be negative.");
                            }
                            view.ratioWidth = width;
                            view.ratioHeight = height;
                            view.aspectRatio = (double) view.ratioWidth / (double) view.ratioHeight;
                            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            view.requestLayout();
                            canvasView.setVisibility(View.VISIBLE);
                        }

                        if (modeListener != null && glRootView != null) {
                            ModeListener listener = modeListener;
                            glRootView.getWidth();
                            glRootView.getHeight();
                        }
                    }
                });
            }
        };
        // getScaleFactor is the span ratio since the previous scale event, so scaleFactor − 1 is
        // this step's relative change. For example, 1.05 passes 0.05 to adjustZoom and 0.95 passes
        // −0.05.
        scaleDetector = new ScaleGestureDetector(mainActivity, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector sdr) {
                float scaleFactor = sdr.getScaleFactor();
                scaleActive = true;
                cameraManager.adjustZoom(scaleFactor - 1.0F);
                // The label reads the zoom back from cameraManager.zoomIndex through getZoomRatio,
                // after adjustZoom has run.
                mainActivity.showMessage("x " + DoubleTapGuard.formatZoom(getZoomRatio()));
                pinchInProgress = true;
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector sdr) {
                // Setting the flag at the start of the gesture too means a pinch that ends before
                // any onScale call still suppresses the tap on finger-up.
                pinchInProgress = true;
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector arg0) {
            }
        });
        // The renderer receives the camera controller here, and the controller gets the renderer
        // back further down, so each can reach the other.
        glRender = new GLRender(mainActivity, cameraManager);
        if (glRootView != null) {
            glRootView.setRenderer(glRender);
            glRender.glView = glRootView;
            // Render mode 0 draws only when requestRender is called, which the
            // RenderRequestListener above does, instead of redrawing continuously.
            glRootView.setRenderMode(0);
            glRootView.setClickable(false);
            // Asks the view to keep its EGL context while paused, which the platform offers from
            // API 11, so GL resources need not be rebuilt on resume.
            if (Build.VERSION.SDK_INT >= 11) {
                glRootView.setPreserveEGLContextOnPause(true);
            }

            glRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // Every event reaches the scale detector first, whatever mask mode is on, so a
                    // pinch is tracked even while a mask is being dragged.
                    if (scaleDetector != null) {
                        scaleDetector.onTouchEvent(event);
                    }

                    // True lets the event go on to the swipe and tap detection below. False means
                    // the mask used the event to move or resize.
                    boolean gestureHandled;
                    if (mainActivity != null) {
                        // Tilt-shift modes take touches first. While a panel covers the controls or the
                        // shutter is selected, the mask is left alone and the event flows to the
                        // swipe and tap logic.
                        if (mainActivity.isTiltShiftEnabled()) {
                            if (mainActivity.panelOverControls || mainActivity.isShutterSelected()) {
                                gestureHandled = true;
                            } else {
                                // Circular tilt-shift mask: a touch on a corner handle resizes the
                                // circle, a drag moves it, and a tap recenters it.
                                BarHeightListener roundControl = roundViewController;
                                switch (event.getActionMasked()) {
                                    case MotionEvent.ACTION_DOWN:
                                        roundControl.lastPoint.x = event.getX();
                                        roundControl.lastPoint.y = event.getY();
                                        // Only a single-finger down resets the drag state, so a
                                        // second finger landing does not restart a move or resize.
                                        if (event.getPointerCount() == 1) {
                                            roundControl.moved = false;
                                            roundControl.touchDownTime = System.currentTimeMillis();
                                            // A result of 0 means no handle was hit, and 1 to 4
                                            // name the handle. The same event is tested twice.
                                            if (roundControl.getTouchedCorner(event) != 0) {
                                                roundControl.resizing = true;
                                                roundControl.resizeCorner = roundControl.getTouchedCorner(event);
                                                roundControl.lastResizeX = event.getX();
                                                roundControl.lastResizeY = event.getY();
                                            }
                                        }
                                        gestureHandled = true;
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        if (roundControl.resizing) {
                                            roundControl.resizing = false;
                                        }
                                        if (event.getPointerCount() == 1) {
                                            // A tap without movement recenters the circle on the
                                            // finger. A finished drag on a visible mask replays
                                            // the fade and sets false, so the release is not also
                                            // treated as a tap.
                                            if (!roundControl.moved) {
                                                roundControl.center.x = event.getX();
                                                roundControl.center.y = event.getY();
                                                roundControl.animate(roundControl.roundView, roundControl.alphaInAnim, 4);
                                            } else if (roundControl.roundView.getVisibility() == View.VISIBLE) {
                                                roundControl.animate(roundControl.roundView, roundControl.photoAlphaInAnim, 1);
                                                roundControl.updateView();
                                                gestureHandled = false;
                                                break;
                                            }
                                        }
                                        gestureHandled = true;
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        // (-1, -1) is the marker written on ACTION_POINTER_UP. The
                                        // first move after it only re-anchors lastPoint, so the
                                        // circle does not jump by the gap between the lifted
                                        // finger and the one still down.
                                        if (roundControl.lastPoint.x == -1.0F && roundControl.lastPoint.y == -1.0F) {
                                            roundControl.lastPoint.x = event.getX();
                                            roundControl.lastPoint.y = event.getY();
                                            gestureHandled = true;
                                            break;
                                        }
                                        if (event.getPointerCount() == 1) {
                                            roundControl.currentPoint.x = event.getX();
                                            roundControl.currentPoint.y = event.getY();
                                            if (roundControl.resizing) {
                                                if (!roundControl.moved) {
                                                    roundControl.moved = true;
                                                    roundControl.animate(roundControl.roundView, roundControl.photoAlphaInAnim, 2);
                                                }
                                                // Handle 1 is the top-left, 2 the top-right, 3 the
                                                // bottom-left and 4 the bottom-right corner of the
                                                // circle's bounding square, in screen coordinates
                                                // where y grows downward.
                                                float centerX = roundControl.center.x;
                                                float centerY = roundControl.center.y;
                                                float cornerX = roundControl.center.x;
                                                float cornerY = roundControl.center.y;
                                                if (roundControl.resizeCorner == 1) {
                                                    cornerX = roundControl.center.x - roundControl.radius;
                                                    cornerY = roundControl.center.y - roundControl.radius;
                                                } else if (roundControl.resizeCorner == 2) {
                                                    cornerX = roundControl.center.x + roundControl.radius;
                                                    cornerY = roundControl.center.y - roundControl.radius;
                                                } else if (roundControl.resizeCorner == 3) {
                                                    cornerX = roundControl.center.x - roundControl.radius;
                                                    cornerY = roundControl.center.y + roundControl.radius;
                                                } else if (roundControl.resizeCorner == 4) {
                                                    cornerX = roundControl.center.x + roundControl.radius;
                                                    cornerY = roundControl.center.y + roundControl.radius;
                                                }
                                                float moveX = roundControl.currentPoint.x - roundControl.lastResizeX;
                                                float moveY = roundControl.currentPoint.y - roundControl.lastResizeY;
                                                float oldDx = cornerX - centerX;
                                                float oldDy = cornerY - centerY;
                                                float newDx = moveX + cornerX - centerX;
                                                float newDy = moveY + cornerY - centerY;
                                                float oldDistance = (float) Math.sqrt(oldDx * oldDx + oldDy * oldDy);
                                                // The radius scales by the dragged handle's new
                                                // distance from the center over its old distance.
                                                // Example: with radius 100, handle 4 sits at (+100,
                                                // +100), 141.4 away. A move of (+10, +10) puts it at
                                                // (+110, +110), 155.6 away. That is a factor of 1.1,
                                                // so the radius becomes 110.
                                                float scale = (float) Math.sqrt(newDx * newDx + newDy * newDy) / oldDistance;
                                                roundControl.radius *= scale;
                                                // The circle never shrinks below 40 pixels, which
                                                // also keeps the next handle distance, and so the
                                                // divisor above, above zero.
                                                roundControl.radius = Math.max(roundControl.radius, 40.0F);
                                                roundControl.updateView();
                                                // Resize steps are measured from the previous move
                                                // event, not from the down point, so each event
                                                // applies only its own movement.
                                                roundControl.lastResizeX = roundControl.currentPoint.x;
                                                roundControl.lastResizeY = roundControl.currentPoint.y;
                                                gestureHandled = false;
                                                break;
                                            }
                                            // A drag needs movement on both axes since the last
                                            // point and more than 100 ms since the finger went
                                            // down. A move along exactly one axis, or one in the
                                            // first 100 ms, leaves the circle where it is.
                                            if (Math.abs(roundControl.currentPoint.x - roundControl.lastPoint.x) > 1e-08
                                                    && Math.abs(roundControl.currentPoint.y - roundControl.lastPoint.y) > 1e-08
                                                    && System.currentTimeMillis() - roundControl.touchDownTime > 100L) {
                                                if (!roundControl.moved) {
                                                    roundControl.moved = true;
                                                    if (roundControl.roundView.getVisibility() == View.VISIBLE) {
                                                        roundControl.animate(roundControl.roundView, roundControl.photoAlphaInAnim, 2);
                                                    }
                                                }
                                                if (roundControl.roundView.getVisibility() == View.VISIBLE) {
                                                    // Shifts the circle by this event's delta and makes
                                                    // the current point the new reference.
                                                    roundControl.center.x += roundControl.currentPoint.x - roundControl.lastPoint.x;
                                                    roundControl.center.y += roundControl.currentPoint.y - roundControl.lastPoint.y;
                                                    roundControl.lastPoint.x = roundControl.currentPoint.x;
                                                    roundControl.lastPoint.y = roundControl.currentPoint.y;
                                                    roundControl.updateView();
                                                    gestureHandled = false;
                                                    break;
                                                }
                                            }
                                        }
                                        gestureHandled = true;
                                        break;
                                    case MotionEvent.ACTION_POINTER_UP:
                                        roundControl.lastPoint.x = -1.0F;
                                        roundControl.lastPoint.y = -1.0F;
                                        gestureHandled = true;
                                        break;
                                    default:
                                        gestureHandled = true;
                                        break;
                                }
                            }
                        } else if (!mainActivity.isTiltLineEnabled() || mainActivity.panelOverControls || mainActivity.isShutterSelected()) {
                            gestureHandled = true;
                        } else {
                            BarHeightCallback lineControl = lineViewController;
                            int actionMasked = event.getActionMasked();
                            // A lifted secondary finger writes the (-1, -1) marker, so the next
                            // move re-anchors instead of jumping.
                            if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                lineControl.lastPoint.x = -1.0F;
                                lineControl.lastPoint.y = -1.0F;
                                gestureHandled = true;
                            } else {
                                switch (actionMasked) {
                                    case MotionEvent.ACTION_DOWN:
                                        lineControl.lastPoint.x = event.getX();
                                        lineControl.lastPoint.y = event.getY();
                                        if (event.getPointerCount() == 1) {
                                            lineControl.downX = event.getX();
                                            lineControl.downY = event.getY();
                                            lineControl.moved = false;
                                            lineControl.touchDownTime = System.currentTimeMillis();
                                            // Zero means no edge was hit. In the move case below,
                                            // 1 is treated as the top edge (center minus half the
                                            // spacing) and 2 as the bottom edge.
                                            if (lineControl.getTouchedEdge(event) != 0) {
                                                lineControl.resizing = true;
                                                lineControl.resizeEdge = lineControl.getTouchedEdge(event);
                                                lineControl.lastResizeX = event.getX();
                                                lineControl.lastResizeY = event.getY();
                                            }
                                        }
                                        gestureHandled = true;
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        if (lineControl.resizing) {
                                            lineControl.resizing = false;
                                        }
                                        if (event.getPointerCount() == 1) {
                                            float upX = event.getX();
                                            float upY = event.getY();
                                            float travelX = Math.abs(upX - lineControl.downX);
                                            float travelY = Math.abs(upY - lineControl.downY);
                                            if (!lineControl.moved) {
                                                lineControl.center.x = event.getX();
                                                // center.y is placed half the spacing below the
                                                // touch, so a tap puts the band's top edge at the
                                                // finger.
                                                lineControl.center.y = event.getY() + lineControl.spacing / 2.0F;
                                                lineControl.animate(lineControl.lineView, lineControl.alphaInLineAnim, 1);
                                            } else {
                                                // After a drag, a release within 20 pixels of the
                                                // down point on both axes still counts as a tap and
                                                // recenters the band. A longer drag sets false, so
                                                // it is not treated as a tap below.
                                                if (!(travelX < 20.0F) || !(travelY < 20.0F)) {
                                                    gestureHandled = false;
                                                    break;
                                                }
                                                lineControl.center.x = upX;
                                                lineControl.center.y = upY + lineControl.spacing / 2.0F;
                                                lineControl.animate(lineControl.lineView, lineControl.alphaInLineAnim, 1);
                                            }
                                        }
                                        gestureHandled = true;
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        if (lineControl.lastPoint.x == -1.0F && lineControl.lastPoint.y == -1.0F) {
                                            lineControl.lastPoint.x = event.getX();
                                            lineControl.lastPoint.y = event.getY();
                                            gestureHandled = true;
                                            break;
                                        }
                                        if (event.getPointerCount() == 1) {
                                            lineControl.currentPoint.x = event.getX();
                                            lineControl.currentPoint.y = event.getY();
                                            if (lineControl.resizing) {
                                                if (!lineControl.moved) {
                                                    lineControl.moved = true;
                                                    lineControl.animate(lineControl.lineView, lineControl.lineAlphaInAnim, 2);
                                                }
                                                float centerY = lineControl.center.y;
                                                float edgeY = lineControl.center.y;
                                                if (lineControl.resizeEdge == 1) {
                                                    edgeY = lineControl.center.y - lineControl.spacing / 2.0F;
                                                } else if (lineControl.resizeEdge == 2) {
                                                    float currentCenterY = lineControl.center.y;
                                                    edgeY = lineControl.spacing / 2.0F + currentCenterY;
                                                }
                                                float newEdgeY = lineControl.currentPoint.y - lineControl.lastResizeY + edgeY;
                                                float oldOffset = edgeY - centerY;
                                                float newOffset = newEdgeY - centerY;
                                                // Only the size of the edge's step matters. change
                                                // is half the vertical delta's magnitude, and
                                                // spacing moves by twice that, which is the full
                                                // delta. It grows when the edge moves away from the
                                                // center and shrinks when the edge moves toward it.
                                                // Example: with spacing 400, a bottom edge 200 px
                                                // below the center that is dragged 10 px down gives
                                                // an offset of 210, so spacing becomes 410. A top
                                                // edge dragged 10 px up also gives 410.
                                                float halfChange = (newOffset - oldOffset) / 2.0F;
                                                float change = (float) Math.sqrt(halfChange * halfChange);
                                                double newSquare = newOffset * newOffset;
                                                double newDistance = Math.sqrt(newSquare);
                                                double oldSquare = oldOffset * oldOffset;
                                                if (newDistance > Math.sqrt(oldSquare)) {
                                                    lineControl.spacing += change * 2.0F;
                                                } else if (Math.sqrt(newSquare) < Math.sqrt(oldSquare)) {
                                                    lineControl.spacing -= change * 2.0F;
                                                }
                                                // Spacing stays between 20% and 60% of baseLength.
                                                // For example, a baseLength of 1080 allows 216 to
                                                // 648 pixels.
                                                lineControl.spacing = Math.max(lineControl.spacing, lineControl.baseLength * 0.2F);
                                                lineControl.spacing = Math.min(lineControl.spacing, lineControl.baseLength * 0.6F);
                                                lineControl.updateView();
                                                lineControl.lastResizeX = lineControl.currentPoint.x;
                                                lineControl.lastResizeY = lineControl.currentPoint.y;
                                                gestureHandled = false;
                                                break;
                                            }
                                            // The band moves only when the finger is more than 5
                                            // pixels above or below the band's center line.
                                            if (Math.abs(lineControl.currentPoint.y - lineControl.center.y) > 5.0F) {
                                                if (!lineControl.moved) {
                                                    lineControl.moved = true;
                                                    lineControl.animate(lineControl.lineView, lineControl.alphaInLineAnim, 2);
                                                }
                                                lineControl.currentPoint.x = event.getX();
                                                lineControl.currentPoint.y = event.getY();
                                                lineControl.center.x += lineControl.currentPoint.x - lineControl.lastPoint.x;
                                                lineControl.center.y += lineControl.currentPoint.y - lineControl.lastPoint.y;
                                                lineControl.lastPoint.x = lineControl.currentPoint.x;
                                                lineControl.lastPoint.y = lineControl.currentPoint.y;
                                                lineControl.updateView();
                                                gestureHandled = false;
                                                break;
                                            }
                                        }
                                        gestureHandled = true;
                                        break;
                                    default:
                                        gestureHandled = true;
                                        break;
                                }
                            }
                        }
                    } else {
                        gestureHandled = true;
                    }

                    // From here the same code serves every mode. A non-up event that the mask left
                    // free only records or refreshes the gesture origin. The up event decides
                    // between swipe, drag and tap.
                    if (gestureHandled) {
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
                                gestureDownX = event.getX();
                                gestureDownY = event.getY();
                            }

                            if (scaleActive) {
                                gestureDownX = event.getX();
                                gestureDownY = event.getY();
                            }

                            // Every non-up event on this path is consumed, so the view keeps
                            // receiving the rest of the gesture.
                            return true;
                        }

                        long upTime = System.currentTimeMillis();
                        float endX = event.getX();
                        float endY = event.getY();
                        // distance is the squared length from down point to up point. It is
                        // compared below against a squared threshold, so no square root is needed.
                        float distance = (endX - gestureDownX) * (endX - gestureDownX) + (endY - gestureDownY) * (endY - gestureDownY);
                        // The thresholds scale with screen density. Example: density 3 gives a
                        // swipeThreshold of 93, a tap radius of 93.5 px and a vertical swipe
                        // length of 4 × 93 + 0.5 = 372.5 px.
                        float swipeThreshold = CameraApplication.getInstance().getResources().getDisplayMetrics().density * 31.0f;
                        float swipeDistanceSquare = swipeThreshold + 0.5f;
                        float horizontalDistance = swipeThreshold * 4.0f + 0.5f;
                        // This is the gesture's angle from horizontal in degrees: 0 for a flat
                        // swipe and 90 for a vertical one. With no horizontal travel the quotient
                        // is infinite and the angle is 90. With no travel at all it is NaN, which
                        // fails every comparison below.
                        double angle = (Math.atan(Math.abs(endY - gestureDownY) / Math.abs(endX - gestureDownX)) * 180.0) / Math.PI;
                        // Vertical swipes are tested first and need more than 4 × swipeThreshold +
                        // 0.5 pixels. A shorter vertical drag falls through to the horizontal
                        // tests.
                        if (endY - gestureDownY > 0.0f) {
                            if (endY - gestureDownY > horizontalDistance) {
                                if (swipeListener != null) {
                                    swipeListener.onSwipeDown();
                                }

                                return true;
                            }
                        } else if (gestureDownY - endY > horizontalDistance) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeUp();
                            }

                            return true;
                        }

                        // horizontal swipes within 200-950 ms of the previous one count as fast
                        if (endX - gestureDownX >= 30.0f && angle <= 40.0) {
                            if (swipeListener != null) {
                                // Example: a right swipe 500 ms after the previous one counts as
                                // fast, and one after 1200 ms counts as slow. One within 200 ms
                                // fires nothing and leaves lastSwipeTime as it was, yet the event
                                // is still consumed, so it does not become a tap.
                                if (upTime - IndicatorMode.lastSwipeTime >= 200L && upTime - IndicatorMode.lastSwipeTime <= 950L) {
                                    new StringBuilder("onRootViewSwipe:\u5feb\u901f\u53f3\u6ed1 ,").append(upTime - IndicatorMode.lastSwipeTime);
                                    swipeListener.onFastSwipeRight();
                                    IndicatorMode.lastSwipeTime = System.currentTimeMillis();
                                } else if (upTime - IndicatorMode.lastSwipeTime > 950L) {
                                    new StringBuilder("onRootViewSwipe:\u6162\u901f\u53f3\u6ed1 ,").append(upTime - IndicatorMode.lastSwipeTime);
                                    swipeListener.onSlowSwipeRight();
                                    IndicatorMode.lastSwipeTime = System.currentTimeMillis();
                                }
                            }

                            return true;
                        }

                        if (endX - gestureDownX <= -30.0f && angle <= 40.0) {
                            if (swipeListener != null) {
                                if (upTime - IndicatorMode.lastSwipeTime >= 200L && upTime - IndicatorMode.lastSwipeTime <= 950L) {
                                    new StringBuilder("onRootViewSwipe:\u5feb\u901f\u5de6\u6ed1 ,").append(upTime - IndicatorMode.lastSwipeTime);
                                    swipeListener.onFastSwipeLeft();
                                    IndicatorMode.lastSwipeTime = System.currentTimeMillis();
                                } else if (upTime - IndicatorMode.lastSwipeTime > 950L) {
                                    new StringBuilder("onRootViewSwipe:\u6162\u901f\u5de6\u6ed1 ,").append(upTime - IndicatorMode.lastSwipeTime);
                                    swipeListener.onSlowSwipeLeft();
                                    IndicatorMode.lastSwipeTime = System.currentTimeMillis();
                                }
                            }

                            return true;
                        }

                        // A drag that matched no swipe but went beyond the tap radius is consumed
                        // silently. At density 3, for example, that is more than 93.5 px of
                        // travel.
                        if (distance > swipeDistanceSquare * swipeDistanceSquare) {
                            return true;
                        }
                    }

                    // Reached by the up event of a short gesture and by any event the mask
                    // consumed. Clearing the pinch marker here lets the next gesture measure from
                    // its own down point.
                    if (scaleActive) {
                        scaleActive = false;
                    }

                    // Tap handling runs only on finger-up, with no pinch scaling in progress and a
                    // gesture listener set.
                    if (scaleDetector != null && !scaleDetector.isInProgress() && gestureListener != null
                            && event.getAction() == MotionEvent.ACTION_UP) {
                        if (mainActivity != null) {
                            // The mask position is converted to 0..1 fractions of the GL viewport,
                            // and Y is flipped because GL texture coordinates start at the bottom.
                            // Example: a circle centered at (540, 480) with radius 432 on a
                            // 1080x1920 viewport gives a center of (0.5, 0.75) and a radius of
                            // 0.4, as a fraction of the width.
                            if (mainActivity.isTiltShiftEnabled()) {
                                float centerX = roundViewController.center.x;
                                float centerY = roundViewController.center.y;
                                float radius = roundViewController.radius;
                                GLRender render = glRender;
                                float normalizedRadius = radius / render.viewportWidth;
                                float normalizedX = centerX / render.viewportWidth;
                                float normalizedY = centerY / render.viewportHeight;
                                render.tiltCenterX = normalizedX;
                                render.tiltCenterY = 1.0F - normalizedY;
                                render.tiltShiftRadius = normalizedRadius;
                                render.tiltShiftFilter.setCenter(render.tiltCenterX, render.tiltCenterY);
                                render.tiltShiftFilter.radius = render.tiltShiftRadius;
                            } else if (mainActivity.isTiltLineEnabled()) {
                                float centerX = lineViewController.center.x;
                                float centerY = lineViewController.center.y;
                                float spacing = lineViewController.spacing;
                                GLRender render = glRender;
                                // The band spacing is a fraction of the viewport height, whereas
                                // the circle's radius is a fraction of the width.
                                float normalizedSpacing = spacing / render.viewportHeight;
                                float normalizedX = centerX / render.viewportWidth;
                                float normalizedY = centerY / render.viewportHeight;
                                render.tiltCenterX = normalizedX;
                                render.tiltCenterY = 1.0F - normalizedY;
                                render.lineTiltShiftRadius = normalizedSpacing;
                                render.lineTiltShiftFilter.setCenter(render.tiltCenterX, render.tiltCenterY);
                                render.lineTiltShiftFilter.tilt = render.lineTiltShiftRadius;
                            }
                        }

                        // The filter parameters above are updated even after a mask drag, but that
                        // drag's release must not also count as a tap.
                        if (!gestureHandled) {
                            return true;
                        }

                        // A finger-up during a pinch is swallowed, and each such up restarts the
                        // 200 ms timer. The flag therefore clears 200 ms after the last one.
                        if (pinchInProgress) {
                            messageHandler.removeMessages(0);
                            messageHandler.sendEmptyMessageDelayed(0, 200L);
                            return true;
                        }

                        gestureListener.onGesture(event);
                    }

                    // A true result keeps the event from the view's own onTouchEvent. Only events
                    // with more than one pointer that reach this point return false.
                    return event.getPointerCount() == 1;
                }
            });
            // A click that arrives while the scale detector is in progress is ignored.
            glRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (scaleDetector.isInProgress()) {
                        return;
                    }

                    if (gestureListener != null) {
                        gestureListener.onTap();
                    }
                }
            });
            // Long presses are always consumed, so the view does not go on to report a click for
            // the same press.
            glRootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    if (scaleDetector.isInProgress()) {
                        return true;
                    }

                    if (gestureListener != null) {
                        GestureListener listener = gestureListener;
                    }

                    return true;
                }
            });
        }

        try {
            cameraManager.glRender = glRender;
        } catch (Exception e) {
        }

        // Builds the two tilt-shift mask views at full screen size. The size comes from the
        // library ScreenUtils, falling back to ScreenUtil. If both fail, or building a view
        // throws, the constructor returns early, and a mask controller not yet created stays null.
        // An OutOfMemoryError here is swallowed the same way.
        try {
            int screenWidth;
            int screenHeight;
            try {
                screenWidth = ScreenUtils.getScreenWidth();
                screenHeight = ScreenUtils.getScreenHeight();
            } catch (Exception e) {
                try {
                    screenWidth = ScreenUtil.getScreenWidth();
                    screenHeight = ScreenUtil.getScreenHeight();
                } catch (Exception e2) {
                    return;
                }
            }

            try {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                layoutParams.gravity = Gravity.CENTER;
                // Each mask view starts GONE and is centered with screen-sized layout params.
                RoundView roundView = new RoundView(mainActivity, screenWidth, screenHeight);
                roundView.setVisibility(View.GONE);
                roundView.setLayoutParams(layoutParams);
                previewContainer.addView(roundView);
                roundViewController = new BarHeightListener(mainActivity);
                BarHeightListener roundControl = roundViewController;
                roundControl.roundView = roundView;
                roundControl.alphaInAnim = AnimationUtils.loadAnimation(roundControl.context, R.anim.anim_alpha_in);
                roundControl.photoAlphaOutAnim = AnimationUtils.loadAnimation(roundControl.context, R.anim.anim_photo_alpha_out);
                roundControl.photoAlphaInAnim = AnimationUtils.loadAnimation(roundControl.context, R.anim.anim_photo_alpha_in);
                // The circle's fade-in, photo fade-out and photo fade-in animations are loaded
                // from resources and registered with its controller. The band controller gets its
                // own three below.
                roundControl.addAnimation(roundControl.alphaInAnim);
                roundControl.addAnimation(roundControl.photoAlphaOutAnim);
                roundControl.addAnimation(roundControl.photoAlphaInAnim);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                layoutParams3.gravity = Gravity.CENTER;
                LineView lineView = new LineView(mainActivity, screenWidth, screenHeight);
                lineView.setVisibility(View.GONE);
                lineView.setLayoutParams(layoutParams3);
                previewContainer.addView(lineView);
                lineViewController = new BarHeightCallback(mainActivity);
                BarHeightCallback lineControl = lineViewController;
                lineControl.lineView = lineView;
                lineControl.lineAlphaInAnim = AnimationUtils.loadAnimation(lineControl.context, R.anim.line_alpha_in);
                lineControl.alphaInLineAnim = AnimationUtils.loadAnimation(lineControl.context, R.anim.alpha_in_line);
                lineControl.lineAlphaOutAnim = AnimationUtils.loadAnimation(lineControl.context, R.anim.line_alpha_out);
                lineControl.addAnimation(lineControl.lineAlphaInAnim);
                lineControl.addAnimation(lineControl.alphaInLineAnim);
                lineControl.addAnimation(lineControl.lineAlphaOutAnim);
            } catch (Exception e) {
                return;
            }
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * The order is: guard checks, stamp recordStartTime, build the output path, switch the UI into
     * recording, create the encoder session with its orientation hint, then prepare every encoder
     * before starting any. An exception along the way is logged by kind and handed to
     * stopVideoRecording.
     */
    public final void startVideoRecording() {
        if (DoubleTapGuard.isBlocked(ProcessUtils.getCurrentProcessName())) {
            return;
        }

        // With too little free storage a toast is shown and nothing starts. If showing the toast
        // throws, the method still just returns.
        if (CameraMainActivity.availableStorage < 10L) {
            try {
                if (mainActivity != null) {
                    ToastUtil.makeText(mainActivity, "not enough storage space").show();
                } else {
                    ToastUtil.makeText(CameraApplication.getInstance(), "not enough storage space").show();
                }
            } catch (Exception e) {
                return;
            }

            return;
        }

        recordStartTime = System.currentTimeMillis();
        if (glRender != null) {
            GLRender render = glRender;
            try {
                if (render.activity != null) {
                    // The output path uses the configured save folder when the renderer has its
                    // activity. Otherwise it uses DCIM/Camera or DCIM/Camera Selfie, depending on
                    // AppQuery.useDcimCameraFolder. The file name always comes from
                    // ImageFileUtil.createVideoFileName.
                    render.videoPath = StorageUtil.getSaveDirectory(render.activity.saveSettings.getSaveFolder()).getAbsolutePath()
                            + ImageFileUtil.createVideoFileName();
                } else if (AppQuery.useDcimCameraFolder()) {
                    render.videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
                            + "Camera" + ImageFileUtil.createVideoFileName();
                } else {
                    render.videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
                            + "Camera Selfie" + ImageFileUtil.createVideoFileName();
                }
                // The encoder session is created only when the renderer holds its activity.
                // Without one, only the path is set and the method goes on to the broadcasts
                // below.
                if (render.activity != null) {
                    CameraMainActivity activity = render.activity;
                    // On indicator page 1 the switch-camera button shows the take-photo icon
                    // during recording. On other pages it is disabled.
                    if (IndicatorMode.getCurrentIndex() == 1) {
                        if (activity.switchCameraButton != null) {
                            activity.switchCameraButton.setImageResource(R.drawable.ic_takephoto_when_recording);
                        }
                    } else {
                        if (activity.switchCameraButton != null) {
                            activity.switchCameraButton.setEnabled(false);
                        }
                        if (activity.switchCameraButton != null) {
                            activity.switchCameraButton.setEnabled(false);
                        }
                    }
                    if (activity.galleryView != null) {
                        activity.galleryView.setVisibility(View.GONE);
                    }
                    if (activity.settingsView != null) {
                        activity.settingsView.setVisibility(View.GONE);
                    }
                    if (activity.effectView != null) {
                        activity.effectView.setVisibility(View.GONE);
                    }
                    activity.enterRecordingUi();
                    // The device rotation goes to the muxer before either encoder is prepared, so
                    // it is in place as the orientation hint from the start.
                    int orientation = render.activity.orientationHelper.rotation;
                    render.videoSession = new VideoRecorderHolder(render.videoPath);
                    VideoRecorderHolder recorder = render.videoSession;
                    recorder.orientationHint = orientation;
                    recorder.muxer.setOrientationHint(recorder.orientationHint);
                    // Both objects are built around the new session and the renderer's surface
                    // listener, and the references are not kept here.
                    new RecordingSession(render.videoSession, render.surfaceListener, render.frontCamera);
                    new VideoSessionBinder(render.videoSession, render.surfaceListener);
                    // Every encoder present is prepared before any is started, and a null encoder
                    // is skipped in both steps.
                    VideoRecorderHolder preparing = render.videoSession;
                    if (preparing.videoEncoder != null) {
                        preparing.videoEncoder.prepare();
                    }
                    if (preparing.audioEncoder != null) {
                        preparing.audioEncoder.prepare();
                    }
                    VideoRecorderHolder starting = render.videoSession;
                    if (starting.videoEncoder != null) {
                        starting.videoEncoder.startRecording();
                    }
                    if (starting.audioEncoder != null) {
                        starting.audioEncoder.startRecording();
                    }
                    // The pause control is enabled by local broadcast only on indicator page 1.
                    if (IndicatorMode.getCurrentIndex() == 1) {
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("enable_pause_record_video"));
                    }
                }
            } catch (IOException e) {
                // Each failure is logged under one analytics event, labelled IOException,
                // RuntimeException or Exception. stopVideoRecording then clears the recording flag
                // and broadcasts end_record_video, and the method returns without the broadcasts
                // below.
                LogAnalytic.onEvent(render.activity, "mediaRecorder_start_para", "IOException");
                stopVideoRecording();
                return;
            } catch (RuntimeException e) {
                LogAnalytic.onEvent(render.activity, "mediaRecorder_start_para", "RuntimeException");
                stopVideoRecording();
                return;
            } catch (Exception e) {
                LogAnalytic.onEvent(render.activity, "mediaRecorder_start_para", "Exception");
                stopVideoRecording();
                return;
            }
        }

        // Pairs with start_sleep_timer in stopVideoRecording, so the sleep timer is paused for the
        // length of a recording. This runs only when setup did not throw.
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("stop_sleep_timer"));
        if (!CameraApplication.isLongPressShutter) {
            LogAnalytic.onEvent(CameraApplication.getInstance(), "main_click_videoshutter");
        } else {
            LogAnalytic.onEvent(CameraApplication.getInstance(), "main_longclick_shutter");
        }
    }

    /**
     * Resets the recording flag and the elapsed time. It broadcasts end_record_video before the
     * renderer stops its session, and start_sleep_timer after.
     */
    public final void stopVideoRecording() {
        if (DoubleTapGuard.isBlocked(ProcessUtils.getCurrentProcessName())) {
            return;
        }

        // Static flag on the activity class, so any reader of CameraMainActivity.videoRecording
        // sees the change.
        CameraMainActivity.videoRecording = false;
        recordElapsed = 0L;
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("end_record_video"));
        if (glRender != null) {
            glRender.stopRecording();
        }

        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("start_sleep_timer"));
    }

    /**
     * Keeps each face-detection result in the static cachedSizes as a new array. Only the array is
     * copied; the FaceInfo objects inside are the caller's.
     */
    public static final class CameraSizesListener implements CameraController.FaceDetectionCallback {
        @Override
        public final void onFacesDetected(CameraController.FaceInfo[] faces) {
            cachedSizes = new CameraController.FaceInfo[faces.length];
            System.arraycopy(faces, 0, cachedSizes, 0, faces.length);
        }
    }

    /**
     * Called by the touch handler at finger-up. Up and down mean long vertical drags. Left and
     * right mean horizontal ones, split into fast and slow by the time since the previous
     * horizontal swipe.
     */
    public interface SwipeListener {
        void onSwipeUp();

        void onSwipeDown();

        void onSlowSwipeLeft();

        void onSlowSwipeRight();

        void onFastSwipeLeft();

        void onFastSwipeRight();
    }

    /**
     * onGesture gets the finger-up event of a short gesture that was neither a swipe nor a mask
     * drag. onTap is called from the view's click listener.
     */
    public interface GestureListener {
        void onTap();

        void onGesture(MotionEvent event);
    }

    /**
     * Receives the camera frame size. The constructor's implementation resizes the GL view and the
     * canvas overlay.
     */
    public interface SizeChangeListener {
        void onSizeChanged(int viewportWidth, int viewportHeight);
    }

    public interface ModeListener {
    }

    /**
     * Called from the camera side when a new frame should be drawn.
     */
    public interface RenderRequestListener {
        void onRenderRequest();
    }

    /**
     * Records a focus result. With immediateReset the state becomes idle and the timestamp is left
     * alone. Otherwise the state becomes focused or failed and is timestamped. Example: a
     * successful scan started by triggerAutoFocus calls refocus(true, false), giving focusState 1
     * and a fresh focusStartTime.
     */
    public final void refocus(boolean focusSuccess, boolean immediateReset) {
        if (immediateReset) {
            focusState = 3;
        } else {
            focusState = focusSuccess ? 1 : 2;
            focusStartTime = System.currentTimeMillis();
        }

        // after a one-off auto focus, return to the selected focus mode 3 s later
        if (currentFocusMode() != null && cameraManager.getFocusMode().equals("focus_mode_auto")) {
            // The task clears its own handle first. It switches back only when the chosen mode
            // differs from the current one, continuous picture focus is supported, and the
            // auto-focus flag from triggerAutoFocus is still set.
            pendingFocusTask = new Runnable() {
                @Override
                public final void run() {
                    pendingFocusTask = null;
                    final String focusMode = currentFocusMode();
                    if (cameraManager != null && focusMode != null && !cameraManager.getFocusMode().equals(focusMode)
                            && supportsFocusMode("focus_mode_continuous_picture") && autoFocusPending) {
                        autoFocusPending = false;
                        cameraManager.cancelAutoFocus();
                        focusState = 3;

                        try {
                            // A mode the camera rejects is reported to analytics rather than
                            // thrown. focusState is already idle either way.
                            cameraManager.setFocusMode(focusMode);
                        } catch (RuntimeException e) {
                            LogAnalytic.onEvent(CameraApplication.getInstance(), "continuous_focus_value", e.getMessage());
                        }
                    }
                }
            };
            focusHandler.postDelayed(pendingFocusTask, 3000L);
        }

        // With a real result, the running autofocus is cancelled once the camera is ready. The two
        // callers that pass an immediate reset, toggleAutoExposureLock and switchFocusMode, cancel
        // it themselves first.
        if (cameraReady && !immediateReset && cameraManager != null) {
            cameraManager.cancelAutoFocus();
        }
    }

    /**
     * Drops any scheduled restore and marks focus idle with no timestamp. It then stops the focus
     * indicator, first ending any move animation still running.
     */
    public final void resetFocusState() {
        cancelPendingFocusTask();
        focusStartTime = -1L;
        focusState = 3;
        if (focusAnimating) {
            focusAnimating = false;
            indicatorView.startAnimation(false);
        }

        indicatorView.stopAnimation();
    }

    /**
     * Builds the matrix that maps camera focus-area coordinates, which run from -1000 to 1000 on
     * each axis, to view pixels. It flips for the front camera, rotates by the display
     * orientation, scales 2000 units to the view size, and moves the origin to the view center.
     * Example: on a 1080-pixel-wide view, x = 1000 becomes 1000 × 0.54 + 540 = 1080, the right
     * edge.
     */
    public final void updateZoomMatrix() {
        zoomMatrix.reset();
        boolean frontCamera = glRender.frontCamera;
        zoomMatrix.setScale(1.0F, frontCamera ? -1.0F : 1.0F);

        int sensorRotation = cameraManager.displayOrientation;
        zoomMatrix.postRotate(sensorRotation);
        if (glRootView != null) {
            zoomMatrix.postScale((float) glRootView.getWidth() / 2000.0F, (float) glRootView.getHeight() / 2000.0F);
            zoomMatrix.postTranslate((float) glRootView.getWidth() / 2.0F, (float) glRootView.getHeight() / 2.0F);
        }
    }

    /**
     * Cancels any pending restore so it cannot fire mid-scan. It switches to focus_mode_auto when
     * that mode is available, then starts a scan whose result goes to refocus.
     */
    public final void triggerAutoFocus() {
        if (cameraManager != null) {
            cancelPendingFocusTask();
            boolean autoFocusSupported = cameraManager.isAutoFocusSupported();
            if (autoFocusSupported) {
                if (supportsFocusMode("focus_mode_auto")) {
                    cameraManager.setFocusMode("focus_mode_auto");
                    autoFocusPending = true;
                }
            }

            // Without autofocus no scan runs. focusState changes only when a focus lock was
            // requested, in which case it is marked focused at once.
            if (!cameraManager.isAutoFocusSupported()) {
                if (focusLockRequested) {
                    focusState = 1;
                    focusStartTime = System.currentTimeMillis();
                    return;
                }
                return;
            }
            // focusStartTime goes to -1 because no result exists yet, while autoFocusStartTime
            // times this scan for getFocusElapsedTime.
            focusState = 0;
            focusStartTime = -1L;
            autoFocusStartTime = System.currentTimeMillis();
            // Any scan still running is cancelled, so the new request starts from a stopped scan.
            cameraManager.cancelAutoFocus();

            // The callback's success flag becomes focused or failed through refocus, which may
            // also schedule the return to the chosen mode.
            android.hardware.Camera.AutoFocusCallback autoFocusCallback = new android.hardware.Camera.AutoFocusCallback() {
                @Override
                public final void onAutoFocus(boolean isCompleted, Camera camera) {
                    boolean isSuccessfully;
                    if (isCompleted) {
                        isSuccessfully = true;
                    } else {
                        isSuccessfully = false;
                    }

                    refocus(isSuccessfully, false);
                }
            };
            cameraManager.autoFocus(autoFocusCallback);
        }
    }

    /**
     * These three predicates read focusState. The idle value 3 answers false to all of them.
     */
    public final boolean isFocused() {
        return focusState == 1;
    }

    public final boolean isFocusFailed() {
        return focusState == 2;
    }

    public final boolean isFocusScanning() {
        return focusState == 0;
    }

    /**
     * A focus-state listener is installed only for continuous picture mode off the video
     * page. In every other case the listener is cleared.
     */
    public final void updateFocusCallback() {
        // A running move animation is stopped first, so swapping the listener never leaves the
        // indicator animating.
        if (focusAnimating) {
            focusAnimating = false;
            indicatorView.startAnimation(false);
        }

        String mode = null;
        if (focusModeIndex != -1) {
            mode = focusModes.get(focusModeIndex);
        }

        // With no chosen mode or no controller, the listener is cleared below, and the same
        // happens for any mode other than continuous picture or while the video page is on.
        if (cameraManager != null && mode != null) {
            boolean isContinuousPicture = mode.equals("focus_mode_continuous_picture");
            if (isContinuousPicture && !mainActivity.videoPageOn) {
                cameraManager.setAutoFocusMoveListener(new CameraController.FocusMoveCallback() {
                    @Override
                    public final void onFocusMoving(boolean focused) {
                        // Only changes in the moving state reach indicatorView, so repeated
                        // reports of the same state do not restart the animation.
                        if (focused != focusAnimating) {
                            focusAnimating = focused;
                            if (indicatorView != null) {
                                indicatorView.startAnimation(focused);
                            }
                        }
                    }
                });
                return;
            }
        }
        if (cameraManager != null) {
            cameraManager.setAutoFocusMoveListener(null);
        }
    }

    /**
     * A null focusModes list answers false, so every mode counts as unsupported until the
     * capability list is filled.
     */
    final boolean supportsFocusMode(String mode) {
        if (focusModes != null) {
            return focusModes.indexOf(mode) != -1;
        }
        return false;
    }

    /**
     * Releases only when the camera is marked ready, and clears the cached face list at the same
     * time.
     */
    public final void releaseCameraResources() {
        if (cameraReady) {
            cameraManager.release();
            cachedSizes = null;
        }
    }

    /**
     * Returns null when there is no controller, no focus-mode list, no chosen index, or an index
     * past the end of the list.
     */
    public final String currentFocusMode() {
        if (cameraManager == null) {
            return null;
        }

        if (focusModes == null || focusModeIndex == -1 || focusModes.size() <= focusModeIndex) {
            return null;
        }

        return focusModes.get(focusModeIndex);
    }

    /**
     * Clears the camera's focus areas, drops any lock request and marks focus idle. It does
     * nothing without a controller.
     */
    public final void resetCameraFocus() {
        if (cameraManager == null) {
            return;
        }

        cameraManager.clearFocusAreas();
        focusLockRequested = false;
        focusState = 3;
    }

    public final Pair<Integer, Integer> getPreviewSize() {
        return new Pair<>(previewWidth, previewHeight);
    }

    /**
     * Milliseconds since the last triggerAutoFocus scan began, or -1 if none has begun.
     */
    public final long getFocusElapsedTime() {
        if (autoFocusStartTime != -1) {
            return System.currentTimeMillis() - autoFocusStartTime;
        }

        return -1L;
    }

    /**
     * Flips the exposure-lock flag, cancels autofocus, resets focus to idle, and writes the flag
     * into the camera parameters. It does nothing when the lock is unsupported or there is no
     * controller, and any exception is swallowed.
     */
    public final void toggleAutoExposureLock() {
        if (cameraManager == null) {
            return;
        }

        try {
            if (exposureLockSupported) {
                exposureLocked = !exposureLocked;
                cameraManager.cancelAutoFocus();
                refocus(false, true);
                CameraController controller = cameraManager;
                boolean lock = exposureLocked;
                if (controller.camera != null) {
                    // The parameters are read, changed and written back as a whole, as
                    // android.hardware.Camera requires for any settings change.
                    Camera.Parameters parameters = controller.camera.getParameters();
                    parameters.setAutoExposureLock(lock);
                    controller.camera.setParameters(parameters);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entries are divided by 100, so an entry of 250 reads as 2.5x. An index past the end uses the
     * last entry, and a null list or a missing controller gives 1.0.
     */
    public final float getZoomRatio() {
        if (zoomValues == null) {
            return 1.0F;
        }

        float zoomRatioValue;
        if (cameraManager != null) {
            int zoomLevel = cameraManager.zoomIndex;
            if (zoomValues.size() > zoomLevel) {
                zoomRatioValue = (float) zoomValues.get(zoomLevel) / 100.0F;
            } else {
                zoomRatioValue = (float) zoomValues.get(zoomValues.size() - 1) / 100.0F;
            }
        } else {
            zoomRatioValue = 1.0F;
        }
        return zoomRatioValue;
    }

    /**
     * Shows the circular tilt-shift mask centered on the screen with a radius of 40% of the screen
     * width, or hides it. On a 1080x2340 screen, for example, that is center (540, 1170) and
     * radius 432. Any exception is swallowed.
     */
    public final void setRoundMaskVisible(boolean isVisible) {
        try {
            if (isVisible) {
                glRender.setTiltShiftEnabled(true);
                if (glRootView != null) {
                    BarHeightListener viewControl = roundViewController;
                    float centerX = (float) (ScreenUtil.getScreenWidth() / 2);
                    float centerY = (float) (ScreenUtil.getScreenHeight() / 2);
                    float radius = (float) ScreenUtil.getScreenWidth() * 0.4F;
                    viewControl.center.x = centerX;
                    viewControl.center.y = centerY;
                    viewControl.radius = radius;
                    // The controller and the view get the same center and radius, so later drags
                    // start from what is drawn.
                    viewControl.roundView.setCenterAndRadius(centerX, centerY, radius);
                    viewControl.roundView.invalidate();

                    BarHeightListener alphaControl = roundViewController;
                    alphaControl.animate(alphaControl.roundView, alphaControl.photoAlphaInAnim, 1);
                }
            } else {
                glRender.setTiltShiftEnabled(false);
                BarHeightListener alphaControl = roundViewController;
                // A parent can still draw a child that has an animation attached even while it is
                // GONE, so the animation is cleared first.
                alphaControl.roundView.clearAnimation();
                alphaControl.roundView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like the circle but is sized from the GL view: centered on the view's middle, with a
     * spacing of 40% of its width. Example: a 1080x1440 view gives center (540, 720) and spacing
     * 432. Only the Y center and the spacing go to the LineView.
     */
    public final void setLineMaskVisible(boolean isVisible) {
        try {
            if (isVisible) {
                glRender.setLineTiltShiftEnabled(true);
                if (glRootView != null) {
                    BarHeightCallback lineControl = lineViewController;
                    float centerX = (float) (glRootView.getWidth() / 2);
                    float centerY = (float) (glRootView.getHeight() / 2);
                    float spacing = (float) glRootView.getWidth() * 0.4F;
                    lineControl.center.x = centerX;
                    lineControl.center.y = centerY;
                    lineControl.spacing = spacing;
                    lineControl.lineView.setCenterAndRadius(centerY, spacing);
                    lineControl.lineView.invalidate();

                    BarHeightCallback alphaControl = lineViewController;
                    alphaControl.animate(alphaControl.lineView, alphaControl.lineAlphaInAnim, 1);
                }
            } else {
                glRender.setLineTiltShiftEnabled(false);
                BarHeightCallback lineControl = lineViewController;
                lineControl.lineView.clearAnimation();
                lineControl.lineView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes the flag to the collage overlay, and does nothing if that overlay is absent.
     */
    public final void setCollageMode(int collageFlag) {
        if (collageMaskView != null) {
            collageMaskView.setCollageFlag(collageFlag);
        }
    }

    /**
     * Reports whether any size in pictureSizes has a width/height ratio within 0.05 of the key's
     * target. "4x3" wants 1.333 and "1x1" wants 1.0. "fs" accepts the screen's height/width ratio
     * or 16:9. Example: on a 1080x2340 screen the screen ratio is 2.167, but a 1920x1080 size
     * still matches "fs" through the 16:9 test (1.778). A null list or an unknown key gives false.
     */
    public final boolean hasPreviewSizeForRatio(String ratioKey) {
        int width = ScreenUtil.getScreenWidth();
        int height = ScreenUtil.getScreenHeight();
        List filteredSizes;
        if (pictureSizes == null) {
            return false;
        } else {
            filteredSizes = new ArrayList();

            Iterator iterator = pictureSizes.iterator();
            while (iterator.hasNext()) {
                Camera.Size size = (Camera.Size) iterator.next();
                double sizeRatio = (double) size.width / (double) size.height;
                int caseInsensitiveCheck = -1;
                // The key's hashCode picks a case, and equals confirms it so a hash collision
                // cannot select the wrong ratio. A key that matches no case stays -1 and adds
                // nothing.
                switch (ratioKey.hashCode()) {
                    case 3277:
                        if (ratioKey.equals("fs")) {
                            caseInsensitiveCheck = 2;
                        }
                        break;
                    case 50858:
                        if (ratioKey.equals("1x1")) {
                            caseInsensitiveCheck = 1;
                        }
                        break;
                    case 53743:
                        if (ratioKey.equals("4x3")) {
                            caseInsensitiveCheck = 0;
                        }
                        break;
                }

                switch (caseInsensitiveCheck) {
                    case 0:
                        if (Math.abs(sizeRatio - 1.3333333333333333) < 0.05D) {
                            filteredSizes.add(size);
                        }
                        break;
                    case 1:
                        if (Math.abs(sizeRatio - 1.0D) < 0.05D) {
                            filteredSizes.add(size);
                        }
                        break;
                    case 2:
                        if (Math.abs(sizeRatio - (double) height / (double) width) < 0.05D) {
                            filteredSizes.add(size);
                        } else if (Math.abs(sizeRatio - 1.7777777777777777) < 0.05D) {
                            filteredSizes.add(size);
                        }
                }
            }

            // The loop checks every size; only whether at least one matched is returned.
            return filteredSizes.size() != 0;
        }
    }

    /**
     * Does nothing when no restore task is pending.
     */
    private void cancelPendingFocusTask() {
        if (pendingFocusTask != null) {
            focusHandler.removeCallbacks(pendingFocusTask);
            pendingFocusTask = null;
        }
    }

    /**
     * True when the string appears in flashModes; a null list gives false.
     */
    public final boolean isSecondaryFocusMode(String mode) {
        if (flashModes != null) {
            return flashModes.indexOf(mode) != -1;
        }
        return false;
    }

    /**
     * First it stops any scan, resets focus to idle, and drops the scheduled restore and its flag,
     * so the old mode cannot be restored over the new one. It then sets the mode, refreshes the
     * focus-move listener, which reads the focusModeIndex the caller already updated, and clears
     * the focus areas. A new scan follows only when requested and the mode is not
     * focus_mode_locked.
     */
    private void switchFocusMode(String currentMode, boolean autoFocusEnabled) {
        if (cameraManager == null) {
            return;
        }

        cameraManager.cancelAutoFocus();
        refocus(false, true);
        cancelPendingFocusTask();
        autoFocusPending = false;
        cameraManager.setFocusMode(currentMode);
        updateFocusCallback();
        resetCameraFocus();
        if (autoFocusEnabled && !currentMode.equals("focus_mode_locked")) {
            triggerAutoFocus();
        }
    }

    /**
     * Returns true whenever the key is in focusModes, even if it is already the chosen mode, in
     * which case nothing changes. Returns false for a null list or an unknown key.
     */
    public final boolean selectFocusMode(String settingKey, boolean skipLabel, boolean startAutoFocus) {
        if (focusModes != null) {
            int matchIndex = focusModes.indexOf(settingKey);
            if (matchIndex != -1) {
                selectFocusModeIndex(matchIndex, skipLabel, startAutoFocus);
                return true;
            }
        }

        return false;
    }

    /**
     * Selecting the index already chosen does nothing, so a repeated selection does not cancel a
     * scan in progress. The label lookup runs unless skipLabel is set.
     */
    public final void selectFocusModeIndex(int modeIndex, boolean skipLabel, boolean startAutoFocus) {
        if (focusModes != null) {
            if (modeIndex != focusModeIndex) {
                focusModeIndex = modeIndex;
                String currentMode = focusModes.get(focusModeIndex);
                if (!skipLabel) {
                    lookupFocusModeLabel(currentMode);
                }

                switchFocusMode(currentMode, startAutoFocus);
            }
        }
    }

    /**
     * Finds the display label by position: focus_mode_values and focus_mode_entries are read as
     * parallel arrays, so the key's index in the values picks the entry. Returns null when the key
     * is not listed.
     */
    private String lookupFocusModeLabel(String modeKey) {
        String[] modeLabels = mainActivity.getResources().getStringArray(R.array.focus_mode_entries);
        String[] modeKeys = mainActivity.getResources().getStringArray(R.array.focus_mode_values);

        for (int i = 0; i < modeKeys.length; i++) {
            if (modeKey.equals(modeKeys[i])) {
                return modeLabels[i];
            }
        }

        return null;
    }
}
