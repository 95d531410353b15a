/*
 * Lets the user frame the picture in a coloured border of adjustable width. The page's SeekBar and
 * the colour list shown over the picture both send the chosen colour and width to the activity's
 * borderView, which draws the preview. ApplyTask asks that view to draw the border onto the
 * bitmap, hands the result to the activity and then leaves through backToMain. The colour is held
 * in this fragment; the width is held in the bar's progress.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The border tool, mode 9: its page holds the bar for the border's width, the list over the
 * picture (borderBgList) its colours; the preview (borderView) shows the picture in its border.
 */
public class BorderFragment extends BaseEditFragment {
    /** The border colours, in the order of the list. */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, 0xFFE53935, 0xFFFDD835,
            0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    public EditImageActivity activity;
    /**
     * The colour last chosen. It is white until a swatch is tapped, and it is kept when the page
     * is left and shown again.
     */
    private int color = Color.WHITE;
    private SeekBar widthBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        widthBar = new SeekBar(inflater.getContext());
        // Progress from 0 to 20 is handed to setBorder as the width, both when the bar moves and
        // when a colour is picked.
        widthBar.setMax(20);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.borderView.setBorder(color, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        page.addView(widthBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return page;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            // widthBar is null if the page is shown before onCreateView has run, so a width of 0
            // is used then. Otherwise the kept colour and width are shown again at once.
            activity.borderView.setBorder(color, widthBar == null ? 0 : widthBar.getProgress());
            activity.borderView.setBitmap(activity.sourceBitmap);
            activity.borderView.setVisibility(View.VISIBLE);
            activity.borderBgLayout.setVisibility(View.VISIBLE);
            // The layout manager and adapter are set only on the first visit; later visits reuse
            // the list as it is.
            if (activity.borderBgList.getAdapter() == null) {
                activity.borderBgList.setLayoutManager(new LinearLayoutManager(activity,
                        LinearLayoutManager.HORIZONTAL, false));
                activity.borderBgList.setAdapter(new ColorAdapter());
            }
        }
    }

    /** The border colours: a swatch each; choosing one paints the border in it. */
    private final class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View swatch = new View(parent.getContext());
            // A swatch is three quarters of the list's height, so a height of 80px gives 60px
            // swatches with 7px margins. Before the list is measured its height is 0, so 48dp is
            // used instead.
            int size = parent.getHeight() > 0 ? parent.getHeight() * 3 / 4
                    : Math.round(48 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.leftMargin = size / 8;
            params.rightMargin = size / 8;
            params.topMargin = size / 8;
            swatch.setLayoutParams(params);
            return new RecyclerView.ViewHolder(swatch) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setBackgroundColor(COLORS[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the swatch is tapped. The width keeps whatever
                    // value the bar holds at that moment.
                    color = COLORS[holder.getAdapterPosition()];
                    activity.borderView.setBorder(color, widthBar.getProgress());
                }
            });
        }

        @Override
        public int getItemCount() {
            return COLORS.length;
        }
    }

    /** Puts the picture in the chosen border and leaves the tool. */
    public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Runs off the main thread. A null input gives a null result, which onPostExecute
            // treats as nothing to apply.
            return params[0] == null ? null : activity.borderView.drawBorder(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                activity.setBitmap(result);
            }
            // Runs whether or not a bitmap was produced, so the tool always closes.
            backToMain();
        }
    }

    public static BorderFragment newInstance() {
        return new BorderFragment();
    }

    public void backToMain() {
        activity.borderBgLayout.setVisibility(View.GONE);
        activity.borderView.setVisibility(View.GONE);
        // The preview's bitmap is set to null here; setUserVisibleHint sets it again on the next
        // visit.
        activity.borderView.setBitmap(null);
        backToMenu(activity);
    }
}
