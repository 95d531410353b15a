/*
 * Lists online effects by name in a RecyclerView and routes taps to the matching action. Row 0 is
 * a management entry that opens ManageStickerActivity through OnlineManageClickListener. A name
 * equal to the string "null" marks a placeholder row with a fixed drawable and no click action.
 * Any other name loads its thumbnail with Glide from a base location plus "/<name>.png", where
 * StickerSyncManager.useTestServer picks which of two encrypted bases DesCrypto.decrypt returns,
 * and its tap goes to OnlineDownloadClickListener. selectedPosition drives the highlight and is
 * written both here and by the click listeners.
 */
package com.camera.function.main.effect;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.helper.DesCrypto;
import com.bestselfie.sticker.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect2.EffectCatalog;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.util.StickerSyncManager;

import java.io.File;
import java.util.ArrayList;

public final class OnlineEffectAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no row is highlighted; the click listeners and setSelectedPosition write it
     * directly, then redraw.
     */
    public int selectedPosition = -1;
    /**
     * Used for Glide, inflation and starting activities; onBindViewHolder falls back to
     * CameraMainActivity.getInstance() when it is null.
     */
    Activity activity;
    OnEffectChangeListener listener;

    /**
     * Index 0 is reserved for the management entry, so its name is never used for a thumbnail or
     * click.
     */
    ArrayList<String> effectNames;

    public OnlineEffectAdapter(Activity activity, ArrayList<String> effectNames) {
        this.activity = activity;
        this.effectNames = effectNames;
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return effectNames.size();
    }

    public void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws, but leaves selectedPosition unchanged, so the
     * highlight stays on the same index in the new list.
     */
    public void setEffects(ArrayList<String> effectList) {
        this.effectNames = effectList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder v, final int position) {
        OnlineEffectViewHolder holder = (OnlineEffectViewHolder) v;
        if (activity == null) {
            activity = CameraMainActivity.getInstance();
        }
        // Row 0 always shows the delete-style icon, whatever name is stored there.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else {
            // The literal string "null" is compared, not a null reference.
            if (effectNames.get(position).equals("null")) {
                holder.thumbImage.setImageResource(R.drawable.sticker_world_cup_9);
            } else {
                boolean useTestServer = StickerSyncManager.useTestServer;
                // An exception from decrypt or Glide is caught and ignored, so binding still
                // reaches the highlight and listener steps below.
                try {
                if (useTestServer) {
                    // Glide caches both source and result on disk, shows ic_smile while loading or
                    // on error, and first shows a thumbnail at 20% size.
                    com.bumptech.glide.Glide.with(activity).load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzMPzbBllN4rTgjQYcSkPZJEtGcSzSu6TSQ==") + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
                } else {
                    com.bumptech.glide.Glide.with(activity).load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1LVTjKDWZBQvaaHd8G9DbCEwuYZ0ywfVc=") + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
                }
                } catch (Exception e) {
                }
            }
        }

        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            // A resource id of 0 removes the background, clearing a highlight a recycled holder
            // may still show.
            holder.imagePanel.setBackgroundResource(0);
        }
        // These download and badge views are hidden on every bind, so state left on a recycled
        // holder never shows on another row.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.primeVideo.setVisibility(View.GONE);
        if (position == 0) {
            holder.rootView.setOnClickListener(new OnlineManageClickListener(this, position));
        } else {
            // Placeholder rows have any listener left from a recycled holder cleared, so a click
            // there does nothing.
            if (!effectNames.get(position).equals("null")) {
                holder.rootView.setOnClickListener(new OnlineDownloadClickListener(this, position));
            } else {
                holder.rootView.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored activity, before onBindViewHolder has had a chance to fill it
        // from CameraMainActivity.
        View view = LayoutInflater.from(activity).inflate(R.layout.online_effect_item_layout, parent, false);

        OnlineEffectViewHolder holder = new OnlineEffectViewHolder(view);

        holder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.rootView = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        holder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        holder.downloadProgress = (TextView) view.findViewById(R.id.download_progress);

        // Kept as a plain View, so the layout may use any view type for the red point.
        holder.redPoint = view.findViewById(R.id.red_point);

        holder.primeVideo = (ImageView) view.findViewById(R.id.prime_video);

        return holder;
    }

    final class OnlineEffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage, downloadIcon, primeVideo;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public RotateLoading progressBar;
        public TextView downloadProgress;

        public View redPoint;

        public OnlineEffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnEffectChangeListener {

        void onEffectChanged(EffectCatalog.PlainEffect plainEffect);
    }
}
