/*
 * Shows one text item per switch, pairing the names from the more_menu_items array with the states
 * in the values list by position. Each state's suffix picks the item's colour. A tap passes the
 * position to the listener. The adapter keeps the caller's list itself, so refresh must be called
 * after that list changes.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestselfie.sticker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The more menu's switches (HDR, AI, touch shot, ... food), each shown on or off from the camera
 * screen's setting values; a tap is handed to the listener with the switch's position.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final String[] names;
    private final List<String> values;
    private final List<View> itemViews;
    private OnItemClickListener listener;

    /** values: the switches' states ("hdr_on", "touch_off", ...); itemViews collects the item views made. */
    public FilterListAdapter(Context context, List<String> values, List<View> itemViews) {
        this.names = context.getResources().getStringArray(R.array.more_menu_items);
        this.values = values;
        this.itemViews = itemViews;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The switches' states have changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // A padding of 12 dp turned into pixels and rounded: density 2 gives 24 px on every side.
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * 12);
        view.setPadding(padding, padding, padding, padding);
        // Only newly created holders are added; rebinding a recycled view does not add it again.
        itemViews.add(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String value = values.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(names[position]);
        // A value ending in "_on" gets the first colour and one ending in "_useless" gets the
        // grey. Any other value, such as "touch_off", is white.
        view.setTextColor(value.endsWith("_on") ? 0xFFFFC107 : value.endsWith("_useless") ? 0xFF757575 : 0xFFFFFFFF);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one from the last binding, so it stays right only while
                    // refresh rebinds after any change to the list.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Taking the shorter length keeps names[position] and values.get(position) in range when
        // the two lengths differ.
        return Math.min(names.length, values.size());
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
