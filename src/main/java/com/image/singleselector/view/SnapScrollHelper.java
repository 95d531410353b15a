/*
 * Pages the list one item at a time and, on attaching, jumps it straight to a stored page before
 * making it visible.
 */
package com.image.singleselector.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Snaps the viewer's pager to one page at a time and holds the page that is shown.
 */
public class SnapScrollHelper extends PagerSnapHelper {
    /**
     * Must be set before attachToRecyclerView, which reads it once; changing it later moves
     * nothing by itself.
     */
    public int currentPosition;

    /**
     * Attaches to the list and moves it to currentPosition. The list may have been hidden so that
     * the move is not seen; it is shown again once it has been laid out there.
     */
    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // A null list detaches the helper in super, so there is nothing to move or show.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(currentPosition);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Alpha goes to 1 whether or not the caller hid the list.
                    recyclerView.setAlpha(1f);
                }
            });
        }
    }
}
