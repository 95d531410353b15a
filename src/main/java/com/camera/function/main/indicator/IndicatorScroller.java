/*
 * A FrameLayout whose only addition is one listener slot. A child IndicatorView calls the
 * package-private scrollEnded when its row settles.
 */
package com.camera.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the mode indicator and tells its listener when the indicator's scroll has ended.
 */
public class IndicatorScroller extends FrameLayout {
    private OnScrollEndListener listener;

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    public IndicatorScroller(Context context) {
        super(context);
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        this.listener = listener;
    }

    void scrollEnded() {
        // With no listener set, the end of a scroll is dropped.
        if (listener != null) {
            listener.onScrollEnd();
        }
    }
}
