/*
 * Shows effect packages as thumbnails in a RecyclerView and reports which one the user picks.
 * onCreateViewHolder looks up the item views once. Each bind draws a fixed blur icon for row 0
 * and, for other rows, a bitmap loaded from "effects/thumbs/<name>.png". It highlights the row
 * equal to selectedPosition and attaches an EffectClickListener, which writes selectedPosition
 * back and calls the registered OnEffectSelectListener.
 */
package com.camera.function.main.effect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bestselfie.sticker.R;
import com.camera.function.main.effect2.EffectCatalog;
import com.camera.function.main.util.ImageSaver;

import java.util.List;

public final class EffectAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no row is highlighted. clearSelection sets -1, selectDefault sets 0, and
     * EffectClickListener writes the clicked index here directly.
     */
    public int selectedPosition = -1;
    /**
     * May be null, in which case getItemCount returns 0 and nothing is bound.
     */
    List<EffectCatalog.EffectPackage> effects;
    OnEffectSelectListener listener;
    private Context context;

    public EffectAdapter(Context context, List<EffectCatalog.EffectPackage> effects) {
        this.effects = effects;
        this.context = context;
    }

    public void setOnEffectChangeListener(OnEffectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Only the default type is ever returned, so every holder comes from onCreateViewHolder
        // and the cast in onBindViewHolder holds.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return effects == null ? 0 : effects.size();
    }

    public void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    public void selectDefault() {
        selectedPosition = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder v, final int position) {
        EffectViewHolder holder = (EffectViewHolder) v;
        EffectCatalog.EffectPackage effect = effects.get(position);
        // findViewById gives null when the inflated layout has no prime_icon view, hence the
        // check.
        if (holder.primeIcon != null)
            holder.primeIcon.setVisibility(View.GONE);

        // Row 0 always shows the blur icon, whatever package sits at index 0, and its click
        // reports null instead of that package.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
        } else {
            holder.thumbImage.setImageBitmap(ImageSaver.loadBitmap(context, "effects/thumbs/" + effect.name + ".png"));
        }

        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            // A resource id of 0 removes the background, clearing a highlight a recycled holder
            // may still carry.
            holder.imagePanel.setBackgroundResource(0);
        }

        // A fresh listener per bind captures this row's current position.
        holder.rootView.setOnClickListener(new EffectClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.effect_item_layout, parent, false);

        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.rootView = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        return holder;
    }

    final class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, primeIcon;
        FrameLayout rootView;
        FrameLayout imagePanel;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnEffectSelectListener {

        void onEffectSelected(EffectCatalog.EffectPackage plainEffect);
    }

}
