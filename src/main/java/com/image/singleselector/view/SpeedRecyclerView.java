/*
 * A RecyclerView whose only change is to stop taking the touch stream from its children while a
 * public flag is set.
 */
package com.image.singleselector.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The viewer's horizontal pager. While the shown picture is zoomed in (doubleTapEnabled), it
 * leaves the touches to the picture so that dragging pans the picture instead of turning the page.
 */
public class SpeedRecyclerView extends RecyclerView {
    /**
     * Nothing here sets it; whatever tracks the picture's zoom must turn it on and off.
     */
    public boolean doubleTapEnabled;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (doubleTapEnabled) {
            // Returning false leaves the gesture with the child, so the pager neither scrolls nor
            // flings for it.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
