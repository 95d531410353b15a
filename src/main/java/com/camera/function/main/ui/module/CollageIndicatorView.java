/*
 * Splits the view into the layout's grid and fills it left to right, then top to bottom. Cells
 * before index are covered, and the cell at index gets a frame. setCollageFlag starts a new round
 * at index 0, and setIndex moves the progress.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The collage's cells over the preview (layout 1 two side by side, 2 two stacked, 3 a 2x2 grid,
 * 4 three side by side, 5 three stacked, 6 a 3x3 grid, 0 none): the cells already shot are covered
 * and the next one is framed.
 */
public class CollageIndicatorView extends View {
    /**
     * Indexed by layout. Entry 0 is never used for drawing, since layout 0 returns early. A layout
     * outside 0 to 6 throws.
     */
    private static final int[] COLUMNS = {1, 2, 1, 2, 3, 1, 3};
    private static final int[] ROWS = {1, 1, 2, 2, 1, 3, 3};
    private final Paint shot = new Paint();
    private final Paint frame = new Paint();
    private int collageFlag, index;

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shot.setColor(0xB3000000);
        frame.setColor(0xFFFFC107);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** The layout (0 to 6); the round starts again at the first cell. */
    public void setCollageFlag(int flag) {
        collageFlag = flag;
        // Changing the layout always starts the covering again from the first cell.
        index = 0;
        invalidate();
    }

    /** How many cells are shot. */
    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (collageFlag == 0) {
            return;
        }
        int columns = COLUMNS[collageFlag];
        float cellWidth = getWidth() / (float) columns;
        float cellHeight = getHeight() / (float) ROWS[collageFlag];
        // Stops at the cell count, so once index reaches it every cell is covered and none is
        // framed. With layout 3 and index 2, cells 0 and 1 are covered, cell 2 is framed and cell
        // 3 is left clear.
        for (int i = 0; i <= index && i < columns * ROWS[collageFlag]; i++) {
            float left = (i % columns) * cellWidth;
            // Row from integer division. In layout 6 on a 300x300 view, cell 4 sits at left 100,
            // top 100.
            float top = (i / columns) * cellHeight;
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, i < index ? shot : frame);
        }
    }
}
