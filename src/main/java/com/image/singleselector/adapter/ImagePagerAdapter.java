/*
 * Pages through a list of image and video paths, with one zoomable ImageViewTouch per page. Paths
 * containing ".mp4" get a video icon and have zoom turned off; tapping the icon offers an external
 * player through a chooser, and a single tap on the picture sends a "play_video" local broadcast.
 * Zoom changes become enable or disable broadcasts only when a page crosses scale 1. currentPath
 * is overwritten on every bind, so it holds the most recently bound path, which is not necessarily
 * the visible page.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.image.singleselector.ResourceIds;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;

public final class ImagePagerAdapter extends RecyclerView.Adapter {

    public ArrayList<String> imagePaths = new ArrayList<>();
    Context context;
    String currentPath;

    public ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(ResourceIds.layout.view_card_item, viewGroup, false);
        return new ImagePageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ImagePageHolder holder = (ImagePageHolder) viewHolder;
        try {
            // Any exception or OutOfMemoryError during binding is caught below, which can leave
            // the page partly bound.
            this.currentPath = this.imagePaths.get(i);
            if (currentPath != null) {
                if (this.currentPath.contains(".mp4")) {
                    holder.videoIconView.setVisibility(View.VISIBLE);
                    holder.videoIconView.setBackgroundResource(ResourceIds.DrawableIds.video_icon);
                    // Zoom is turned off for videos and back on for images because holders are
                    // reused.
                    holder.imageView.setScaleEnabled(false);
                } else {
                    holder.videoIconView.setVisibility(View.GONE);
                    // Resource 0 removes the icon's background.
                    holder.videoIconView.setBackgroundResource(0);
                    holder.imageView.setScaleEnabled(true);
                }
                try {
                    // Same Glide setup as the grid tiles but with no size override, so the decoded
                    // size follows the view.
                    Glide.with(context).load(this.currentPath)
                            .asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .centerCrop().dontAnimate().thumbnail(0.1f).into(holder.imageView);
                } catch (Exception ignored) {

                }
                holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves every touch to the view's own zoom and tap
                        // handling.
                        return false;
                    }
                });
                holder.imageView.setSingleTapListener(new ImageViewTouchBase.OnImageViewTouchSingleTapListener() {
                    @Override
                    public void onSingleTapConfirmed() {
                        // The viewer plays the page in VideoActivity when it is a video.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("play_video"));
                    }
                });
                holder.videoIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Uses the position captured when the page was bound.
                        String path = imagePaths.get(i);
                        Uri uri = Uri.parse(path);
                        // A path with no scheme is treated as a plain file and wrapped in a
                        // FileProvider content URI, and read permission is granted to the chosen
                        // app; a path with a scheme is passed on unchanged.
                        if (uri.getScheme() == null) {
                            uri = FileProvider.getUriForFile(context, "com.bestselfie.sticker.fileprovider", new File(path));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.setDataAndType(uri, "video/*");
                        context.startActivity(Intent.createChooser(intent, "Choose app"));
                    }
                });
            }
        } catch (OutOfMemoryError ignored) {
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    public final class ImagePageHolder extends RecyclerView.ViewHolder {
        public ImageViewTouch imageView;
        public ImageView videoIconView;

        public ImagePageHolder(View view) {
            super(view);
            this.imageView = (ImageViewTouch) view.findViewById(ResourceIds.id.imageView);
            // Fit-to-screen display with the CENTER scale type sets the starting, unzoomed scale.
            this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The viewer leaves the drags to the picture while it is zoomed.
            this.imageView.setOnZoomChangeListener(new ImageViewTouch.OnZoomChangeListener() {
                boolean zoomed;

                @Override
                public void onZoomChanged(float scale) {
                    // zoomed starts false and flips only when the scale crosses 1: going from 1.0
                    // to 1.5 sends enable once, moving on to 2.0 sends nothing, and returning to
                    // 1.0 sends disable.
                    if (scale > 1f != zoomed) {
                        zoomed = scale > 1f;
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(zoomed ? "image_double_tab_enable" : "image_double_tab_disable"));
                    }
                }
            });
            this.videoIconView = (ImageView) view.findViewById(ResourceIds.id.video_icon);
        }
    }
}
