/*
 * Keeps a frame as five bitmaps, a square piece and four strip pieces, plus an optional texture,
 * and redraws the preview whenever either changes. Setting a frame by name has a FrameHelper sized
 * to the current picture load the pieces, then stores them through the bitmap setter. Each preview
 * builds a fresh FrameHelper at the source's size, gives it the stored pieces in top, right,
 * bottom, left order, and has it draw the frame and texture over the source.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The frame layer over the picture: it shows the picture with the chosen frame, filled with the
 * chosen texture, as FrameHelper draws it.
 */
public class FrameView extends PreviewView {

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap centerFrame;
    /**
     * Ordered top, right, bottom, left; drawFrame reads the pieces back by these indices.
     */
    private Bitmap[] sideFrames = new Bitmap[4];
    private Bitmap texture;

    /** A frame: the square piece and the pieces for the strips above, right, below and left. */
    public void setFrame(Bitmap center, Bitmap top, Bitmap right, Bitmap bottom, Bitmap left) {
        centerFrame = center;
        sideFrames = new Bitmap[]{top, right, bottom, left};
        update();
    }

    /** A frame of the downloaded pack, by its name. */
    public void setFrame(String name) {
        // The helper is sized to the current picture, so setBitmap has to be called before this.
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

    @Override
    protected Bitmap drawPreview(Bitmap source) {
        return drawFrame(source);
    }

    /** The picture with the frame drawn over it, at the picture's size. */
    public Bitmap drawFrame(Bitmap source) {
        // Without a source or a centre piece there is no frame to draw, so the source comes back
        // as it is; hasFrame tests the same centre piece.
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
}
