/*
 * Calls notifyDataSetChanged on the activity's filter adapter; FilterLoadTask runs it directly
 * inside its UI-thread block.
 */
package com.camera.function.main.ui;

/** Refreshes filter adapter on UI thread */
final class FilterLoadRefreshRunnable implements Runnable {
    final FilterLoadTask owner;

    FilterLoadRefreshRunnable(FilterLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.filterAdapter.notifyDataSetChanged();
    }
}
