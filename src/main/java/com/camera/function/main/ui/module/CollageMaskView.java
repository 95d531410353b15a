/*
 * Draws the layout's inner grid lines over the preview, white and 1 dp wide. The layout set by
 * setCollageFlag indexes the column and row tables, and the view redraws at once.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Lines over the preview that show the cells of the collage layout: 0 none, 1 two side by side,
 * 2 two stacked, 3 a 2x2 grid, 4 three side by side, 5 three stacked, 6 a 3x3 grid.
 */
public final class CollageMaskView extends View {
    private static final int[] COLUMNS = {1, 2, 1, 2, 3, 1, 3};
    private static final int[] ROWS = {1, 1, 2, 2, 1, 3, 3};
    private final Paint paint = new Paint();
    private int collageFlag;

    public CollageMaskView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setCollageFlag(int flag) {
        collageFlag = flag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The loops start at 1, so n columns give n-1 vertical lines and layout 0 draws none. With
        // 3 columns on a width of 300, lines fall at 100 and 200. A layout outside 0 to 6 throws.
        for (int i = 1; i < COLUMNS[collageFlag]; i++) {
            float x = width * i / (float) COLUMNS[collageFlag];
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (int i = 1; i < ROWS[collageFlag]; i++) {
            float y = height * i / (float) ROWS[collageFlag];
            canvas.drawLine(0, y, width, y, paint);
        }
    }
}
