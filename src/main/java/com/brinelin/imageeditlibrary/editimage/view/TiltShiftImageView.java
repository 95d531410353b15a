/*
 * Builds the preview in two layers. The first is a blurred copy, made by shrinking the picture and
 * scaling it back up, and cached until the picture or the blur changes. The second is the sharp
 * picture, masked by a gradient so that it shows only near the focus. The focus is stored as
 * fractions of the picture and reset to the centre for each new picture. A touch moves it, mapped
 * back through the fitted, centred placement that PreviewView draws with.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The tilt-shift preview: the picture stays sharp in a band (selectedIndex 0) or a circle
 * (selectedIndex 1) around the focus and blurs away from it. Dragging moves the focus.
 */
public class TiltShiftImageView extends PreviewView {

    public TiltShiftImageView(Context context) {
        super(context);
    }

    public TiltShiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int selectedIndex;
    private Bitmap blurred;
    /** 0 to 100: how far the picture is shrunk before it is stretched back, the blur. */
    private int blur = 50;
    /** The focus, as fractions of the picture's width and height. */
    private float focusX = 0.5f;
    private float focusY = 0.5f;

    @Override
    public void setBitmap(Bitmap bitmap) {
        focusX = 0.5f;
        focusY = 0.5f;
        // The cache is dropped before super.setBitmap runs update, so the preview is built from
        // the new picture.
        blurred = null;
        super.setBitmap(bitmap);
    }

    public void setBlur(int blur) {
        this.blur = blur;
        blurred = null;
        update();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        update();
    }

    @Override
    protected Bitmap drawPreview(Bitmap source) {
        return getFrameCanvasBitmap();
    }

    /** The picture with the effect drawn in. */
    public Bitmap getFrameCanvasBitmap() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (blurred == null) {
            // Blur 0 shrinks by 2, 50 by 7 and 100 by 12. For example, a 1200 px wide picture at
            // 50 becomes 171 px wide before it is stretched back.
            float shrink = 2 + blur / 10f;
            // Sizes are kept at 1 px or more, because createScaledBitmap rejects zero.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width / shrink)),
                    Math.max(1, Math.round(height / shrink)), true);
            blurred = Bitmap.createScaledBitmap(small, width, height, true);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurred, 0, 0, null);
        // the sharp picture, kept where the mask is opaque
        int layer = canvas.saveLayer(0, 0, width, height, null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float x = focusX * width;
        float y = focusY * height;
        // The mask reaches 35% of the shorter side; for example, 1000×800 gives 280 px.
        float reach = Math.min(width, height) * 0.35f;
        Shader mask;
        if (selectedIndex == 1) {
            // Fully sharp out to half the radius, then fading to blurred at the radius; CLAMP
            // keeps everything beyond it transparent, so it stays blurred.
            mask = new RadialGradient(x, y, reach, new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        } else {
            // A vertical gradient, so the band runs across the full width. It is sharp from 35% to
            // 65% of the span and fades at both ends; with a reach of 280 the band is sharp within
            // 84 px of the focus.
            mask = new LinearGradient(0, y - reach, 0, y + reach,
                    new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0f, 0.35f, 0.65f, 1f}, Shader.TileMode.CLAMP);
        }
        Paint maskPaint = new Paint();
        maskPaint.setShader(mask);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps the layer's pixels only as far as the mask's alpha allows.
        canvas.drawRect(0, 0, width, height, maskPaint);
        // Restoring composites the masked sharp layer over the blurred base.
        canvas.restoreToCount(layer);
        return result;
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        // For example, a 1000 px picture at scale 0.5 in a 600 px view has left at 50, so a touch
        // at 300 gives 0.5. Touches outside the picture are clamped to its edge.
        focusX = Math.max(0f, Math.min(1f, (event.getX() - left) / (bitmap.getWidth() * scale)));
        focusY = Math.max(0f, Math.min(1f, (event.getY() - top) / (bitmap.getHeight() * scale)));
        update();
        return true;
    }
}
