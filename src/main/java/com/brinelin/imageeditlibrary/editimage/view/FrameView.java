package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame layer over the picture: it shows the picture with the chosen frame, filled with the
 * chosen texture, as FrameHelper draws it.
 */
public class FrameView extends View {

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap bitmap;
    private Bitmap preview;
    private Bitmap centerFrame;
    private Bitmap[] sideFrames = new Bitmap[4];
    private Bitmap texture;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        update();
    }

    /** A frame: the square piece and the pieces for the strips above, right, below and left. */
    public void setFrame(Bitmap center, Bitmap top, Bitmap right, Bitmap bottom, Bitmap left) {
        centerFrame = center;
        sideFrames = new Bitmap[]{top, right, bottom, left};
        update();
    }

    /** A frame of the downloaded pack, by its name. */
    public void setFrame(String name) {
        FrameHelper helper = new FrameHelper(this, bitmap.getWidth(), bitmap.getHeight());
        helper.loadFrames(name);
        setFrame(helper.centerFrame, helper.topFrame, helper.rightFrame, helper.bottomFrame, helper.leftFrame);
    }

    public boolean hasFrame() {
        return centerFrame != null;
    }

    public void setTexture(Bitmap texture) {
        this.texture = texture;
        update();
    }

    private void update() {
        preview = drawFrame(bitmap);
        invalidate();
    }

    /** The picture with the frame drawn over it, at the picture's size. */
    public Bitmap drawFrame(Bitmap source) {
        if (source == null || centerFrame == null) {
            return source;
        }
        FrameHelper helper = new FrameHelper(this, source.getWidth(), source.getHeight());
        helper.centerFrame = centerFrame;
        helper.topFrame = sideFrames[0];
        helper.rightFrame = sideFrames[1];
        helper.bottomFrame = sideFrames[2];
        helper.leftFrame = sideFrames[3];
        return helper.drawFrame(source, texture);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (preview == null) {
            return;
        }
        float scale = Math.min(getWidth() / (float) preview.getWidth(), getHeight() / (float) preview.getHeight());
        canvas.translate((getWidth() - preview.getWidth() * scale) / 2, (getHeight() - preview.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(preview, 0, 0, paint);
    }
}
