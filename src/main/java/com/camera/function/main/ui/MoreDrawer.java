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
    final ArrayList<View> rotatableViews = new ArrayList<>();

    MoreDrawer(CameraMainActivity activity) {
        adapter = new FilterListAdapter(activity, activity.settingValues, rotatableViews);
        activity.moreRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        activity.moreRecycler.setAdapter(adapter);
    }
}
