/*
 * Shows a picture with its filtered copy over it, both drawn through the same image matrix, with
 * the copy's alpha as the filter's strength. setImage resets to no filter and setFilteredBitmap
 * installs a copy at full strength, so setFilterAlpha must come after it to last. The static
 * helpers build filtered copies from a colour matrix or a lookup table, and getResultBitmap
 * flattens the blend at the picture's own pixel size.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The filtered picture: the picture as it is, with its filtered copy over it at the filter's
 * strength (its alpha), drawn where the main image shows it. A filter is a colour matrix or a
 * 512 x 512 lookup table (8 x 8 tiles of 64 x 64 red-green, one per blue level).
 */
public class ColorMatrixImageView extends View {

    public ColorMatrixImageView(Context context) {
        super(context);
    }

    public ColorMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap source;
    private Bitmap filtered;
    private final Matrix imageMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** Shows the picture unfiltered; imageMatrix maps it into this view. */
    public void setImage(Bitmap source, Matrix imageMatrix) {
        this.source = source;
        this.imageMatrix.set(imageMatrix);
        setFilteredBitmap(null);
    }

    /** The filtered copy of the picture, null for none; it shows at full strength. */
    public void setFilteredBitmap(Bitmap filtered) {
        this.filtered = filtered;
        // Every new filtered copy resets the strength to full and discards an alpha set earlier.
        filterPaint.setAlpha(255);
        invalidate();
    }

    public boolean hasFilter() {
        return filtered != null;
    }

    /** The filter's strength, 0 to 255. */
    public void setFilterAlpha(int alpha) {
        filterPaint.setAlpha(alpha);
        invalidate();
    }

    /** The picture with the filter blended in at its strength. */
    public Bitmap getResultBitmap() {
        if (filtered == null) {
            return source;
        }
        // The copy is drawn at 0,0 without the view matrix, at its own pixel size; the helpers
        // below make copies the size of the source.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(filtered, 0, 0, filterPaint);
        return result;
    }

    public static Bitmap applyColorMatrix(Bitmap source, ColorMatrix colorMatrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static Bitmap applyLookup(Bitmap source, Bitmap lookup) {
        // A table of any other size is first scaled to 512 x 512 so the indexing below holds.
        if (lookup.getWidth() != 512 || lookup.getHeight() != 512) {
            lookup = Bitmap.createScaledBitmap(lookup, 512, 512, true);
        }
        int[] table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Each channel drops from 0-255 to 0-63; blue picks one of 8 x 8 tiles, and red and
            // green pick the column and row inside it. For red 255, green 0, blue 128: blue
            // becomes 31, which is tile column 7 and tile row 3, so x = 7 * 64 + 63 = 511 and y =
            // 3 * 64 = 192.
            int blue = (c & 0xFF) * 63 / 255;
            int x = (blue % 8) * 64 + ((c >> 16) & 0xFF) * 63 / 255;
            int y = (blue / 8) * 64 + ((c >> 8) & 0xFF) * 63 / 255;
            // Keeps the source pixel's alpha and takes only the colour from the table.
            pixels[i] = (c & 0xFF000000) | (table[y * 512 + x] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled picture cannot be drawn, so the view then stays empty.
        if (source == null || source.isRecycled()) {
            return;
        }
        canvas.drawBitmap(source, imageMatrix, paint);
        if (filtered != null) {
            canvas.drawBitmap(filtered, imageMatrix, filterPaint);
        }
    }
}
