/*
 * Holds the picture and the last rendered preview. Every change, to the picture or to a subclass's
 * setting, goes through update, which asks drawPreview for a new bitmap and requests a redraw.
 * onDraw only shows that cached preview, scaled evenly to fit and centred, so drawing never
 * renders the effect again.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tool's preview: the picture with the tool's effect drawn in, drawn again whenever the picture
 * or a setting changes, and shown fitted into the view and centred.
 */
public abstract class PreviewView extends View {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected Bitmap bitmap;
    protected Bitmap preview;
    protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        update();
    }

    protected void update() {
        preview = bitmap == null ? null : drawPreview(bitmap);
        invalidate();
    }

    /** The picture with the effect drawn in, as the current settings make it. */
    protected abstract Bitmap drawPreview(Bitmap source);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (preview == null) {
            return;
        }
        // The smaller ratio fits the whole preview. For example, a 1000×500 preview in a 500×500
        // view gives 0.5, so it is drawn at 500×250 and shifted 125 down.
        float scale = Math.min(getWidth() / (float) preview.getWidth(), getHeight() / (float) preview.getHeight());
        canvas.translate((getWidth() - preview.getWidth() * scale) / 2, (getHeight() - preview.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(preview, 0, 0, paint);
    }
}
