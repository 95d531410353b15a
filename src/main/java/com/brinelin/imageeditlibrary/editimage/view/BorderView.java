/*
 * Adds a solid border by filling a larger bitmap with the colour and drawing the picture offset by
 * the border's width. setBorder stores the colour and width and calls update.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The border preview: the picture on a wider canvas of one colour, so that the colour runs round
 * it as a border.
 */
public class BorderView extends PreviewView {

    public BorderView(Context context) {
        super(context);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int color = Color.WHITE;
    /** The border's width in hundredths of the picture's shorter side. */
    private int width;

    public void setBorder(int color, int width) {
        this.color = color;
        this.width = width;
        update();
    }

    @Override
    protected Bitmap drawPreview(Bitmap source) {
        return drawBorder(source);
    }

    /** The picture in its border: the border's width is added on each side. */
    public Bitmap drawBorder(Bitmap source) {
        // A 1000 x 800 picture at width 5 gets round(800 * 5 / 100) = 40 pixels per side, so the
        // result is 1080 x 880; at width 0 the result keeps the picture's size.
        int border = Math.round(Math.min(source.getWidth(), source.getHeight()) * width / 100f);
        Bitmap result = Bitmap.createBitmap(source.getWidth() + 2 * border, source.getHeight() + 2 * border,
                Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled first, and the picture then covers its middle, so the colour
        // shows only in the border and through transparent pixels.
        result.eraseColor(color);
        new Canvas(result).drawBitmap(source, border, border, null);
        return result;
    }
}
