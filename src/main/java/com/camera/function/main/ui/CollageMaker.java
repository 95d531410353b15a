/*
 * Collects preview snapshots on a repeating timer and, once the count for the chosen layout is
 * reached, merges them into one square collage. It then saves the collage and passes it to the
 * gallery and the review screen. setCollageType picks the layout and the photo count, and empties
 * the buffer. startTimedCapture schedules ticks that each read a frame on the GL render thread and
 * pass it to addPhoto. The final addPhoto stops the timer, builds the collage, clears the buffer
 * and saves. collageState is volatile because the timer, GL and UI threads all read it, and the
 * indicator view is only updated through runOnUiThread.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.camera.ImageSaveCallback;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CollageMaker {
	// 0单张
	int collageType = 0;

	CameraMainActivity activity;
	CollageIndicatorView indicatorView;

	/**
	 * Number of snapshots the current layout needs. It stays 0 until setCollageType chooses a
	 * layout from 1 to 6, and other type values leave it unchanged.
	 */
	private int maxPhotos = 0;

	public CollageMaker(final CameraMainActivity context, CollageIndicatorView v) {
		activity = context;
		indicatorView = v;
	}

	/**
	 * Only isTimerRunning reads this flag, so clearPhotos and cancelTimer act only after
	 * startTimedCapture has set it to 1.
	 */
	private volatile int collageState = 0; // 0 stop, 1 start
	final private Timer timer = new Timer();
	TimerTask timerTask;

	// 添加一张图片
	public final void addPhoto(Bitmap bitmap) {
		// For maxPhotos 4, calls made with 0, 1 and 2 buffered photos just store the bitmap. The
		// call made with 3 buffered photos takes the else branch, adds the fourth photo and builds
		// the collage.
		if (bitmaps.size() < maxPhotos - 1) {
			bitmaps.add(bitmap);
			// addPhoto is reached from the GL render thread, so the indicator is updated on the UI
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					indicatorView.setIndex(bitmaps.size());
				}
			});
		} else {
			if (isTimerRunning()) {
				cancelTimer();
			}
			bitmaps.add(bitmap);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					indicatorView.setIndex(0);
				}
			});
			Bitmap output = null;

			// Types outside 1 to 6 leave output null, so the buffer is cleared and nothing is
			// saved.
			if (collageType == 1) {
				output = composeSideBySide(bitmaps);
			} else if (collageType == 2) {
				output = composeStacked(bitmaps);
			} else if (collageType == 3) {
				output = composeGrid4(bitmaps);
			} else if (collageType == 4) {
				output = composeRow3(bitmaps);
			} else if (collageType == 5) {
				output = composeColumn3(bitmaps);
			} else if (collageType == 6) {
				output = composeGrid9(bitmaps);
			}

			// The buffer is emptied before saving, so a failure to create the file below still
			// discards the collected photos.
			clearPhotos();

			if (output != null) {
				try {
					// If the file cannot be created, the method returns and the collage is not
					// saved.
					outputFile = activity.saveSettings.createFile(ImageFileUtil.newFileName());
				} catch (IOException e) {
					return;
				} catch (Exception e) {
					return;
				}

				ImageSaveCallback callback = new ImageSaveCallback() {
					@Override
					public void onSaved(Exception e) {
						if (e == null) {
							// 显示最后处理的图片
							if (activity != null) {
								activity.reviewPhoto(outputFile.getAbsolutePath());
							} else {
								LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
							}
						}
					}
				};
				// The review screen is opened only from the callback, and only when saving
				// reported no exception.
				ImageSaver.save(output, outputFile.getAbsolutePath(), callback);
				activity.glController.glRender.addToGallery(outputFile);
				int percent = 100;
				// The thumbnail is scaled to 100 px wide, keeping the aspect ratio; for a 2160 px
				// collage the scale is about 0.046.
				float scale = percent / (float) output.getWidth();
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				activity.galleryThumbSet = true;
				Bitmap thumb = Bitmap.createBitmap(output, 0, 0, output.getWidth(), output.getHeight(), matrix, true);
				activity.glController.glRender.saveImage(outputFile.getAbsolutePath(), thumb);
				activity.setGalleryPulse(false);
			}
		}

	}

	// 左右拼合图片
	static private Bitmap composeSideBySide(List<Bitmap> list) {
		// Output is a height × height square made of two full-height halves, each cropped from the
		// centre of its source. For 1080 × 1920 sources: 1920 × 1920 output, 960 px halves, x
		// offset 60.
		int width = list.get(0).getWidth();
		int height = list.get(0).getHeight();
		// 宽高都等于原图片的高度
		int combinedWidth = height;
		int combinedHeight = combinedWidth; // 高度等于宽度
		Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);
		// 拼接后每张图片宽度为总宽度的一半
		int halfWidth = combinedWidth / 2;
		Bitmap p1 = Bitmap.createBitmap(list.get(0), (width - halfWidth) / 2, 0, halfWidth, combinedHeight);
		Bitmap p2 = Bitmap.createBitmap(list.get(1), (width - halfWidth) / 2, 0, halfWidth, combinedHeight);

		Canvas canvas = new Canvas(combo);
		Paint paint = new Paint();
		canvas.drawBitmap(p1, 0, 0, paint);
		canvas.drawBitmap(p2, combinedWidth / 2, 0, paint);
		p1.recycle();
		p2.recycle();
		return combo;
	}

	// 上下拼合图片
	static private Bitmap composeStacked(List<Bitmap> list) {
		// Output is a width × width square made of two half-height bands, each cropped from the
		// vertical centre. For 1080 × 1920 sources: band height 540, y offset (1920 − 540) / 2 =
		// 690.
		int width = list.get(0).getWidth();
		int height = list.get(0).getHeight();
		int combinedWidth = width;
		int combinedHeight = width;// 宽
		Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);
		// 计算出来上下拼合大小为原来的一半
		int halfHeight = (combinedHeight) / 2;
		int offsetY = (height - halfHeight) / 2; // 计算偏移量
		Bitmap p1 = Bitmap.createBitmap(list.get(0), 0, offsetY, combinedWidth, halfHeight);
		Bitmap p2 = Bitmap.createBitmap(list.get(1), 0, offsetY, combinedWidth, halfHeight);

		Canvas canvas = new Canvas(combo);
		Paint paint = new Paint();
		canvas.drawBitmap(p1, 0, 0, paint);
		canvas.drawBitmap(p2, 0, combinedHeight / 2, paint);
		p1.recycle();
		p2.recycle();
		return combo;
	}

	/**
	 * Output is a 2w × 2w grid of four w × w squares, each cropped from the vertical centre. For
	 * 1080 × 1920 sources: y offset 420, output 2160 × 2160. Sources must be at least as tall as
	 * wide, or the crop falls outside the bitmap and createBitmap throws.
	 */
	private static Bitmap composeGrid4(List<Bitmap> list) {
		int width = list.get(0).getWidth();
		int height = list.get(0).getHeight();
		// 宽高都为width的2倍
		int combinedWidth = 2 * width;
		int combinedHeight = 2 * width; // 高度等于宽度
		Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);
		// 将每张照片裁剪为正方形
		int offsetY = (height - width) / 2; // 计算偏移量
		Bitmap p1 = Bitmap.createBitmap(list.get(0), 0, offsetY, width, width);
		Bitmap p2 = Bitmap.createBitmap(list.get(1), 0, offsetY, width, width);
		Bitmap p3 = Bitmap.createBitmap(list.get(2), 0, offsetY, width, width);
		Bitmap p4 = Bitmap.createBitmap(list.get(3), 0, offsetY, width, width);

		Canvas canvas = new Canvas(combo);
		Paint paint = new Paint();
		canvas.drawBitmap(p1, 0, 0, paint);
		canvas.drawBitmap(p2, width, 0, paint);
		canvas.drawBitmap(p3, 0, width, paint);
		canvas.drawBitmap(p4, width, width, paint);

		p1.recycle();
		p2.recycle();
		p3.recycle();
		p4.recycle();

		return combo;
	}

	/**
	 * Output is a height × height square made of three full-height strips, each height / 3 wide.
	 * For 1080 × 1920 sources: strip width 640, x offset (1080 − 640) / 2 = 220.
	 */
	private static Bitmap composeRow3(List<Bitmap> list) {
		int width = list.get(0).getWidth();
		int height = list.get(0).getHeight();
		// 拼合图片的宽度和高度都相等，等于原图片的高度
		int combinedWidth = height;
		int combinedHeight = height;
		Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);
		// 裁剪为竖条
		int squareSize = combinedWidth / 3; // 每张照片的宽度
		int offsetX = (width - squareSize) / 2; // 裁剪偏移量
		Bitmap p1 = Bitmap.createBitmap(list.get(0), offsetX, 0, squareSize, combinedHeight);
		Bitmap p2 = Bitmap.createBitmap(list.get(1), offsetX, 0, squareSize, combinedHeight);
		Bitmap p3 = Bitmap.createBitmap(list.get(2), offsetX, 0, squareSize, combinedHeight);

		Canvas canvas = new Canvas(combo);
		Paint paint = new Paint();
		canvas.drawBitmap(p1, 0, 0, paint);
		canvas.drawBitmap(p2, combinedWidth / 3, 0, paint);
		canvas.drawBitmap(p3, combinedWidth * 2 / 3, 0, paint);

		p1.recycle();
		p2.recycle();
		p3.recycle();

		return combo;
	}

	/**
	 * Output is a width × width square made of three full-width bands, each width / 3 tall. For
	 * 1080 × 1920 sources: band height 360, y offset (1920 − 360) / 2 = 780.
	 */
	private static Bitmap composeColumn3(List<Bitmap> list) {
		int width = list.get(0).getWidth();
		int height = list.get(0).getHeight();

		// 最终图片的宽高都等于原图片的宽度
		int combinedWidth = width;
		int combinedHeight = width;
		Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);

		// 将每张照片裁剪为横条
		int squareSize = combinedHeight / 3; // 每张照片的高度
		int offsetY = (height - squareSize) / 2; // 裁剪偏移量
		Bitmap p1 = Bitmap.createBitmap(list.get(0), 0, offsetY, combinedWidth, squareSize);
		Bitmap p2 = Bitmap.createBitmap(list.get(1), 0, offsetY, combinedWidth, squareSize);
		Bitmap p3 = Bitmap.createBitmap(list.get(2), 0, offsetY, combinedWidth, squareSize);

		Canvas canvas = new Canvas(combo);
		Paint paint = new Paint();
		canvas.drawBitmap(p1, 0, 0, paint);
		canvas.drawBitmap(p2, 0, combinedHeight / 3, paint);
		canvas.drawBitmap(p3, 0, combinedHeight * 2 / 3, paint);

		// 释放内存
		p1.recycle();
		p2.recycle();
		p3.recycle();

		return combo;
	}

	/**
	 * Output is a 3w × 3w grid of nine centre-cropped w × w squares; 1080 px wide sources give a
	 * 3240 × 3240 ARGB_8888 bitmap.
	 */
	private static Bitmap composeGrid9(List<Bitmap> list) {
		try {
			int width = list.get(0).getWidth();
			int height = list.get(0).getHeight();

			// 最终拼接图像的宽高都等于原图片宽度的三倍
			int combinedWidth = width * 3;
			int combinedHeight = width * 3;
			Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);

			// 将每张照片裁剪为正方形
			int offsetY = (height - width) / 2; // 裁剪偏移量
			Bitmap p1 = Bitmap.createBitmap(list.get(0), 0, offsetY, width, width);
			Bitmap p2 = Bitmap.createBitmap(list.get(1), 0, offsetY, width, width);
			Bitmap p3 = Bitmap.createBitmap(list.get(2), 0, offsetY, width, width);
			Bitmap p4 = Bitmap.createBitmap(list.get(3), 0, offsetY, width, width);
			Bitmap p5 = Bitmap.createBitmap(list.get(4), 0, offsetY, width, width);
			Bitmap p6 = Bitmap.createBitmap(list.get(5), 0, offsetY, width, width);
			Bitmap p7 = Bitmap.createBitmap(list.get(6), 0, offsetY, width, width);
			Bitmap p8 = Bitmap.createBitmap(list.get(7), 0, offsetY, width, width);
			Bitmap p9 = Bitmap.createBitmap(list.get(8), 0, offsetY, width, width);

			Canvas canvas = new Canvas(combo);
			Paint paint = new Paint();
			canvas.drawBitmap(p1, 0, 0, paint);
			canvas.drawBitmap(p2, width, 0, paint);
			canvas.drawBitmap(p3, width * 2, 0, paint);
			canvas.drawBitmap(p4, 0, width, paint);
			canvas.drawBitmap(p5, width, width, paint);
			canvas.drawBitmap(p6, width * 2, width, paint);
			canvas.drawBitmap(p7, 0, width * 2, paint);
			canvas.drawBitmap(p8, width, width * 2, paint);
			canvas.drawBitmap(p9, width * 2, width * 2, paint);

			// 释放内存
			p1.recycle();
			p2.recycle();
			p3.recycle();
			p4.recycle();
			p5.recycle();
			p6.recycle();
			p7.recycle();
			p8.recycle();
			p9.recycle();

			return combo;
		} catch (OutOfMemoryError e) {
			int width = list.get(0).getWidth();
			int height = list.get(0).getHeight();

			// 最终拼接图像的宽高都等于原图片宽度的三倍
			int combinedWidth = width * 3;
			int combinedHeight = width * 3;
			Bitmap combo = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.RGB_565);

			// 将每张照片裁剪为正方形
			int offsetY = (height - width) / 2; // 裁剪偏移量
			Bitmap p1 = Bitmap.createBitmap(list.get(0), 0, offsetY, width, width);
			Bitmap p2 = Bitmap.createBitmap(list.get(1), 0, offsetY, width, width);
			Bitmap p3 = Bitmap.createBitmap(list.get(2), 0, offsetY, width, width);
			Bitmap p4 = Bitmap.createBitmap(list.get(3), 0, offsetY, width, width);
			Bitmap p5 = Bitmap.createBitmap(list.get(4), 0, offsetY, width, width);
			Bitmap p6 = Bitmap.createBitmap(list.get(5), 0, offsetY, width, width);
			Bitmap p7 = Bitmap.createBitmap(list.get(6), 0, offsetY, width, width);
			Bitmap p8 = Bitmap.createBitmap(list.get(7), 0, offsetY, width, width);
			Bitmap p9 = Bitmap.createBitmap(list.get(8), 0, offsetY, width, width);

			Canvas canvas = new Canvas(combo);
			Paint paint = new Paint();
			canvas.drawBitmap(p1, 0, 0, paint);
			canvas.drawBitmap(p2, width, 0, paint);
			canvas.drawBitmap(p3, width * 2, 0, paint);
			canvas.drawBitmap(p4, 0, width, paint);
			canvas.drawBitmap(p5, width, width, paint);
			canvas.drawBitmap(p6, width * 2, width, paint);
			canvas.drawBitmap(p7, 0, width * 2, paint);
			canvas.drawBitmap(p8, width, width * 2, paint);
			canvas.drawBitmap(p9, width * 2, width * 2, paint);

			// 释放内存
			p1.recycle();
			p2.recycle();
			p3.recycle();
			p4.recycle();
			p5.recycle();
			p6.recycle();
			p7.recycle();
			p8.recycle();
			p9.recycle();

			return combo;
		}
	}

	//存放图片，当达到一定数量就拼合
	List<Bitmap> bitmaps= new ArrayList<Bitmap>();
	/**
	 * Kept in a field so the save callback can read the path once saving finishes.
	 */
	File outputFile = null;

	//设置拼合方式
	public final void setCollageType(int type) {
		// Nothing happens when the type is unchanged, so the buffered photos survive repeated
		// calls with the same layout.
		if (collageType != type) {
			collageType = type;
			clearPhotos();//清空图片
			if (collageType == 1) {// 左右
				maxPhotos = 2;
			} else if (collageType == 2) {//上下
				maxPhotos = 2;
			} else if (collageType == 3) {//四宫格
				maxPhotos = 4;
			} else if (collageType == 4) {//横向三格
				maxPhotos = 3;
			} else if (collageType == 5) {//竖向三格
				maxPhotos = 3;
			} else if (collageType == 6) {//九宫格
				maxPhotos = 9;
			}
			indicatorView.setCollageFlag(type);
		}
	}

	//清空图片
	public final void clearPhotos() {
		bitmaps.clear();
		// Clearing also stops any running capture timer.
		if (isTimerRunning()) {
			cancelTimer();
		}
	}

	public final void startTimedCapture(final long delay) {
		collageState = 1;
		// Each tick queues its work on the GL render thread, where the frame is read back and
		// flipped before it is added.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				activity.glRender.queueRunnable(new Runnable() {
					@Override
					public void run() {
						activity.glRender.createSnapshotBuffer();
						Bitmap bitmap = activity.glRender.readSnapshot();
						Bitmap b = activity.glRender.flipBitmap(bitmap);
						// timerTask is set to null by cancelTimer, so a frame read after
						// cancellation is dropped instead of being added.
						if (timerTask == null) {
							return;
						}
						if (delay > 0) {// 计算之间大于0时执行
							// 对焦动画执行
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										activity.animateFocusRing();
									} catch (Exception e) {
									}
								}
							});
						}
						addPhoto(b);// 添加图片
					}
				});
			}
		};
		// The first tick comes after delay ms, then one every delay ms. Timer rejects a period
		// that is not positive, so delay must be greater than 0.
		timer.schedule(timerTask, delay, delay);// 定时任务
	}

	// 取消定时任务
	private void cancelTimer() {
		// The task reference is cleared so that frames already queued on the GL thread see null
		// and skip addPhoto.
		if (isTimerRunning()) {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			collageState = 0; // 0 stop, 1 start
		}
	}

	private boolean isTimerRunning() {
		return collageState == 1; // 0 stop, 1 start
	}
}
