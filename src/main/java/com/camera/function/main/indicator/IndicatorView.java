/*
 * Draws the names from R.array.indicator_modes in one row and moves between them one page at a
 * time. scrollToNext and scrollToPrevious go through scrollToPage, which updates the shared
 * IndicatorMode state before anything is drawn. It then either settles at once or animates offset
 * down to zero, and settle() runs once the row is in place.
 */
package com.camera.function.main.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bestselfie.sticker.R;

/**
 * The row of mode names under the preview, the current one in the middle and highlighted. A
 * switch to the next or previous page slides the row (or jumps, when not animated): the listener
 * hears of the new page at once and again when the row has settled, then the holding
 * IndicatorScroller tells that the scroll ended.
 */
public class IndicatorView extends View {
    private final String[] names;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndicatorPageListener listener;
    /**
     * How many steps the row is drawn away from its settled place; the animation runs it from the
     * page difference down to 0.
     */
    private float offset;

    public interface OnIndicatorPageListener {
        void onIndicatorPageChanged(int index);

        void onIndicatorPageSettled(int index);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        names = context.getResources().getStringArray(R.array.indicator_modes);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14f * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndicatorPageListener(OnIndicatorPageListener listener) {
        this.listener = listener;
    }

    public void scrollToNext(boolean animate) {
        scrollToPage(IndicatorMode.currentIndex + 1, animate);
    }

    public void scrollToPrevious(boolean animate) {
        scrollToPage(IndicatorMode.currentIndex - 1, animate);
    }

    private void scrollToPage(final int index, boolean animate) {
        // Out-of-range pages, the current page and a disabled switch are all ignored, so a swipe
        // past the first or last name does nothing and no listener hears of it.
        if (index < 0 || index >= names.length || index == IndicatorMode.currentIndex || !IndicatorMode.switchEnabled) {
            return;
        }
        final int from = IndicatorMode.currentIndex;
        // The index changes before the animation starts, so onDraw already highlights the new page
        // while offset makes up the distance.
        IndicatorMode.currentIndex = index;
        IndicatorMode.isSwitching = true;
        if (listener != null) {
            listener.onIndicatorPageChanged(index);
        }
        if (!animate) {
            settle(index);
            return;
        }
        // Going from page 0 to 1 starts at offset 1: each name is drawn at (i - 1 + 1) steps,
        // exactly where it was before, then slides to its new place as offset falls to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(index - from, 0f);
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
                // settle runs from the last update rather than from an end listener; the last
                // frame's fraction is 1.
                if (animation.getAnimatedFraction() >= 1f) {
                    settle(index);
                }
            }
        });
        animator.start();
    }

    private void settle(int index) {
        offset = 0f;
        invalidate();
        if (listener != null) {
            listener.onIndicatorPageSettled(index);
        }
        if (getParent() instanceof IndicatorScroller) {
            ((IndicatorScroller) getParent()).scrollEnded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Names sit a quarter of the view's width apart, with the current one at the centre.
        float step = getWidth() / 4f;
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline just
        // enough to centre the text vertically.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < names.length; i++) {
            paint.setColor(i == IndicatorMode.currentIndex ? Color.rgb(0xFF, 0xC1, 0x07) : Color.WHITE);
            canvas.drawText(names[i], getWidth() / 2f + (i - IndicatorMode.currentIndex + offset) * step, baseline, paint);
        }
    }
}
