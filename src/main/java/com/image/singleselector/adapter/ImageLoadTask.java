/*
 * Builds the grid's list off the UI thread: it takes a flat list of Image entries and returns the
 * same images with a date header inserted before the first image of each day. onPreExecute may
 * show a loading dialog and records the start time, doInBackground builds the list, and
 * onPostExecute installs it in the adapter, refreshes the grid, sends local broadcasts and logs
 * the elapsed time. This class writes the adapter's images, progressAllowed and load-time fields.
 */
package com.image.singleselector.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ImageLoadTask extends AsyncTask {
    /**
     * Source list, read but not changed; its elements are cast to Image.
     */
    final ArrayList images;
    final ImageGridAdapter adapter;
    ProgressDialog progressDialog;

    public ImageLoadTask(ImageGridAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildImageList();
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result means the build failed; the adapter then keeps its old list, and only the
        // dismiss steps run.
        ArrayList imageList = (ArrayList) result;
        super.onPostExecute(imageList);
        try {
            if (imageList != null) {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.adapter.images = imageList;
                this.adapter.notifyDataSetChanged();
                // Sent after notifyDataSetChanged, so receivers find the new list already
                // installed.
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("show_folder_image"));
                this.adapter.loadEndTime = System.currentTimeMillis();
                // Loads under 10 s are logged as seconds with decimals, so 2345 ms gives "2.345s";
                // longer loads are logged as "11s".
                if (this.adapter.loadEndTime - this.adapter.loadStartTime < 10000) {
                    LogAnalytic.onEvent(this.adapter.context, "image_loading_time_para", String.valueOf((this.adapter.loadEndTime - this.adapter.loadStartTime) * 1.0F / 1000.0F) + "s");
                } else {
                    LogAnalytic.onEvent(this.adapter.context, "image_loading_time_para", "11s");
                }
                this.adapter.progressAllowed = true;
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("dismiss_progressdialog"));
            } else {
                this.adapter.progressAllowed = true;
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("dismiss_progressdialog"));
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // The dialog appears only when there are more than 10,000 source images and the
            // adapter allows it; a failure to show it is ignored, and the start time is still
            // recorded.
            if (this.images.size() > 10000 && this.adapter.progressAllowed) {
                this.progressDialog = new ProgressDialog(this.adapter.context);
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.setCancelable(true);
                this.progressDialog.setCanceledOnTouchOutside(false);
                try {
                    this.progressDialog.show();
                } catch (Exception ignored) {
                }
            }
            this.adapter.loadStartTime = System.currentTimeMillis();
        } catch (Exception ignored) {
        }
    }

    private ArrayList<Image> buildImageList() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
            ArrayList<Image> arrayList = new ArrayList<>();
            arrayList.clear();
            int size = this.images.size();
            ArrayList<String> dateLabels = new ArrayList<>();
            dateLabels.clear();
            for (int i = 0; i < size; i++) {
                Image image = (Image) this.images.get(i);
                // time is in seconds and is scaled to milliseconds; the label uses the default
                // locale and time zone.
                String format = simpleDateFormat.format(new Date(image.time * 1000L));
                // a header item is inserted before the first image of each day
                if (!dateLabels.contains(format)) {
                    Image headerItem = new Image();
                    // itemType 0 marks a header for ImageGridAdapter; only the fixed path and
                    // dateLabel are set.
                    headerItem.itemType = 0;
                    headerItem.path = "time_item";
                    headerItem.dateLabel = format;
                    arrayList.add(headerItem);
                    dateLabels.add(format);
                }
                // Tiles are new objects with itemType 1 that carry only time, duration, name and
                // path.
                Image imageItem = new Image();
                imageItem.itemType = 1;
                imageItem.time = image.time;
                imageItem.duration = image.duration;
                imageItem.name = image.name;
                imageItem.path = image.path;
                arrayList.add(imageItem);
            }
            return arrayList;
        } catch (Exception ignored) {
            return null;
        }
    }
}
