/*
 * Draws a horizontal bar whose filled line ends where the percentage label starts, followed by a
 * gray remainder. setProgress stores a value from 0 to 100 and asks for a redraw. onMeasure makes
 * the view one text line tall. onDraw recomputes every position from the current width on each
 * frame, so nothing is cached between draws.
 */
package com.base.common.UI.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A download progress bar: the done part, the percentage, then the part still to come. */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space left on each side of the label, 3dp converted to pixels.
     */
    private final float gap;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = 3 * density;
        reachedPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.LTGRAY);
        unreachedPaint.setStrokeWidth(density);
        textPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        // Text size uses scaledDensity, so it follows the user's font scale setting while the
        // lines follow density only.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Values outside 0..100 are ignored. */
    public void setProgress(int progress) {
        if (progress < 0 || progress > MAX) return;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the label's font spacing plus vertical padding; resolveSize lets an EXACTLY or
        // AT_MOST spec from the parent override it.
        int height = (int) (textPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // The filled line gets the track minus the label and both gaps, so at 100 the label still
        // fits before right. Example with no padding, width 300, label 30 wide and gap 3: at 50,
        // reachedEnd = (300 - 30 - 6) * 50 / 100 = 132.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / MAX;
        float centerY = getHeight() / 2f;
        // At 0 no filled line is drawn, and the label starts at left + gap.
        if (progress > 0) canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        // Subtracting half of (descent + ascent) centres the text's glyph box vertically on
        // centerY.
        canvas.drawText(text, reachedEnd + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100, unreachedStart works out to exactly right, so the gray line is skipped.
        if (unreachedStart < right) canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
    }
}
