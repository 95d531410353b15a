/*
 * Shows a details dialog for the item at the snap helper's current position. A path containing
 * ".mp4" takes the video branch, and any other path takes the image branch. Width and height come
 * from the file itself, either a decoded frame or the bitmap bounds. Name, date taken, size and
 * full path come from a scan of media store rows whose data path equals the file path. Results are
 * kept in fields of the activity and then written into the dialog_detail layout, whose OK button
 * closes the dialog through DismissClickListener. An out-of-range position shows an error toast
 * instead.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.store.DensityUtils;

import java.io.File;
import java.util.Date;

final class InfoClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    InfoClickListener(ShowProductionImageActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        // ignore clicks within 500 ms of the last handled one
        if (System.currentTimeMillis() - this.owner.openTime > 500) {
            LogAnalytic.onEvent(this.owner, "gallery_click_info");
            if (this.owner.snapHelper.currentPosition >= 0 && this.owner.snapHelper.currentPosition < this.owner.imagePaths.size()) {
                this.owner.currentPath = (String) this.owner.imagePaths.get(this.owner.snapHelper.currentPosition);
                // When no media store row matches, infoName, infoDateTaken, infoSize, infoPath and
                // videoDuration stay cleared rather than showing an earlier item.
                this.owner.infoName = null;
                this.owner.infoDateTaken = null;
                this.owner.infoSize = null;
                this.owner.infoPath = null;
                this.owner.videoDuration = 0L;

                // This is a substring test, so a path such as a.mp4.jpg also takes the video
                // branch.
                if (this.owner.currentPath.contains(".mp4")) {
                    // The whole video branch sits in one try. Any failure, such as a null frame or
                    // a row whose data path is null, ends it with no dialog.
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(this.owner.currentPath);
                        // The size of the frame returned by getFrameAtTime is used as the video's
                        // width and height.
                        Bitmap bitmap = retriever.getFrameAtTime();
                        // The width and height are kept as strings for the dialog.
                        this.owner.infoWidth = String.valueOf(bitmap.getWidth());
                        this.owner.infoHeight = String.valueOf(bitmap.getHeight());
                        // The frame is needed only for its size, so it is recycled at once.
                        bitmap.recycle();
                        String[] projection = new String[]{"_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken"};
                        // The query has no selection, so every external video row is read and
                        // compared in code. If several rows match, the last one wins.
                        Cursor cursor = this.owner.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        File file = new File(this.owner.currentPath);

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                    this.owner.infoName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                    this.owner.infoDateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                    this.owner.infoSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                    this.owner.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                    this.owner.infoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                }
                            }

                            cursor.close();
                        }

                        View dialogView = View.inflate(this.owner, ResourceIds.LayoutIds.dialog_detail, null);
                        TextView title = dialogView.findViewById(ResourceIds.ViewIds.title);
                        // The address view is fetched only to hide it, and the same variable is
                        // then reused for the time view.
                        TextView time = dialogView.findViewById(ResourceIds.ViewIds.address);
                        time.setVisibility(View.GONE);
                        time = dialogView.findViewById(ResourceIds.ViewIds.time);
                        TextView width = dialogView.findViewById(ResourceIds.ViewIds.width);
                        TextView height = dialogView.findViewById(ResourceIds.ViewIds.height);
                        TextView duration = dialogView.findViewById(ResourceIds.ViewIds.duration);
                        duration.setVisibility(View.VISIBLE);
                        TextView size = dialogView.findViewById(ResourceIds.ViewIds.size);
                        TextView path = dialogView.findViewById(ResourceIds.ViewIds.path);
                        LinearLayout ok = dialogView.findViewById(ResourceIds.ViewIds.ok);

                        // Only the text after the last dot is removed, so "clip.final.mp4" becomes
                        // "clip.final". A null name prints as "null" in the title.
                        if (this.owner.infoName != null && this.owner.infoName.contains(".")) {
                            this.owner.infoName = this.owner.infoName.substring(0, this.owner.infoName.lastIndexOf("."));
                        }

                        title.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_title) + ": " + this.owner.infoName);

                        // infoDateTaken is parsed as milliseconds. A null or non-numeric value
                        // makes Long.valueOf throw, and the line shows "failure" instead.
                        try {
                            time.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_time) + ": " + this.owner.dateTimeFormat.format(Long.valueOf(this.owner.infoDateTaken)));
                        } catch (Exception e) {
                            time.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_time) + ": failure");
                        }

                        width.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_width) + ": " + this.owner.infoWidth);
                        height.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_height) + ": " + this.owner.infoHeight);
                        // The duration in milliseconds is formatted as a Date through
                        // durationFormat. When no row matched, it stays 0.
                        duration.setText(this.owner.getResources().getString(ResourceIds.StringIds.video_duration) + ": " + this.owner.durationFormat.format(new java.util.Date(this.owner.videoDuration)));

                        // Integer division sets the unit. 5242880 bytes is 5120 KB, which is above
                        // 1024, so it shows 5 MB. 1048576 bytes is exactly 1024 KB and still shows
                        // 1024 KB.
                        if (this.owner.infoSize != null) {
                            if (Long.valueOf(this.owner.infoSize) / 1024 > 1024) {
                                size.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_size) + ": " + (Long.valueOf(this.owner.infoSize) / 1024 / 1024) + " MB");
                            } else {
                                size.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_size) + ": " + (Long.valueOf(this.owner.infoSize) / 1024) + " KB");
                            }
                        } else {
                            size.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_size) + ": failure");
                        }

                        path.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_path) + ": " + this.owner.infoPath);

                        Dialog dialog = new Dialog(this.owner);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The platform title divider is looked up by name. When that id is absent,
                        // no view is found and the null check skips it.
                        int titleDividerId = this.owner.getResources().getIdentifier("android:id/titleDivider", null, null);
                        View dividerView = dialog.findViewById(titleDividerId);

                        if (dividerView != null) {
                            dividerView.setBackgroundColor(Color.TRANSPARENT);
                        }

                        ok.setOnClickListener(new DismissClickListener(this, dialog));
                        dialog.show();
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        // The window width is fixed at 330 dp converted to pixels. The height
                        // wraps the content, and the window is centred vertically.
                        attributes.width = Math.round(DensityUtils.dpToPx(this.owner, 330.0F));
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER_VERTICAL;
                        // Back dismisses the dialog, but a tap outside it does not.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    } catch (Exception e) {
                    }
                } else {
                    // Bitmap bounds are written into the activity's shared boundsOptions, and
                    // outWidth and outHeight are read right after the call.
                    BitmapFactory.decodeFile(this.owner.currentPath, this.owner.boundsOptions);
                    this.owner.infoWidth = String.valueOf(this.owner.boundsOptions.outWidth);
                    this.owner.infoHeight = String.valueOf(this.owner.boundsOptions.outHeight);
                    String[] projection = new String[]{"_id", "_display_name", "_data", "_size", "datetaken"};
                    // As with videos, every image row is scanned. Rows with a null data path are
                    // skipped, and the last matching row wins.
                    Cursor cursor = this.owner.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    File file = new File(this.owner.currentPath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            if (dataPath != null && dataPath.equals(file.getPath())) {
                                this.owner.infoName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                this.owner.infoDateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                this.owner.infoSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                this.owner.infoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            }
                        }

                        cursor.close();
                    }

                    if (this.owner.infoName != null && this.owner.infoName.contains(".")) {
                        this.owner.infoName = this.owner.infoName.substring(0, this.owner.infoName.lastIndexOf("."));
                    }

                    // The image branch hides both the duration and address fields. The video
                    // branch shows duration.
                    View dialogView = View.inflate(this.owner, ResourceIds.LayoutIds.dialog_detail, null);
                    TextView title = dialogView.findViewById(ResourceIds.ViewIds.title);
                    TextView time = dialogView.findViewById(ResourceIds.ViewIds.time);
                    TextView address = dialogView.findViewById(ResourceIds.ViewIds.address);
                    TextView width = dialogView.findViewById(ResourceIds.ViewIds.width);
                    TextView height = dialogView.findViewById(ResourceIds.ViewIds.height);
                    TextView duration = dialogView.findViewById(ResourceIds.ViewIds.duration);
                    duration.setVisibility(View.GONE);
                    TextView size = dialogView.findViewById(ResourceIds.ViewIds.size);
                    TextView path = dialogView.findViewById(ResourceIds.ViewIds.path);
                    LinearLayout ok = dialogView.findViewById(ResourceIds.ViewIds.ok);

                    title.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_title) + ": " + this.owner.infoName);

                    try {
                        // As for videos, a date taken that cannot be parsed shows "failure".
                        time.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_time) + ": " + this.owner.dateTimeFormat.format(Long.valueOf(this.owner.infoDateTaken)));
                    } catch (Exception e) {
                        time.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_time) + ": failure");
                    }

                    address.setVisibility(View.GONE);
                    width.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_width) + ": " + this.owner.infoWidth);
                    height.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_height) + ": " + this.owner.infoHeight);

                    // The same KB/MB rule applies as in the video branch, so a size of 0 bytes
                    // shows 0 KB.
                    if (this.owner.infoSize != null) {
                        if ((Long.valueOf(this.owner.infoSize) / 1024) > 1024) {
                            size.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_size) + ": " + (Long.valueOf(this.owner.infoSize) / 1024 / 1024) + " MB");
                        } else {
                            size.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_size) + ": " + (Long.valueOf(this.owner.infoSize) / 1024) + " KB");
                        }
                    } else {
                        size.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_size) + ": failure");
                    }

                    path.setText(this.owner.getResources().getString(ResourceIds.StringIds.image_path) + ": " + this.owner.infoPath);

                    Dialog dialog = new Dialog(this.owner);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    int titleDividerId = this.owner.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View dividerView = dialog.findViewById(titleDividerId);

                    if (dividerView != null) {
                        dividerView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    ok.setOnClickListener(new DismissClickListener(this, dialog));

                    // In this branch, only showing and sizing the dialog is wrapped in try.
                    try {
                        dialog.show();
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = Math.round(DensityUtils.dpToPx(this.owner, 330.0F));
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER_VERTICAL;
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    } catch (Exception e) {
                    }
                }
            } else {
                // A position outside the list, such as -1, shows the error toast. A failure while
                // showing the toast is ignored.
                try {
                    ToastUtil.makeText(this.owner, this.owner.getResources().getString(ResourceIds.StringIds.error)).show();
                } catch (Exception e) {
                }
            }

            // openTime is reset after every handled click, including the error toast and a failed
            // video branch.
            this.owner.openTime = System.currentTimeMillis();
        }
    }
}
