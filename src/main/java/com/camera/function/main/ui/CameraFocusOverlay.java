/*
 * Draws the camera's focus feedback onto a view canvas: a shrinking focus ring tied to the preview
 * controller's focus state, a separate fading ring driven by its own clock, and face-detection
 * frames. All three draw methods share one Paint: each sets stroke style before drawing and sets
 * it back to fill afterwards. When a focused ring shows the shutter icon, its padded bounds are
 * written to CameraMainActivity's static ring fields. Those fields are zeroed when no focus state
 * is shown, and by a task posted after focus succeeds. startAnimation and stopAnimation gate
 * drawFadingFocus, and reset clears both that animation and the remembered success colour.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.glessential.CameraPreviewController;

/**
 * 相机对焦框效果类
 */
public final class CameraFocusOverlay {

	public static boolean enabled;

	public CameraMainActivity activity;

	// 效果paint
	public Paint paint;

	// 人脸区域
	private final RectF focusRect = new RectF();

	// 人脸框位图
	private Bitmap faceRectBitmap;

	// 人脸框位图区域
	private Rect iconRect = new Rect();

	public SharedPreferences preferences;

	private Bitmap focusBitmap;

	// 是否执行动画
	private boolean focusAnimating;

	private long focusStartTime;

	public CameraFocusOverlay(CameraMainActivity cameraActivity) {
		activity = cameraActivity;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		smileBitmap = BitmapFactory.decodeResource(cameraActivity.getResources(), R.drawable.ic_smile);
		faceRectBitmap = BitmapFactory.decodeResource(cameraActivity.getResources(), R.drawable.face_detection_rect);
		// The source rectangle covers the whole face-frame bitmap, so drawFaces stretches the full
		// image into each mapped face rectangle.
		iconRect = new Rect(0, 0, faceRectBitmap.getWidth(), faceRectBitmap.getHeight());
		preferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
		focusBitmap = BitmapFactory.decodeResource(cameraActivity.getResources(), R.drawable.ic_focus_take_pic);
	}

	public Bitmap smileBitmap;
	// 对焦动画
	public final void startAnimation(boolean isFocusAnim) {
		// A call while the animation is already running is ignored, so repeated triggers do not
		// restart the 700 ms timeline in drawFadingFocus.
		if (isFocusAnim && !focusAnimating) {
			focusAnimating = true;
			focusStartTime = System.currentTimeMillis();
		}
	}

	// 停止动画
	public final void stopAnimation() {
		// With the flag cleared, drawFadingFocus returns before drawing anything.
		focusAnimating = false;
		focusStartTime = 0;
	}

	/** A camera has just opened: no ring is left over from the last one. */
	public final void reset() {
		stopAnimation();
		// Clearing the remembered success stops the success colour from carrying over into the
		// next camera session while the exposure slider is visible.
		mFocusSuccess = false;
	}

	/** The short video countdown that CanvasView draws: its last tick and the time left. */
	public long lastTickTime;
	public long remainingTime = 10000L;

	private Handler handler = new Handler();
	/**
	 * Posted by drawFocusIndicator after focus succeeds, so the icon's bounds stay valid for a
	 * short while and are then zeroed.
	 */
	private Runnable resetPositionTask = new Runnable() {
		@Override
		public void run() {
			// 重置位置
			CameraMainActivity.ringLeft = 0;
			CameraMainActivity.ringTop = 0;
			CameraMainActivity.ringRight = 0;
			CameraMainActivity.ringBottom = 0;
		}
	};
	public long displayDuration = 10000; // 10秒
	public long lastDisplayTime = 0;

	// 绘制对焦框
	public final void drawFocusIndicator(Canvas canvas) {
		float scale = activity.getResources().getDisplayMetrics().density;

		CameraPreviewController controller = activity.glController;

		long focusElapsedTime = controller.getFocusElapsedTime();
		// While the controller is in capture state 2 nothing is drawn, and the ring bounds keep
		// whatever value they last had.
		if (controller.captureState == 2) {
			// 相机忙时不绘制
			return;
		}

		final View exposureUI = activity.findViewById(R.id.sb_exposure);

		// With no scan, no result and the exposure slider hidden, no ring is drawn and the ring
		// bounds are zeroed.
		if (!controller.isFocusScanning() && !controller.isFocused() && !controller.isFocusFailed()
				&& exposureUI.getVisibility() != View.VISIBLE) {
			// 未对焦且曝光不可见时清空对焦拍照区域
			CameraMainActivity.ringLeft = 0;
			CameraMainActivity.ringTop = 0;
			CameraMainActivity.ringRight = 0;
			CameraMainActivity.ringBottom = 0;
		} else if (focusElapsedTime > 0) {
			float radius = 40 * scale + 0.5f; // 白色圆形完成半径
			float startRadius = scale * 45 + 0.5f; // 白色圆形初始半径
			if (focusElapsedTime > 0) {
				// t is doubled after clamping, so with density 1 the radius moves from 45 px
				// through 40 px at 250 ms to 35 px at 500 ms and after.
				float t = focusElapsedTime / 500.0f;
				if (t > 1.0f) {
					t = 1.0f;
				}
				t *= 2.0f;
				radius = (1.0f - t) * startRadius + t * radius;
			}

			if (controller.isFocused()) {
				mFocusSuccess = true;
				paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
			} else if (controller.isFocusFailed()) {
				paint.setColor(activity.getResources().getColor(R.color.color_focus_failed));
			} else {
				paint.setColor(Color.WHITE);
			}

			// A success stays coloured green only while the exposure slider is visible; once the
			// slider hides, the flag is dropped.
			if (mFocusSuccess && exposureUI.getVisibility() == View.VISIBLE) {
				paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
			} else {
				mFocusSuccess = false;
			}

			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			int centerX;
			int centerY;
			// With focus areas supported, the pair from getPreviewSize is used as the ring centre;
			// otherwise the ring sits at the canvas centre.
			if (controller.focusAreaSupported) {
				Pair<Integer, Integer> size = controller.getPreviewSize();
				centerX = size.first;
				centerY = size.second;
			} else {
				centerX = canvas.getWidth() / 2;
				centerY = canvas.getHeight() / 2;
			}
			canvas.save();
			// The clip is the circle's bounding box padded by 10 px on each side, the same box
			// later stored as the ring bounds.
			canvas.clipRect(centerX - radius - 10, centerY - radius - 10, centerX + radius + 10, centerY + radius + 10);
			canvas.drawCircle(centerX, centerY, radius, paint);
			canvas.restore();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
			// The shutter icon is inset 20 dp from the circle's bounding box. Its padded bounds
			// are published only for photo mode with the focus-shoot preference on, which defaults
			// to true.
			if (controller.isFocused() && !activity.videoPageOn && prefs.getBoolean("preference_photo_focus_shoot", true)){
				RectF iconRect = new RectF();
				int common = com.blankj.utilcode.util.ConvertUtils.dp2px(20.0F);
				iconRect.left = centerX - radius + common;
				iconRect.right = centerX + radius - common;
				iconRect.top = centerY - radius + common;
				iconRect.bottom = centerY + radius - common;
				canvas.drawBitmap(focusBitmap, null, iconRect, paint);
				CameraMainActivity.ringLeft = centerX - radius - 10;
				CameraMainActivity.ringTop = centerY - radius - 10;
				CameraMainActivity.ringRight = centerX + radius + 10;
				CameraMainActivity.ringBottom = centerY + radius + 10;
			} else if (mFocusSuccess && exposureUI.getVisibility() == View.VISIBLE && !activity.videoPageOn && prefs.getBoolean("preference_photo_focus_shoot", true)) {
				RectF iconRect = new RectF();
				int common = com.blankj.utilcode.util.ConvertUtils.dp2px(20.0F);
				iconRect.left = centerX - radius + common;
				iconRect.right = centerX + radius - common;
				iconRect.top = centerY - radius + common;
				iconRect.bottom = centerY + radius - common;
				canvas.drawBitmap(focusBitmap, null, iconRect, paint);
				CameraMainActivity.ringLeft = centerX - radius - 10;
				CameraMainActivity.ringTop = centerY - radius - 10;
				CameraMainActivity.ringRight = centerX + radius + 10;
				CameraMainActivity.ringBottom = centerY + radius + 10;
			}

			paint.setStyle(Paint.Style.FILL);

			// 对焦成功后延迟执行重置位置
			if (controller.isFocused()) {
				// The reset is delayed 3100 ms when the icon can be shown and 1100 ms otherwise.
				// It is posted on every frame drawn while focused.
				long displayDuration = prefs.getBoolean("preference_photo_focus_shoot", true) && !activity.videoPageOn ? 3100 : 1100;
				handler.postDelayed(resetPositionTask, displayDuration);
			}
		}
	}
	private boolean mFocusSuccess;
	// 绘制淡入-淡出对焦框
	public final void drawFadingFocus(Canvas canvas) {
		// No fading ring is drawn while tilt-shift or tilt-line mode is on.
		if (activity.isTiltShiftEnabled() || activity.isTiltLineEnabled()) {
			return;
		}

		CameraController controller = activity.glController.cameraManager;
		float scale = activity.getResources().getDisplayMetrics().density;

		if (controller == null || !focusAnimating)
			return;

		// Timeline: from 0 to 500 ms a white ring shrinks; from 500 to 700 ms it is drawn in the
		// success colour; past 700 ms the animation ends.
		long elapsed = System.currentTimeMillis() - focusStartTime;
		final int duration = 500;
		final int addTime = 200;
		if (elapsed > duration + addTime) { // 超过700毫秒，取消
			focusAnimating = false;
			return;
		}

		// Unlike drawFocusIndicator, this ring is always centred on the canvas.
		float centerX = canvas.getWidth() / 2.0f;
		float centerY = canvas.getHeight() / 2.0f;

		float radius;
		{
			// draw scanning indicator
			float left = 45 * scale + 0.5f; // 白色圆形初始半径
			float right = 40 * scale + 0.5f; // 白色圆形完成半径
			float t = elapsed / (float) duration;
			if (t > 1.0f) {
				t = 1.0f;
			}
			t *= 2.0f;
			radius = (1.0f - t) * left + t * right;
		}
		if (elapsed > duration) {// 0.5秒
			paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
		} else {
			paint.setColor(Color.WHITE);
		}
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		canvas.save();
		canvas.clipRect(centerX - radius - 10, centerY - radius - 10, centerX + radius + 10, centerY + radius + 10);
		canvas.drawCircle(centerX, centerY, radius, paint);
		canvas.restore();
		paint.setStyle(Paint.Style.FILL);
	}

	// 绘制相机人脸
	public final void drawFaces(Canvas canvas) {
		CameraPreviewController controller = activity.glController;
		// Faces come from a static cache on CameraPreviewController, and nothing is drawn while a
		// sticker is active.
		CameraController.FaceInfo[] faces = CameraPreviewController.cachedSizes;
		if (faces == null || activity.stickerActive)
			return;
		paint.setColor(activity.getResources().getColor(R.color.primary_color));
		paint.setStyle(Paint.Style.STROKE);
		for (CameraController.FaceInfo face : faces) {
			try {
				// Faces scoring under 50 are skipped.
				if (face.score < 50) {
					continue;
				}
				focusRect.set(face.rect);

				controller.updateZoomMatrix();
				// The zoom matrix is refreshed for each face, then maps the face rectangle into
				// canvas coordinates.
				controller.zoomMatrix.mapRect(focusRect);
				// 限制只绘制显示区域
				canvas.save();
                // The clip keeps the stretched frame bitmap inside the mapped face rectangle.
                canvas.clipRect(focusRect);
				canvas.drawBitmap(faceRectBitmap, iconRect, focusRect, paint);
				canvas.restore();

			}catch (Exception e){

            }
		}
		// An exception on one face is swallowed, so the other faces are still drawn; the shared
		// paint is then set back to fill.
		paint.setStyle(Paint.Style.FILL);
	}
}
