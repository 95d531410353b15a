package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.brinelin.imageeditlibrary.editimage.resource.ShapeResources;

import java.io.File;

public final class FrameHelper {
    public static String cacheDir;
    public static String filesDir;
    /**
     * Frame artwork is laid out for a 640×640 square. scale maps it to the shorter side of the
     * target.
     */
    private final int frameWidth = 640;
    private final int frameHeight = 640;
    Direction direction = Direction.None;
    public Bitmap resultBitmap;
    Canvas resultCanvas;
    Paint paint;
    Matrix matrix;
    private int targetWidth;
    private int targetHeight;
    float offset;
    float scale;
    /**
     * This is set from the static cacheDir when the instance is created. That value comes from
     * earlier instances, because the constructor reassigns cacheDir only after field initializers
     * run.
     */
    String frameDir = cacheDir;
    String frameName;
    String framePrefix = "shape_frame_";
    public Bitmap topFrame;
    public Bitmap rightFrame;
    public Bitmap bottomFrame;
    public Bitmap leftFrame;
    public Bitmap centerFrame;

    private FrameHelper(FrameView frameLayout) {
        Context context = frameLayout.getContext().getApplicationContext();
        cacheDir = ShapeResources.getShapeFramePath(context);
        filesDir = ShapeResources.getShapeTexturePath(context);
    }

    public FrameHelper(FrameView frameLayout, int width, int height) {
        this(frameLayout);
        this.targetWidth = width;
        this.targetHeight = height;
        try {
            resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(resultBitmap);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            matrix = new Matrix();
        } catch (OutOfMemoryError error) {
        }
        // The target is treated as a centred square plus two strips. offset is half the difference
        // between the sides, for example 480×800 gives a vertical offset of 160 and a scale of
        // 0.75.
        if (targetWidth <= 0 || targetHeight <= 0) {
            direction = Direction.None;
        } else {
            if (targetWidth <= targetHeight) {
                direction = Direction.Vertical;
                offset = Math.round((targetHeight - targetWidth) * 0.5f);
            } else if (targetHeight < targetWidth) {
                direction = Direction.Horizontal;
                offset = Math.round((targetWidth - targetHeight) * 0.5f);
            }
        }
        if (direction == Direction.None) {
            scale = 0;
        } else if (direction == Direction.Vertical) {
            scale = targetWidth * 1f / frameWidth;
        } else if (direction == Direction.Horizontal) {
            scale = targetHeight * 1f / frameHeight;
        }
    }

    public enum Direction {
        None,
        Horizontal,
        Vertical
    }

    /**
     * Returns null if the file is missing or cannot be decoded.
     */
    public final Bitmap loadFrame(String fileName) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(frameDir + File.separator + fileName);
        } catch (Exception | OutOfMemoryError error) {
            bitmap = null;
        }
        return bitmap;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

}
