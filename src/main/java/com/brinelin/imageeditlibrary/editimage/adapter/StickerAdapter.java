/*
 * Lists sticker images and, on a tap, places the chosen image as a new selected sticker in the
 * fragment's StickerView. loadStickers fills stickerPaths with either fixed asset names or the
 * files of a directory, and sets isAssetSource. onBindViewHolder then uses isAssetSource to choose
 * how Glide loads each thumbnail. The click handler reads the full bitmap through the fragment,
 * computes a centred destination rectangle and transform, writes them into the view's fields and
 * redraws it. selectedPosition only drives the highlighted background.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerFragment;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * this adapter use to display sticker items.
 * Please Use together with {@link StickerFragment}
 */

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by loadStickers: true means the entries are asset-relative paths, false means absolute
     * file paths.
     */
    public boolean isAssetSource;
    private List<String> stickerPaths = new ArrayList<>();
    StickerFragment fragment;
    /**
     * -1 means no item is highlighted.
     */
    int selectedPosition = -1;

    public StickerAdapter(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return stickerPaths.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ImageEditRes.LayoutRes
                .view_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final StickerViewHolder holder = (StickerViewHolder) holder1;
        final String path = stickerPaths.get(position);

        // this is a click feedback
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(ImageEditRes.DrawableRes.shape_fliter_item_bg);
        } else {
            holder.itemView.setBackgroundResource(0);
        }
        // use glide to display
        try {
            if (isAssetSource) { // asset source
                Glide.with(fragment)
                        .load(Uri.parse("file:///android_asset/" + path))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(ImageEditRes.DrawableRes.sticker_place_holder_icon)
                        .into(holder.stickerImage);
            } else { // file source
                Glide.with(fragment).load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(ImageEditRes.DrawableRes.sticker_place_holder_icon)
                        .into(holder.stickerImage);
            }
        } catch (Exception ex) {
        }
        if (holder.stickerImage != null) {
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View arg0) {
                    // The highlight is updated first; if that notify throws, the method returns
                    // and the sticker is not added.
                    try { // sticker item selected notify
                        selectedPosition = position;
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        return;
                    }

                    try {
                        // apply this sticker to display view
                        if (fragment == null) return;
                        if (fragment.stickerView != null) {
                            StickerView stickerView = fragment.stickerView;
                            // Any exception from here on is swallowed and no sticker is added to
                            // items. Examples are a null bitmap, or a zero-width bitmap reaching
                            // the integer division below.
                            Bitmap bitmap = fragment.loadBitmap(path);
                            stickerView.newItem = new StickerItem(stickerView.getContext());
                            StickerItem item = stickerView.newItem;
                            item.bitmap = bitmap;
                            item.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // place the sticker centered, at most half the view width
                            int width = Math.min(bitmap.getWidth(), stickerView.getWidth() >> 1);
                            int height = bitmap.getHeight() * width / bitmap.getWidth();
                            int left = (stickerView.getWidth() >> 1) - (width >> 1);
                            int top = (stickerView.getHeight() >> 1) - (height >> 1);
                            item.dstRect = new RectF(left, top, left + width, top + height);
                            item.matrix = new Matrix();
                            // Translates first, then scales around the rectangle's top-left
                            // corner, so that corner stays fixed. With the numbers above, bitmap
                            // pixel (400,200) maps to 150+400*0.75=450 and 325+200*0.75=475, the
                            // bottom-right of dstRect.
                            item.matrix.postTranslate(item.dstRect.left, item.dstRect.top);
                            item.matrix.postScale((float) width / bitmap.getWidth(),
                                    (float) height / bitmap.getHeight(), item.dstRect.left, item.dstRect.top);
                            item.initWidth = item.dstRect.width();
                            item.selected = true;
                            item.helpBox = new RectF(item.dstRect);
                            item.updateHelpBox();
                            item.iconSrcRect = new Rect(0, 0, StickerItem.iconBitmap.getWidth(),
                                    StickerItem.iconBitmap.getHeight());
                            // The handle rects are 60x60 squares centred on the help box's
                            // top-left and bottom-right corners. The detect rects start as
                            // separate copies of them.
                            item.leftTopRect = new RectF(item.helpBox.left - 30.0F, item.helpBox.top - 30.0F,
                                    item.helpBox.left + 30.0F, item.helpBox.top + 30.0F);
                            item.rightBottomRect = new RectF(item.helpBox.right - 30.0F,
                                    item.helpBox.bottom - 30.0F, item.helpBox.right + 30.0F,
                                    item.helpBox.bottom + 30.0F);
                            item.rightBottomDetectRect = new RectF(item.rightBottomRect);
                            item.leftTopDetectRect = new RectF(item.leftTopRect);
                            // Deselects the previous sticker so only the new one is marked
                            // selected.
                            if (stickerView.currentItem != null) {
                                stickerView.currentItem.selected = false;
                            }
                            // The count is incremented before use, so the new key is one more than
                            // the previous count.
                            stickerView.items.put(++stickerView.itemCount, stickerView.newItem);
                            stickerView.currentItem = stickerView.newItem;
                            stickerView.stickerAdded = true;
                            stickerView.invalidate();
                        }
                        // Shows the commit button once a sticker has been tapped.
                        if (fragment.activity.commitButton != null) {
                            fragment.activity.commitButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    /**
     * source 0 loads a fixed list of 20 names (A01-A10, B01-B05, C01-C05) under an asset
     * directory; any other value lists the files of a real directory. The old list is cleared
     * first. Any exception while listing is ignored, which leaves the list empty or partly filled.
     * File order follows listFiles, which promises no order.
     */
    public final void loadStickers(String directory, int source) {
        stickerPaths.clear();
        if (source == 0) { // asset source
            isAssetSource = true;
            String[] valueArray = new String[]{
                    directory + "/A01.png",
                    directory + "/A02.png",
                    directory + "/A03.png",
                    directory + "/A04.png",
                    directory + "/A05.png",
                    directory + "/A06.png",
                    directory + "/A07.png",
                    directory + "/A08.png",
                    directory + "/A09.png",
                    directory + "/A10.png",

                    directory + "/B01.png",
                    directory + "/B02.png",
                    directory + "/B03.png",
                    directory + "/B04.png",
                    directory + "/B05.png",

                    directory + "/C01.png",
                    directory + "/C02.png",
                    directory + "/C03.png",
                    directory + "/C04.png",
                    directory + "/C05.png",
            };
            Collections.addAll(stickerPaths, valueArray);
        } else {
            isAssetSource = false;
            // from file source
            try {
                File rootDir = new File(directory);
                if (rootDir.exists() && rootDir.isDirectory()) {
                    File[] files = rootDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            stickerPaths.add(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {}
        }
        // Refreshes after either branch so the RecyclerView shows the new list. selectedPosition
        // is left unchanged here.
        notifyDataSetChanged();
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = (ImageView) itemView.findViewById(ImageEditRes.IdRes.img);
        }
    }

    /**
     * Unlike FontAdapter.clearSelection, this always refreshes, even when nothing was selected.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
