/*
 * Lists media folders in a RecyclerView, one row per Folder with its name, item count and
 * first-item thumbnail, and passes taps to a FolderSelectListener. Row 0 is special: it shows the
 * shared favorites list from FavoriteImageHolder instead of its own folder's images, and it shows
 * an album label and a favorite tag. A tap stores the row's current adapter position in
 * selectedIndex before the listener is called, so the field already holds the new row when the
 * listener runs.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.image.singleselector.ResourceIds;
import com.image.singleselector.entry.Folder;
import com.image.singleselector.entry.Image;
import com.image.singleselector.store.FavoriteImageHolder;

import java.io.File;
import java.util.ArrayList;

public final class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Row index of the tapped folder; it starts at 0, or at the gifLimit argument when the
     * constructor's flag is true.
     */
    int selectedIndex = 0;
    private Context context;
    private ArrayList<Folder> folders;
    private LayoutInflater inflater;
    private boolean selectionEnabled;
    FolderSelectListener listener;

    public FolderAdapter(Context context, ArrayList<Folder> folders, boolean isGif, int gifLimit) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(this.context);
        this.selectionEnabled = isGif;
        // With isGif true the starting index comes from gifLimit, otherwise it is 0; the flag is
        // also kept as selectionEnabled.
        if (selectionEnabled) {
            selectedIndex = gifLimit;
        } else {
            selectedIndex = 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows instead of failing.
        return this.folders == null ? 0 : this.folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FolderHolder holder = (FolderHolder) viewHolder;
        Folder folder = this.folders.get(i);
        final Folder clickedFolder = folder;
        ArrayList<Image> images;
        // Row 0 always shows the favorites count and thumbnail, whatever its Folder holds; other
        // rows hide the two favorites views again, which matters because holders are reused
        // between positions.
        if (i == 0) {
            images = FavoriteImageHolder.favorites;
            holder.albumLayout.setVisibility(View.VISIBLE);
            holder.favoriteTag.setVisibility(View.VISIBLE);
        } else {
            images = clickedFolder.images;
            holder.albumLayout.setVisibility(View.GONE);
            holder.favoriteTag.setVisibility(View.GONE);
        }
        holder.nameText.setText(clickedFolder.name);
        // The count word depends on both the size and the folder name: a name equal to the
        // all_videos string uses the video words, and any other name uses the picture words. For
        // example, 3 items in an ordinary folder show "3 " followed by the more_picture string,
        // and 1 item uses single_picture.
        if (!(images == null || images.isEmpty())) {
            if (images.size() == 1) {
                if (clickedFolder.name.equals(this.context.getResources().getString(ResourceIds.string.all_videos))) {
                    holder.sizeText.setText(images.size() + " " + context.getResources().getString(ResourceIds.string.single_video));
                } else {
                    holder.sizeText.setText(images.size() + " " + context.getResources().getString(ResourceIds.string.single_picture));
                }
                try {
                    // The first item's file is decoded as a bitmap with Glide's disk cache turned
                    // off; load errors are swallowed, so the row keeps its text.
                    Glide.with(this.context).load(new File(images.get(0).path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
                } catch (Exception ignored) {
                }
            } else {
                if (clickedFolder.name.equals(this.context.getResources().getString(ResourceIds.string.all_videos))) {
                    holder.sizeText.setText(images.size() + " " + context.getResources().getString(ResourceIds.string.more_video));
                } else {
                    holder.sizeText.setText(images.size() + " " + context.getResources().getString(ResourceIds.string.more_picture));
                }
                try {
                    Glide.with(this.context).load(new File(images.get(0).path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
                } catch (Exception ignored) {
                }
            }
        } else {
            if (clickedFolder.name.equals(this.context.getResources().getString(ResourceIds.string.all_videos))) {
                holder.sizeText.setText(this.context.getResources().getString(ResourceIds.string.none_video));
            } else {
                holder.sizeText.setText(this.context.getResources().getString(ResourceIds.string.none_picture));
            }
            // Clearing the image stops a reused holder from keeping the thumbnail of the row it
            // showed before.
            holder.imageView.setImageBitmap(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (listener != null) {
                    // getAdapterPosition gives the row's position at tap time, which can differ
                    // from i if the list changed after binding; nothing happens when no listener
                    // is set, and any exception from the listener is dropped.
                    selectedIndex = holder.getAdapterPosition();
                    listener.onFolderSelected(clickedFolder);
                }
            } catch (Exception ignored) {
            }
        }
    });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = this.inflater.inflate(ResourceIds.layout.single_adapter_folder, viewGroup, false);
        return new FolderHolder(view);
    }

    public final void setOnFolderSelectListener(FolderSelectListener folderSelectListener) {
        this.listener = folderSelectListener;
    }

    public interface FolderSelectListener {
        void onFolderSelected(Folder folder);
    }

    static final class FolderHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView sizeText;
        LinearLayout albumLayout;
        ImageView favoriteTag;

        public FolderHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(ResourceIds.id.iv_image);
            this.nameText = (TextView) itemView.findViewById(ResourceIds.id.tv_folder_name);
            this.sizeText = (TextView) itemView.findViewById(ResourceIds.id.tv_folder_size);
            this.albumLayout = (LinearLayout) itemView.findViewById(ResourceIds.id.album_text);
            this.favoriteTag = (ImageView) itemView.findViewById(ResourceIds.id.favorite_tag);
        }
    }
}
