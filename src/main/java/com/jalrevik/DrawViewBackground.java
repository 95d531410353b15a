/*
 * Builds one two-by-two tile and sets it to repeat, which gives the checkerboard.
 */
package com.jalrevik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The checkerboard behind the cut-out picture: where the picture is erased, the squares show.
 */
final class DrawViewBackground {
    /**
     * Side in pixels of one square, so one tile is 32x32.
     */
    private static final int CELL = 16;

    private DrawViewBackground() {
    }

    static Drawable create() {
        // Each call makes a new tile bitmap and drawable; nothing is cached.
        Bitmap tile = Bitmap.createBitmap(2 * CELL, 2 * CELL, Bitmap.Config.ARGB_8888);
        tile.eraseColor(0xFFFFFFFF);
        Paint paint = new Paint();
        paint.setColor(0xFFCCCCCC);
        Canvas canvas = new Canvas(tile);
        // The two painted squares sit on one diagonal and white on the other, so tiles laid side
        // by side alternate in both directions.
        canvas.drawRect(0, 0, CELL, CELL, paint);
        canvas.drawRect(CELL, CELL, 2 * CELL, 2 * CELL, paint);
        BitmapDrawable drawable = new BitmapDrawable(null, tile);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }
}
