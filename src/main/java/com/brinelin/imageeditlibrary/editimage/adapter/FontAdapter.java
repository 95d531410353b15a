/*
 * Shows a list of font preview cells and lets the user pick a font, downloading it first when it
 * is not yet available locally. On bind, TypefaceResources reports whether the font at each
 * position is ready, which decides the download badge. A click on a ready font records it as
 * selected and reports it through FontSelectListener. Otherwise the click opens a download dialog
 * whose callback drives that row's spinner and badge. selectedPosition is the only shared state,
 * and each change to it is followed by notifyDataSetChanged so the highlight moves.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.common.download.NetworkUtils2;
import com.base.common.loading.RotateLoading;
import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.brinelin.imageeditlibrary.editimage.resource.DownloadDialogs;
import com.brinelin.imageeditlibrary.editimage.resource.FontDownloadCallback;
import com.brinelin.imageeditlibrary.editimage.resource.TypefaceResources;

/**
 * One cell per entry in fontResIds. fontAssetPaths, TypefaceResources.sources and typefaceNames
 * are indexed by the same position, so all of them must have at least as many entries.
 */
public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int[] fontResIds = {
            ImageEditRes.DrawableRes.typeface_brookes8,
            ImageEditRes.DrawableRes.typeface_firstcrush,
            ImageEditRes.DrawableRes.typeface_agentletouch,
            ImageEditRes.DrawableRes.typeface_agnezlovely,
            ImageEditRes.DrawableRes.typeface_beneathyourbeautiful,
            ImageEditRes.DrawableRes.typeface_bpilialena,
            ImageEditRes.DrawableRes.typeface_cool,
            ImageEditRes.DrawableRes.typeface_crusogp,
            ImageEditRes.DrawableRes.typeface_cutiepatootiehollow,
            ImageEditRes.DrawableRes.typeface_cutiepatootieskinny,
            ImageEditRes.DrawableRes.typeface_deltahey,
            ImageEditRes.DrawableRes.typeface_eutemia
    };

    /**
     * Passed to onFontSelected for the chosen position; only indices 0 and 1 name a bundled .ttf
     * file.
     */
    public String[] fontAssetPaths = {
            "fonts/brookes8.ttf",
            "fonts/firstcrush.ttf",
            ""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
    };

    /**
     * Not set by the constructor, so it is null unless assigned from outside. The download dialog
     * receives it as is.
     */
    public Activity activity;
    public Context context;
    /**
     * -1 means no cell is highlighted.
     */
    public int selectedPosition = -1;
    FontSelectListener listener;

    public FontAdapter(Context context, FontSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return fontResIds.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ImageEditRes
                .LayoutRes.view_font_panel, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final FontViewHolder holder = (FontViewHolder) holder1;
        holder.fontImage.setImageResource(fontResIds[position]);
        // Positions 0 and 1 never show the download badge, even when not ready, in line with the
        // two fonts that have an asset path. Other positions show the badge until their typeface
        // is ready.
        if (!TypefaceResources.isTypefaceReady(context.getApplicationContext(), position) && position > 1) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
        holder.fontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // check if typeface ready
                final Context appContext = context.getApplicationContext();
                // Readiness is checked again at click time instead of reusing the bind result, so
                // a font downloaded since the last bind is selected directly.
                if (TypefaceResources.isTypefaceReady(appContext, position)) {
                    // change selected position
                    selectedPosition = position;
                    // A full refresh rebinds every cell, which clears the old highlight and draws
                    // the new one at the end of onBindViewHolder.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onFontSelected(position, fontAssetPaths[position]);
                    }
                    return;
                }

                // otherwise download typeface
                if (NetworkUtils2.isNetworkDisconnected(appContext)) {
                    try {
                        ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip)
                                .show();
                    } catch (Exception e) {
                    }
                    return;
                }
                // The typeface name fills two of the dialog's parameters.
                DownloadDialogs.showTypefaceDownloadDialog(appContext,
                        TypefaceResources.sources[position],
                        TypefaceResources.getTypefaceDir(appContext),
                        TypefaceResources.typefaceNames[position],
                        TypefaceResources.typefaceNames[position],
                        new FontDownloadCallback() {
                            @Override
                            public final void onStart() {
                                // Swaps the badge for the spinner while the download runs.
                                holder.loadingView.setVisibility(View.VISIBLE);
                                holder.loadingView.start();
                                holder.downloadIcon.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onSuccess() {
                                // A downloaded font becomes selected and is reported through
                                // onFontDownloaded, not onFontSelected, so the listener receives
                                // no asset path here.
                                holder.loadingView.setVisibility(View.GONE);
                                holder.loadingView.stop();
                                holder.downloadIcon.setVisibility(View.GONE);
                                selectedPosition = position;
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onFontDownloaded(position);
                                }
                            }

                            @Override
                            public final void onFailure() {
                                // Restores the badge so the user can tap again to retry.
                                holder.loadingView.setVisibility(View.GONE);
                                holder.loadingView.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                            }
                        },
                        activity);
            }
        });
        // Set on every bind because recycled holders keep the background of the row they last
        // showed.
        if (selectedPosition == position) {
            holder.fontImage.setBackgroundResource(ImageEditRes.DrawableRes.shape_fliter_item_bg);
        } else {
            holder.fontImage.setBackgroundResource(0);
        }
    }

    public final void clearSelection() {
        if (fontResIds == null || -1 > fontResIds.length - 1) {
            return;
        }
        // The notify is skipped when nothing was selected, which avoids a needless full rebind.
        if (selectedPosition != -1) {
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public final class FontViewHolder extends RecyclerView.ViewHolder {
        public ImageView fontImage;
        public ImageView downloadIcon;
        public RotateLoading loadingView;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontImage = (ImageView) itemView.findViewById(ImageEditRes.IdRes.font_panel_view);
            downloadIcon = (ImageView) itemView.findViewById(ImageEditRes.IdRes.download_icon);
            loadingView = (RotateLoading) itemView.findViewById(ImageEditRes.IdRes.loading);
        }
    }

    /**
     * onFontSelected fires for fonts that are ready at click time; onFontDownloaded fires after a
     * successful download.
     */
    public interface FontSelectListener {
        void onFontSelected(int position, String assetPath);
        void onFontDownloaded(int position);
    }
}
