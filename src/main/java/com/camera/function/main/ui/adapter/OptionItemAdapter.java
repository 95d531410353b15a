/*
 * Base for the pro mode lists. Each subclass supplies a preference key and the default value that
 * counts as stored when the key is missing. Every bind reads the stored value from the default
 * shared preferences and colours the matching item. A tap calls the listener and then rebinds
 * every item, so the mark moves to what the listener stored. Subclasses may override getLabel to
 * change only the shown text.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;

import java.util.List;

/**
 * A pro mode list (scene, white balance, colour, ISO, focus): the camera's values in a row, the
 * one stored under the list's preference key marked; a tap is handed to the listener with the
 * value's position, and the mark follows what the listener stored.
 */
public abstract class OptionItemAdapter extends RecyclerView.Adapter<OptionItemAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List values;
    /**
     * key names the stored choice. defaultValue is marked while nothing is stored under it.
     */
    private final String key, defaultValue;
    private OnItemClickListener listener;

    OptionItemAdapter(Context context, List values, String key, String defaultValue) {
        this.context = context;
        this.values = values;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The value as the list shows it. */
    String getLabel(String value) {
        return DoubleTapGuard.getDisplayName(value);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * 12);
        // Horizontal padding only, so the item keeps the row's height.
        view.setPadding(padding, 0, padding, 0);
        // Each item is as wide as its text and as tall as the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The list is raw, so every element must be a String, or this cast throws.
        String value = (String) values.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(getLabel(value));
        // Read again on every bind, so the mark always matches the latest stored value.
        boolean selected = value.equals(PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue));
        view.setTextColor(selected ? context.getResources().getColor(R.color.primary_color_blue) : 0xFFFFFFFF);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // Comes after the listener, so the rebind sees what it just stored.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty row.
        return values == null ? 0 : values.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
