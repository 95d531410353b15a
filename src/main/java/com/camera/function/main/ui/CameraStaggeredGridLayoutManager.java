/*
 * A vertical StaggeredGridLayoutManager whose layout pass never passes an exception on to its
 * caller.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class CameraStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Always lays out vertically, with the given number of spans.
     */
    public CameraStaggeredGridLayoutManager(int spanCount) {
        super(spanCount, StaggeredGridLayoutManager.VERTICAL);
    }

    public CameraStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Layout errors from inconsistent adapter data are swallowed.
        try {
            // The second catch takes every other Exception, so any exception from the superclass
            // layout ends the pass silently; Errors are not caught.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e2) {
        }
    }
}
