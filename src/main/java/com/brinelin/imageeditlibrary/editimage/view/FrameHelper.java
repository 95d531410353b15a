/*
 * Draws a picture stretched to a target size with a frame over it, assembled from pieces decoded
 * out of the frame pack folder. From the target's aspect, the constructor allocates the result
 * bitmap and decides whether the frame's square centre sits between top and bottom strips or
 * between left and right strips. It also works out that square's offset and the scale from the
 * 640px frame design. loadFrames must run before drawFrame so the pieces exist, and drawFrame
 * reuses one result bitmap, so each call overwrites the one it returned before.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.brinelin.imageeditlibrary.editimage.resource.ShapeResources;

import java.io.File;

public final class FrameHelper {
    /**
     * These are static and every constructor overwrites them, so all instances share the paths set
     * last.
     */
    public static String cacheDir;
    public static String filesDir;
    /**
     * Size the frame art is designed for; scale maps it onto the target's shorter side.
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
    /**
     * Length of each side strip: half the difference between the target's long and short sides.
     */
    float offset;
    float scale;
    /**
     * The folder of the downloaded frame pack, set from cacheDir once the constructor has found it.
     */
    String frameDir;
    String frameName;
    String framePrefix = "shape_frame_";
    public Bitmap topFrame;
    public Bitmap rightFrame;
    public Bitmap bottomFrame;
    public Bitmap leftFrame;
    public Bitmap centerFrame;

    private FrameHelper(FrameView frameLayout) {
        // The application context is used for the pack paths instead of the view's own context.
        Context context = frameLayout.getContext().getApplicationContext();
        cacheDir = ShapeResources.getShapeFramePath(context);
        filesDir = ShapeResources.getShapeTexturePath(context);
        frameDir = cacheDir;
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
        if (targetWidth <= 0 || targetHeight <= 0) {
            direction = Direction.None;
        } else {
            // A square target counts as Vertical with offset 0, so the top and bottom strips have
            // zero height and drawPiece skips them. For 1080 by 1920 the offset is (1920 - 1080) /
            // 2 = 420 and the scale is 1080 / 640 = 1.6875.
            if (targetWidth <= targetHeight) {
                direction = Direction.Vertical;
                offset = Math.round((targetHeight - targetWidth) * 0.5f);
            } else if (targetHeight < targetWidth) {
                direction = Direction.Horizontal;
                offset = Math.round((targetWidth - targetHeight) * 0.5f);
            }
        }
        // None leaves scale at 0 and makes drawFrame return its source.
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

    public final Bitmap loadFrame(String fileName) {
        Bitmap bitmap;
        try {
            // decodeFile returns null for a missing or undecodable file, so that piece is simply
            // not drawn.
            bitmap = BitmapFactory.decodeFile(frameDir + File.separator + fileName);
        } catch (Exception | OutOfMemoryError error) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Takes a frame of the downloaded pack: shape_frame_<name>.png for the square and
     * shape_frame_<name>_top, _right, _bottom and _left for the strips beside it.
     */
    public final void loadFrames(String name) {
        frameName = name;
        centerFrame = loadFrame(framePrefix + name + ".png");
        topFrame = loadFrame(framePrefix + name + "_top.png");
        rightFrame = loadFrame(framePrefix + name + "_right.png");
        bottomFrame = loadFrame(framePrefix + name + "_bottom.png");
        leftFrame = loadFrame(framePrefix + name + "_left.png");
    }

    /**
     * Returns the picture drawn at the target's size with the frame over it: centerFrame over the
     * centred square, the strip pieces stretched over the strips beside it. A texture, when given,
     * fills the frame's opaque pixels, tiled at the frame's scale.
     */
    public final Bitmap drawFrame(Bitmap source, Bitmap texture) {
        // Without a result bitmap or a direction the source is returned unchanged.
        if (resultBitmap == null || direction == Direction.None) {
            return source;
        }
        resultBitmap.eraseColor(Color.TRANSPARENT);
        resultCanvas.drawBitmap(source, null, new RectF(0, 0, targetWidth, targetHeight), paint);
        // The pieces go into a separate layer so that the texture's SRC_IN keys on the frame's own
        // alpha, not on the picture beneath; restoreToCount then composites the frame over the
        // picture.
        int layer = resultCanvas.saveLayer(0, 0, targetWidth, targetHeight, null);
        if (direction == Direction.Vertical) {
            drawPiece(topFrame, new RectF(0, 0, targetWidth, offset));
            drawPiece(centerFrame, new RectF(0, offset, targetWidth, offset + targetWidth));
            drawPiece(bottomFrame, new RectF(0, offset + targetWidth, targetWidth, targetHeight));
        } else {
            drawPiece(leftFrame, new RectF(0, 0, offset, targetHeight));
            drawPiece(centerFrame, new RectF(offset, 0, offset + targetHeight, targetHeight));
            drawPiece(rightFrame, new RectF(offset + targetHeight, 0, targetWidth, targetHeight));
        }
        if (texture != null) {
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // The texture is tiled at the frame's scale, so at 1.6875 each texture pixel covers
            // about 1.7 target pixels.
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            Paint fill = new Paint();
            fill.setShader(shader);
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            resultCanvas.drawRect(0, 0, targetWidth, targetHeight, fill);
        }
        resultCanvas.restoreToCount(layer);
        return resultBitmap;
    }

    private void drawPiece(Bitmap piece, RectF place) {
        // Null pieces and places with no width or height are skipped.
        if (piece != null && place.width() > 0 && place.height() > 0) {
            resultCanvas.drawBitmap(piece, null, place, paint);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, and any exception from recycle is
        // swallowed.
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

}
