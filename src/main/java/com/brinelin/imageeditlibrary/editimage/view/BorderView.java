package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The border preview: the picture on a wider canvas of one colour, so that the colour runs round
 * it as a border.
 */
public class BorderView extends View {

    public BorderView(Context context) {
        super(context);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap bitmap;
    private Bitmap preview;
    private int color = Color.WHITE;
    /** The border's width in hundredths of the picture's shorter side. */
    private int width;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        update();
    }

    public void setBorder(int color, int width) {
        this.color = color;
        this.width = width;
        update();
    }

    private void update() {
        preview = bitmap == null ? null : drawBorder(bitmap);
        invalidate();
    }

    /** The picture in its border: the border's width is added on each side. */
    public Bitmap drawBorder(Bitmap source) {
        int border = Math.round(Math.min(source.getWidth(), source.getHeight()) * width / 100f);
        Bitmap result = Bitmap.createBitmap(source.getWidth() + 2 * border, source.getHeight() + 2 * border,
                Bitmap.Config.ARGB_8888);
        result.eraseColor(color);
        new Canvas(result).drawBitmap(source, border, border, null);
        return result;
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
