/*
 * Shows a RecyclerView list of sticker thumbnails and tracks one selected position. When
 * fromAssets is set, each row decodes its bitmap from the asset path in items. Otherwise Glide
 * loads the matching entry of paths, and getItemCount reads the same flag, so the flag and its
 * list must be set before the list is shown. Binding highlights the row equal to selectedPosition
 * and, if a listener is set, adds a click that either selects and reports a new row or reports a
 * deselect. clearSelection resets the marker to -1.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bestselfie.sticker.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> items;
    ArrayList<String> paths;
    private AssetManager assetManager;

    /**
     * Chooses the source for both binding and item count: true reads items through the asset
     * manager, false reads paths through Glide.
     */
    boolean fromAssets;

    /**
     * -1 means no row is selected, because every real position is at least 0 and so none can
     * match.
     */
    public int selectedPosition = -1;

    ItemClickListener itemClickListener;

    public StickerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        assetManager = context.getAssets();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.sticker_item_layout, parent, false);

        return new StickerHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof StickerHolder) {
            if (fromAssets) {
                Bitmap bitmap = null;
                try {
                    // An IO error or a failed decode leaves bitmap null; the view is then not
                    // cleared and keeps whatever image it showed before.
                    InputStream is = assetManager.open(items.get(position));
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                }
                if (null != bitmap) {
                    ((StickerHolder) holder).thumbImage.setImageBitmap(bitmap);
                }
            } else {
                try {
                    Glide.with(context).load(paths.get(position)).centerCrop().into(((StickerHolder) holder).thumbImage);
                } catch (Exception e) {

                }

            }


            if (position == selectedPosition) {
                ((StickerHolder) holder).selectRect.setBackgroundResource(R.drawable.effect_item_selected_bg);
            } else {
                ((StickerHolder) holder).selectRect.setBackgroundResource(0);
            }

            // The click handler is attached only when a listener exists at bind time, so a
            // listener set later reaches only rows bound after that.
            if (null != itemClickListener) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Clicking the row that is already selected does not reset
                        // selectedPosition; it only reports onItemDeselected, so the highlight
                        // stays until clearSelection.
                        if (position != selectedPosition) {
                            selectedPosition = position;
                            // A full refresh is needed so that the previously highlighted row
                            // rebinds and loses its background.
                            notifyDataSetChanged();

                            if (StickerAdapter.this.itemClickListener != null) {
                                itemClickListener.onItemSelected(position);
                            }
                        } else {
                            if (StickerAdapter.this.itemClickListener != null) {
                                itemClickListener.onItemDeselected();
                            }
                        }

                    }
                });
            }
        }
    }

    @Override
    public final int getItemCount() {
        if (fromAssets) {
            return items.size();
        } else {
            return paths.size();
        }
    }

    public final void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    final class StickerHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;

        FrameLayout selectRect;

        StickerHolder(View itemView) {
            super(itemView);

            thumbImage = (ImageView) itemView.findViewById(R.id.sticker_thumb_image);
            selectRect = (FrameLayout) itemView.findViewById(R.id.sticker_select_rect);
        }
    }

    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemSelected(int position);

        void onItemDeselected();
    }
}
