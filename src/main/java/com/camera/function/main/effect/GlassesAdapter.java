/*
 * Shows the glasses effects as RecyclerView rows, where row position p stands for effect id p+1.
 * Each bind loads the thumbnail from an address chosen by StickerSyncManager.useTestServer. It
 * then rewrites the "glasses_<id>" preference from whether the unpacked folder exists, and sets
 * the spinner, download icon and red point from that mark. Taps go to GlassesItemClickListener,
 * and downloads finish in GlassesDownloadCallback. Both read and change the same preference key,
 * the shared dialog, selectedIndex and serverUrls, then call notifyDataSetChanged so every row is
 * bound again.
 */
package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.helper.DesCrypto;
import com.bestselfie.sticker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect2.EffectCatalog;
import com.camera.function.main.effect2.EffectPaths;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.util.StickerSyncManager;

import java.io.File;
import java.util.ArrayList;

public final class GlassesAdapter extends RecyclerView.Adapter<GlassesAdapter.EffectViewHolder> {

    /**
     * Position of the highlighted row; -1 means none, since no position ever equals it.
     */
    public int selectedIndex = -1;
    OnEffectChangeListener effectChangeListener;
    public Context context;
    /**
     * Holds one unpacked folder per effect, named glasses_<id>; each bind checks it to decide the
     * download state.
     */
    File glassesDir;
    /**
     * The download dialog now on screen; created by the click listener and dismissed by the close
     * button or a successful download.
     */
    public Dialog dialog;
    /**
     * Encrypted download addresses, indexed by row position; empty until updateServerUrls runs or
     * a failed download reloads it.
     */
    ArrayList<String> serverUrls = new ArrayList<>();

    public GlassesAdapter(Context context) {
        this.context = context;
        glassesDir = new File(EffectPaths.onlineEffectDir());
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.rootView = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        holder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        holder.progressText = (TextView) view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = (ImageView) view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(EffectViewHolder holder, int position) {
        // Falls back to the application context, because Glide and the preferences below both need
        // a context.
        if(context == null) {
            context = CameraApplication.getInstance();
        }
        // Ids start at 1, so position 0 is glasses_1 and position 4 is glasses_5.
        final int glassesId = position + 1;
        try {
            String thumbUrl;
            if(StickerSyncManager.useTestServer) {
                thumbUrl = DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJqdEJeodusN2Gjh+xXmO4EQgjQYcSkPZJEmjZRLbEL6t1SjK9p124paAyuswUPJuU4=") + glassesId + ".png";
            }
            else {
                thumbUrl = DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ14reG6tvvvO+kHVwKXeKc2iym5aEEdVmxCKdYbqtZXJyhdZ5D14dE5LRnEs0ruk0k=") + glassesId + ".png";
            }
            // Glide shows the smile drawable while loading and on load error; an exception from
            // building the address is swallowed so the bind carries on.
            Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
        } catch(java.lang.Exception ex) {
            // ignore
        }

        if(position == selectedIndex) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }

        // The folder on disk decides the mark. If it is present the mark becomes "downloaded", and
        // if it is absent the mark is cleared. The mark is then read back below.
        File glassesPath = new File(glassesDir + File.separator + "glasses_" + glassesId);
        if (!glassesPath.exists() || !glassesPath.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, null).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, "downloaded").apply();
        }
        String downloadMark = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + glassesId, null);
        if (downloadMark != null && downloadMark.equals("downloading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
        } else if (downloadMark != null && downloadMark.equals("downloaded")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // Only ids above 20 can show the red point. Once the click listener stores "clear" for
            // an id, its point stays hidden.
            if(glassesId > 20) {
                String redPointMark = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_red_point_" + glassesId, "");
                if (redPointMark.equals("clear")) {
                    holder.redPoint.setVisibility(View.GONE);
                } else {
                    holder.redPoint.setVisibility(View.VISIBLE);
                }
            }
        }

        // With fewer than 20 glasses, items after the last real one show a placeholder and get no click listener
        if(StickerSyncManager.glassesCount < 20) {
            if(glassesId > StickerSyncManager.glassesCount) {
                try {
                    Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.sticker_world_cup_9).error(R.drawable.sticker_world_cup_9).thumbnail(0.2f).into(holder.thumbImage);
                } catch(Exception ex) {
                    // ignore
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
            }
            // Listeners are only attached for real ids here; placeholder rows have any earlier
            // listener removed.
            if(glassesId <= StickerSyncManager.glassesCount) {
                holder.rootView.setOnClickListener(new GlassesItemClickListener(this, glassesId, position, holder));
            } else {
                holder.rootView.setOnClickListener(null);
            }

        } else {
            holder.rootView.setOnClickListener(new GlassesItemClickListener(this, glassesId, position, holder));
        }
    }

    @Override
    public final int getItemCount() {
        // With fewer than 20 real items, five placeholder rows are added. For example, a count of
        // 12 gives 17 rows, with ids 13 to 17 as placeholders. From 20 up the count is used as is.
        if(StickerSyncManager.glassesCount < 20) {
            return StickerSyncManager.glassesCount + 5;
        } else {
            return StickerSyncManager.glassesCount;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnEffectChangeListener {
        void onEffectSelected(EffectCatalog.PlainEffect effect);
    }

    /**
     * Only one listener is kept. It gets the effect when a downloaded item is tapped or a download
     * succeeds.
     */
    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        effectChangeListener = listener;
    }

    final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes the highlight and rebinds all rows.
     */
    public final void resetSelection() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Sets the row to highlight and rebinds all rows so the old highlight is cleared.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Keeps the list that matches useTestServer by reference, without copying it, and rebinds so
     * later taps use its entries by row position.
     */
    public final void updateServerUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        if(StickerSyncManager.useTestServer) {
            serverUrls = cnUrls;
        } else {
            serverUrls = usUrls;
        }
        notifyDataSetChanged();
    }
}
