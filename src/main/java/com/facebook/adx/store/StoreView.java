/*
 * Lays out the store screen vertically: a coloured title bar over a three-column grid, plus a
 * tap-to-retry empty view. The grid's adapter shares mAppsMonster with this view, so addApps
 * changes that same list and then notifies the adapter. Nothing is built by the constructors;
 * initWithStoreOptions must run before addApps or getToolbar is used.
 */
package com.facebook.adx.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.Convert;

import java.util.ArrayList;
import java.util.List;

public class StoreView extends LinearLayout {

    private int mNumberColumn = 3;
    /**
     * This instance is handed to AppAdapter, so it must be changed in place, never reassigned.
     */
    private List<AppMonster> mAppsMonster = new ArrayList<>();

    private GridView mRecyclerView;
    private Toolbar mToolbar;

    private AppAdapter mAdapter;
    private OnRefreshListener mOnRefreshListener;
    private StoreOptions mStoreOptions;
    private int mColorPrimary = 0xFF00FF00;

    public StoreView(Context context) {
        super(context);
    }

    public StoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Options must be set before init, since init reads the title and primary colour from them.
     */
    public void initWithStoreOptions(StoreOptions options) {
        mStoreOptions = options;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFffffff);

        mToolbar = new Toolbar(getContext());
        mToolbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                Convert.dpToPx(getContext(), 56)));
        // The toolbar colour comes from the options, not from mColorPrimary.
        mToolbar.setBackgroundColor(mStoreOptions.getColorPrimary());
        mToolbar.setText(mStoreOptions.getTitle());
        addView(mToolbar);

        mRecyclerView = new GridView(getContext());
        mRecyclerView.setPadding(Convert.dpToPx(getContext(), 10), Convert.dpToPx(getContext(), 10),
                Convert.dpToPx(getContext(), 10), Convert.dpToPx(getContext(), 10));
        // With clipping off, the grid can scroll its items through the 10dp padding.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setNumColumns(mNumberColumn);
        mRecyclerView.setHorizontalSpacing(Convert.dpToPx(getContext(), 16));
        mRecyclerView.setVerticalSpacing(Convert.dpToPx(getContext(), 16));

        // MATCH_PARENT height fills the space left under the toolbar.
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new AppAdapter(mAppsMonster);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView);

        // Shown while the list holds no apps (loading, or the request failed); a tap asks again.
        TextView emptyView = new TextView(getContext());
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF757575);
        emptyView.setText("No apps to show. Tap to try again.");
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        addView(emptyView);
        // The grid hides itself and shows emptyView whenever the adapter has no items, and does
        // the reverse once apps arrive.
        mRecyclerView.setEmptyView(emptyView);
    }

    /**
     * The list is replaced rather than added to, despite the method's name.
     */
    public void addApps(List<AppMonster> apps) {
        mAppsMonster.clear();
        mAppsMonster.addAll(apps);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    public void setColorPrimary(int color) {
        mColorPrimary = color;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public interface OnRefreshListener {

        void onRefresh();
    }
}
