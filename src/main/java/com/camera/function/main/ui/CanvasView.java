/*
 * Draws the camera overlay on top of the preview. On each draw it advances the focus-state timeout
 * and the recording and countdown labels, then paints focus and face indicators, a no-face hint
 * for stickers, a 3x3 grid, timer digits and a level crosshair. Nearly all state comes through
 * cameraState and its indicatorView, whose shared paint is set up again before each drawing step,
 * and default SharedPreferences are read on every frame. Redraws are driven by invalidateTask,
 * which reposts itself on handler every 100 ms once posted. The measured height follows
 * aspectRatio once ratioWidth and ratioHeight are both set.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.util.DoubleTapGuard;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;

import java.util.Locale;

public class CanvasView extends View {
    /**
     * ratioHeight and ratioWidth act only as a switch in onMeasure: while either is 0 the view
     * takes the full measured size. aspectRatio supplies the actual width-to-height ratio.
     */
    public int ratioHeight;
    public int ratioWidth;
    public double aspectRatio;
    private final int[] screenLocation = new int[2];
    public final Handler handler = new Handler();
    private final CameraPreviewController cameraState;
    /**
     * Once posted to handler, this invalidates the view and reposts itself every 100 ms, so the
     * timers keep updating until the runnable is removed from handler.
     */
    public final Runnable invalidateTask = new Runnable() {
        @Override
        public final void run() {
            CanvasView.this.invalidate();
            CanvasView.this.handler.postDelayed(this, 100);
        }
    };

    public CanvasView(Context context, CameraPreviewController cameraState) {
        super(context);
        this.cameraState = cameraState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: with both ratio fields set, width 1080 and aspectRatio 0.75, the height becomes
        // (int)(1080 / 0.75) = 1440.
        if (this.ratioHeight == 0 || this.ratioWidth == 0) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, (int) (((double) width) / this.aspectRatio));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        String timeText;
        try {
            // While overlayHidden is set, nothing is drawn and none of the timer state below
            // advances.
            if (!this.cameraState.overlayHidden) {
                CameraPreviewController cameraManager = this.cameraState;
                // Focus state 3 is the end state here; any other state is forced to 3 once the
                // allowed time since focusStartTime has passed. A start time of -1 means no timing
                // has begun.
                if (cameraManager.focusState != 3) {
                    long allowedTime = 1000;
                    // The allowed time is 3000 ms only when the photo focus-shoot preference
                    // (default true) is on and neither short-video mode nor the video page is
                    // active; otherwise it is 1000 ms. Example: focusStartTime 10000 with 3000
                    // allowed flips the state on the first draw after 13000.
                    if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", true) && !CameraApplication.isShortVideoMode && !this.cameraState.indicatorView.activity.videoPageOn) {
                        allowedTime = 3000;
                    }
                    if (cameraManager.focusStartTime != -1 && System.currentTimeMillis() > cameraManager.focusStartTime + allowedTime) {
                        cameraManager.focusState = 3;
                    }
                }
                View videoTimeLayout = this.cameraState.indicatorView.activity.findViewById(R.id.ll_video_time);
                // The elapsed recording time is shown while the recording UI is up. While
                // recording is paused the label keeps its last text but stays visible.
                if (this.cameraState.indicatorView.activity.recordingUiShown) {
                    CameraPreviewController glController = this.cameraState.indicatorView.activity.glController;
                    if (!CameraMainActivity.recordingPaused) {
                        // Whole seconds since recordStartTime; for example, 65400 ms elapsed gives
                        // 65, which DoubleTapGuard.formatTime formats.
                        String videoTime = DoubleTapGuard.formatTime((System.currentTimeMillis() - glController.recordStartTime) / 1000L);
                        ((TextView) this.cameraState.indicatorView.activity.findViewById(R.id.tv_video_time)).setText(videoTime);
                    }
                    videoTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    videoTimeLayout.setVisibility(View.GONE);
                }
                // Short video countdown, ticking once per second
                if (CameraApplication.isShortVideoMode && (CameraApplication.isRecording || CameraApplication.isRecordPending)) {
                    // The countdown reuses the same ll_video_time and tv_video_time views as the
                    // recording time above, so in short-video mode it writes into that label.
                    View countdownLayout = this.cameraState.indicatorView.activity.findViewById(R.id.ll_video_time);
                    TextView countdownView = (TextView) this.cameraState.indicatorView.activity.findViewById(R.id.tv_video_time);
                    countdownLayout.setVisibility(View.VISIBLE);
                    // The label changes at most once per second, not on every 100 ms frame. When
                    // more than 1000 ms have passed since lastTickTime, it shows remainingTime in
                    // whole seconds and then lowers remainingTime by 1000. Example: starting from
                    // 10000, the first tick shows 10 and leaves 9000.
                    if (System.currentTimeMillis() - this.cameraState.indicatorView.lastTickTime > 1000L) {
                        countdownView.setText(DoubleTapGuard.formatTime(this.cameraState.indicatorView.remainingTime / 1000L));
                        this.cameraState.indicatorView.lastTickTime = System.currentTimeMillis();
                        this.cameraState.indicatorView.remainingTime -= 1000L;
                    }
                } else {
                    // Outside short-video recording the countdown is held at 10000 ms, so each new
                    // short recording starts counting from there.
                    this.cameraState.indicatorView.remainingTime = 10000L;
                }
                // Each of the two tilt features that is disabled causes the focus indicator and
                // faces to be drawn through indicatorView.
                if (!this.cameraState.indicatorView.activity.isTiltShiftEnabled()) {
                    this.cameraState.indicatorView.drawFocusIndicator(canvas);
                    this.cameraState.indicatorView.drawFaces(canvas);
                }
                if (!this.cameraState.indicatorView.activity.isTiltLineEnabled()) {
                    this.cameraState.indicatorView.drawFocusIndicator(canvas);
                    this.cameraState.indicatorView.drawFaces(canvas);
                }
                // Both levels default to 0; any nonzero face-lift or big-eyes level suppresses the
                // no-face hint below.
                int beauty_mode = PreferenceManager.getDefaultSharedPreferences(this.cameraState.indicatorView.activity).getInt("preference_beauty_facelift_level", 0);
                int bigeyes_mode = PreferenceManager.getDefaultSharedPreferences(this.cameraState.indicatorView.activity).getInt("preference_beauty_bigeyes_level", 0);
                // The hint appears only while a sticker is active, no face is detected by either
                // the flag or the renderer's faceCount, and no beauty adjustment is in use.
                if (this.cameraState.indicatorView.activity.stickerActive && !CameraApplication.isFaceDetected && beauty_mode == 0 && bigeyes_mode == 0 && !CameraApplication.isBeautyApplied && this.cameraState.indicatorView.activity.glRender.faceCount == 0) {
                    float scale = this.cameraState.indicatorView.activity.getResources().getDisplayMetrics().density;
                    // 13 dp in pixels plus 0.5; at density 3 that is 39.5.
                    this.cameraState.indicatorView.paint.setTextSize(scale * 13.0f + 0.5f);
                    this.cameraState.indicatorView.paint.setColor(-1);
                    String text = this.cameraState.indicatorView.activity.getResources().getString(R.string.face_recognition_failed_1);
                    Rect bounds = new Rect();
                    this.cameraState.indicatorView.paint.getTextBounds(text, 0, text.length(), bounds);
                    this.cameraState.indicatorView.paint.setTextAlign(Paint.Align.CENTER);
                    canvas.save();
                    int textHeight = bounds.height();
                    int bitmapHeight = this.cameraState.indicatorView.smileBitmap.getHeight();
                    int canvasHeight = canvas.getHeight();
                    // The clip keeps a full-width band, shifted 13 dp above the vertical center,
                    // that reaches from the top of the smile bitmap to 10 px below the text
                    // baseline.
                    canvas.clipRect(0.0f, (float) (((canvasHeight / 2) - textHeight) - bitmapHeight) - DensityUtil.dpToPx(CameraApplication.getInstance(), 13.0f), (float) canvas.getWidth(), (float) ((canvas.getHeight() / 2) + 10) - DensityUtil.dpToPx(CameraApplication.getInstance(), 13.0f));
                    canvas.drawText(text, canvas.getWidth() / 2, ((float) (canvas.getHeight() / 2)) - DensityUtil.dpToPx(CameraApplication.getInstance(), 13.0f), this.cameraState.indicatorView.paint);
                    // The smile bitmap is centered horizontally above the text, with a gap of 10
                    // px beyond the text height.
                    canvas.drawBitmap(this.cameraState.indicatorView.smileBitmap, (float) ((canvas.getWidth() - this.cameraState.indicatorView.smileBitmap.getWidth()) / 2), (float) ((((canvas.getHeight() / 2) - bounds.height()) - this.cameraState.indicatorView.smileBitmap.getHeight()) - 10) - DensityUtil.dpToPx(CameraApplication.getInstance(), 13.0f), this.cameraState.indicatorView.paint);
                    // restore removes the clip, so later drawing is not limited to this band.
                    canvas.restore();
                }
                // Only the value preference_grid_3x3 draws lines; the default
                // preference_grid_none, and any other value, draws no grid.
                String showGrid = PreferenceManager.getDefaultSharedPreferences(this.cameraState.indicatorView.activity).getString("preference_grid", "preference_grid_none");
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                // In 1x1 ratio, if the preview has a 1x1 size the grid splits the canvas into even
                // thirds. Otherwise the horizontal lines move up by 50 dp and 90 dp, while the
                // vertical lines stay at thirds.
                if (CameraMainActivity.ratio1x1) {
                    if (showGrid.equals("preference_grid_3x3")) {
                        this.cameraState.indicatorView.paint.setColor(-2130706433);
                        if (this.cameraState.indicatorView.activity.glController.hasPreviewSizeForRatio("1x1")) {
                            canvas.drawLine(width / 3.0f, 0.0f, width / 3.0f, (float) height, this.cameraState.indicatorView.paint);
                            canvas.drawLine(width / 3.0f * 2.0f, 0.0f, width / 3.0f * 2.0f, (float) height, this.cameraState.indicatorView.paint);
                            canvas.drawLine(0.0f, height / 3.0f, (float) width, height / 3.0f, this.cameraState.indicatorView.paint);
                            canvas.drawLine(0.0f, height / 3.0f * 2.0f, (float) width, height / 3.0f * 2.0f, this.cameraState.indicatorView.paint);
                        } else {
                            canvas.drawLine(width / 3.0f, 0.0f, width / 3.0f, (float) height, this.cameraState.indicatorView.paint);
                            canvas.drawLine(width / 3.0f * 2.0f, 0.0f, width / 3.0f * 2.0f, (float) height, this.cameraState.indicatorView.paint);
                            // Example: with height 1200 and dp2px(50) = 150 at density 3, the
                            // first line sits at 400 - 150 = 250 px; with dp2px(90) = 270, the
                            // second sits at 800 - 270 = 530 px.
                            canvas.drawLine(0.0f, height / 3.0f - ConvertUtils.dp2px(50.0f), (float) width, height / 3.0f - ConvertUtils.dp2px(50.0f), this.cameraState.indicatorView.paint);
                            canvas.drawLine(0.0f, height / 3.0f * 2.0f - ConvertUtils.dp2px(90.0f), (float) width, height / 3.0f * 2.0f - ConvertUtils.dp2px(90.0f), this.cameraState.indicatorView.paint);
                        }
                    }
                } else if (showGrid.equals("preference_grid_3x3")) {
                    this.cameraState.indicatorView.paint.setColor(-2130706433);
                    canvas.drawLine(width / 3.0f, 0.0f, width / 3.0f, (float) height, this.cameraState.indicatorView.paint);
                    canvas.drawLine(width / 3.0f * 2.0f, 0.0f, width / 3.0f * 2.0f, (float) height, this.cameraState.indicatorView.paint);
                    canvas.drawLine(0.0f, height / 3.0f, (float) width, height / 3.0f, this.cameraState.indicatorView.paint);
                    canvas.drawLine(0.0f, height / 3.0f * 2.0f, (float) width, height / 3.0f * 2.0f, this.cameraState.indicatorView.paint);
                }
                float scale = this.cameraState.indicatorView.activity.getResources().getDisplayMetrics().density;
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                // The timer preference is a string; "0", which is also the default, means no timer
                // and hides the digits.
                timeText = settings.getString("preference_timer", "0");
                // The configured timer length is drawn only when idle: no recording, no recording
                // UI, no countdown running, a nonzero timer and CameraFocusOverlay.enabled.
                if (!CameraApplication.isRecording && !this.cameraState.indicatorView.activity.recordingUiShown && !this.cameraState.indicatorView.activity.isFocusing() && !timeText.equals("0") && CameraFocusOverlay.enabled) {
                    this.cameraState.indicatorView.paint.setColor(-2130706688);
                    this.cameraState.indicatorView.paint.setTextSize(60.0f * scale + 0.5f);
                    this.cameraState.indicatorView.paint.setTextAlign(Paint.Align.CENTER);
                    Rect bounds = new Rect();
                    this.cameraState.indicatorView.paint.getTextBounds(timeText, 0, timeText.length(), bounds);
                    canvas.save();
                    int textHeight = bounds.height();
                    // The baseline sits 50 dp above the vertical center, and the clip band runs
                    // from the text height plus 10 px above it to 10 px below it.
                    canvas.clipRect(0, ((canvas.getHeight() / 2) - ConvertUtils.dp2px(50.0f)) - textHeight - 10, canvas.getWidth(), ((canvas.getHeight() / 2) - ConvertUtils.dp2px(50.0f)) + 10);
                    canvas.drawText(timeText, canvas.getWidth() / 2, (float) ((canvas.getHeight() / 2) - ConvertUtils.dp2px(50.0f)), this.cameraState.indicatorView.paint);
                    canvas.restore();
                }
                if (this.cameraState.indicatorView.activity.isFocusing()) {
                    // Remaining seconds are rounded up by adding 999 ms before dividing. For
                    // example, elapsedTime 2500 ms ahead of now gives (2500 + 999) / 1000 = 3.
                    // Once that time has passed the result is 0 or less, and nothing is drawn.
                    long timerSeconds = ((this.cameraState.indicatorView.activity.elapsedTime - System.currentTimeMillis()) + 999) / 1000;
                    if (timerSeconds > 0) {
                        this.cameraState.indicatorView.paint.setColor(this.cameraState.indicatorView.activity.getResources().getColor(R.color.primary_color));
                        this.cameraState.indicatorView.paint.setTextSize(scale * 60.0f + 0.5f);
                        this.cameraState.indicatorView.paint.setTextAlign(Paint.Align.CENTER);
                        // Under a minute the plain second count is shown; longer times become
                        // h:mm:ss. For example, 3725 s gives 5 s, then 62 min becomes 2 min and 1
                        // h, shown as 1:02:05.
                        if (timerSeconds < 60) {
                            timeText = String.valueOf(timerSeconds);
                        } else {
                            int seconds = (int) (timerSeconds % 60);
                            long remainingMinutes = timerSeconds / 60;
                            int minutes = (int) (remainingMinutes % 60);
                            long remainingHours = remainingMinutes / 60;
                            timeText = remainingHours + ":" + String.format(Locale.getDefault(), "%02d", minutes) + ":" + String.format(Locale.getDefault(), "%02d", seconds);
                        }
                        Rect bounds = new Rect();
                        this.cameraState.indicatorView.paint.getTextBounds(timeText, 0, timeText.length(), bounds);
                        canvas.save();
                        int textHeight = bounds.height();
                        canvas.clipRect(0, ((canvas.getHeight() / 2) - ConvertUtils.dp2px(50.0f)) - textHeight - 10, canvas.getWidth(), ((canvas.getHeight() / 2) - ConvertUtils.dp2px(50.0f)) + 10);
                        canvas.drawText(timeText, canvas.getWidth() / 2, (float) ((canvas.getHeight() / 2) - ConvertUtils.dp2px(50.0f)), this.cameraState.indicatorView.paint);
                        canvas.restore();
                    }
                }
                // drawFadingFocus runs on every drawn frame, whatever the tilt settings.
                this.cameraState.indicatorView.drawFadingFocus(canvas);
                // The crosshair is drawn only when the straighten preference is on; it defaults to
                // off.
                boolean showAngle = this.cameraState.indicatorView.preferences.getBoolean("preference_straighten", false);
                // Level indicator: a crosshair rotated with the device, yellow when level
                if (showAngle && this.cameraState.indicatorView.activity != null) {
                    float angleScale = this.cameraState.indicatorView.activity.getResources().getDisplayMetrics().density;
                    double levelAngle = this.cameraState.indicatorView.activity.levelOffset;
                    int radius = (int) (angleScale * 50.0f + 0.5f);
                    // The crosshair is turned against deviceRotation. When the display rotation is
                    // 1 or 3 (the 90 and 270 degree Surface rotations), a further 90 degrees is
                    // subtracted.
                    double rotateAngle = -this.cameraState.indicatorView.activity.deviceRotation;
                    int rotation = this.cameraState.indicatorView.activity.getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == 1 || rotation == 3) {
                        rotateAngle -= 90.0;
                    }
                    int centerX = canvas.getWidth() / 2;
                    int centerY = canvas.getHeight() / 2;
                    // Level means levelOffset lies within 1 of zero in either direction.
                    boolean isLevel = Math.abs(levelAngle) <= 1.0;
                    canvas.save();
                    canvas.rotate((float) rotateAngle, (float) centerX, (float) centerY);
                    this.cameraState.indicatorView.paint.setStyle(Paint.Style.STROKE);
                    if (isLevel) {
                        this.cameraState.indicatorView.paint.setColor(-256);
                    } else {
                        this.cameraState.indicatorView.paint.setColor(-1);
                    }
                    this.cameraState.indicatorView.paint.setStrokeWidth(3.0f);
                    if (showAngle) {
                        // With r as 50 dp in pixels, horizontal arms run from 2r to r/2 on either
                        // side of the center and vertical arms from r to r/2 above and below,
                        // around a circle of radius r/2. At density 3, r is 150, so the horizontal
                        // arms span 300 to 75 px from the center.
                        int lineLength = radius * 2;
                        canvas.drawLine((float) (centerX - lineLength), (float) centerY, (float) (centerX - radius / 2), (float) centerY, this.cameraState.indicatorView.paint);
                        canvas.drawLine((float) centerX, (float) (centerY - radius), (float) centerX, (float) (centerY - radius / 2), this.cameraState.indicatorView.paint);
                        canvas.drawCircle((float) centerX, (float) centerY, (float) (radius / 2), this.cameraState.indicatorView.paint);
                        canvas.drawLine((float) (radius / 2 + centerX), (float) centerY, (float) (centerX + lineLength), (float) centerY, this.cameraState.indicatorView.paint);
                        canvas.drawLine((float) centerX, (float) (radius / 2 + centerY), (float) centerX, (float) (centerY + radius), this.cameraState.indicatorView.paint);
                    }
                    // The shared paint is returned to full alpha and fill style because the text
                    // steps in this method set only its color, size and alignment.
                    this.cameraState.indicatorView.paint.setAlpha(255);
                    this.cameraState.indicatorView.paint.setStyle(Paint.Style.FILL);
                    canvas.restore();
                }
            }
        } catch (Exception e) {
            // Drawing errors are ignored.
        }
    }
}
