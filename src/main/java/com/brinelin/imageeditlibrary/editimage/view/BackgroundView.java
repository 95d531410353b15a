/*
 * A preview whose drawPreview shrinks the picture to 80 percent and centres it over a background
 * scaled to cover the picture's own size. setBackgroundPicture stores the background and calls
 * update, and getCompoundBitmap returns the inherited preview field.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The picture over a background: the background fills the picture's size and the picture,
 * shrunk, sits in its middle.
 */
public class BackgroundView extends PreviewView {
    /** The picture's size over the background. */
    private static final float PICTURE_SCALE = 0.8f;

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap background;

    public void setBackgroundPicture(Bitmap background) {
        this.background = background;
        update();
    }

    @Override
    protected Bitmap drawPreview(Bitmap picture) {
        // With no background the picture itself is returned unchanged.
        return background == null ? picture : compound(picture, background);
    }

    private Bitmap compound(Bitmap picture, Bitmap back) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The larger ratio makes the background cover both sides and crops the overflow. A 100 x
        // 50 background on a 200 x 200 picture scales by 4 to 400 x 200 and starts at x -100.
        float cover = Math.max(width / (float) back.getWidth(), height / (float) back.getHeight());
        float backWidth = back.getWidth() * cover;
        float backHeight = back.getHeight() * cover;
        canvas.drawBitmap(back, null, new RectF((width - backWidth) / 2, (height - backHeight) / 2,
                (width + backWidth) / 2, (height + backHeight) / 2), paint);
        // An inset of 0.1 on each side leaves the picture in the middle 80 percent: from 20 to 180
        // on a 200 x 200 result.
        float inset = (1 - PICTURE_SCALE) / 2;
        canvas.drawBitmap(picture, null, new RectF(width * inset, height * inset, width * (1 - inset),
                height * (1 - inset)), paint);
        return result;
    }

    /** The picture composed over its background. */
    public Bitmap getCompoundBitmap() {
        return preview;
    }
}
