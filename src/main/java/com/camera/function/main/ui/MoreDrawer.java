/*
 * Builds the more menu: an adapter over the activity's setting values, shown in the activity's
 * more recycler as a grid. The adapter adds every item view it creates to rotatableViews.
 * Panel.update later sets the column count from the screen's aspect ratio.
 */
package com.camera.function.main.ui;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.camera.function.main.ui.adapter.FilterListAdapter;

import java.util.ArrayList;

/**
 * The camera screen's more menu: its switches in the drop-down list, whose item views turn with
 * the other controls when the device turns.
 */
final class MoreDrawer {
    final FilterListAdapter adapter;
    /**
     * Filled by the adapter with each item view it creates. The shown adapter only adds to it.
     */
    final ArrayList<View> rotatableViews = new ArrayList<>();
    final Panel panel = new Panel();
    private final GridLayoutManager layoutManager;

    MoreDrawer(CameraMainActivity activity) {
        adapter = new FilterListAdapter(activity, activity.settingValues, rotatableViews);
        // Starts at four columns until Panel.update picks the count.
        layoutManager = new GridLayoutManager(activity, 4);
        activity.moreRecycler.setLayoutManager(layoutManager);
        activity.moreRecycler.setAdapter(adapter);
    }

    /** The drop-down grid: update() fits its rows to the screen, four switches a row on a tall one, six else. */
    final class Panel {
        void update() {
            layoutManager.setSpanCount(CameraMainActivity.aspectRatio > 1.9 ? 4 : 6);
        }
    }
}
