/*
 * Toggles the item currently shown in the in-memory favorites list held by FavoriteImageHolder.
 * The snap helper's position indexes activity.imagePaths. The resulting path is then looked up in
 * the MediaStore video table (if it contains ".mp4") or the image table to get its date added and,
 * for videos, its duration. If the path is already a favorite it is removed; otherwise a new Image
 * entry is appended. In both cases the icon changes and reloadStartShoot is set, so leaving
 * through the album button sends the reload broadcast.
 */
package com.image.singleselector;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.entry.Image;
import com.image.singleselector.store.FavoriteImageHolder;

import java.io.File;

final class ShowProductionImageActivity$5 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$5(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    // 我的收藏
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.openTime > 500) {
            try {
                LogAnalytic.onEvent(activity, "gallery_clikc_collect");
                Image mFavoriteImage = new Image();
                // An out-of-range position, such as -1 or any value when imagePaths is empty,
                // skips everything inside the try, but openTime is still refreshed at the end.
                final int selected = activity.snapHelper.currentPosition;
                if (selected >= 0 && selected < activity.imagePaths.size()) {
                    // The path is stored on the activity, and the rest of this handler reads it
                    // back from activity.currentPath.
                    activity.currentPath = activity.imagePaths.get(selected);
                    mFavoriteImage.path = activity.currentPath;
                    // Both values stay 0 when the cursor is null or when no row's DATA equals the
                    // path, and the entry is then saved with time 0.
                    long dateAdded = 0;
                    long duration = 0;
                    File f;
                    // Any path containing ".mp4" anywhere takes the video branch; every other path
                    // uses the image table.
                    if (activity.currentPath.contains(".mp4")) {
                        String searchPath = activity.currentPath;
                        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
                        // The query has no selection, so it returns every external video row, and
                        // the matching is done in Java below.
                        Cursor videocursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        f = new File(searchPath);

                        if (videocursor != null) {
                            // The scan does not stop at the first match, so if several rows share
                            // the path, the last row's values are kept.
                            while (videocursor.moveToNext()) {
                                if (videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)).equals(f.getPath())) {
                                    dateAdded = videocursor.getLong(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                                    duration = videocursor.getLong(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                }
                            }
                            videocursor.close();
                        }

                        // The size check only decides whether to scan. With an empty list, the
                        // else branch adds the entry exactly as the fall-through after the loop
                        // does.
                        if (FavoriteImageHolder.favorites.size() > 0) {
                            int total = FavoriteImageHolder.favorites.size();
                            for (int temp = 0; temp < total; temp++) {
                                Image mImage = FavoriteImageHolder.favorites.get(temp);
                                // Favorites are matched by exact path string. At most one entry is
                                // removed per click, because the return fires on the first match.
                                if (mImage.path.equals(activity.currentPath)) {
                                    FavoriteImageHolder.favorites.remove(temp);
                                    activity.favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_default);
                                    // Setting reloadStartShoot makes the album exit send the reload
                                    // broadcast, since the list changed.
                                    activity.reloadStartShoot = true;

                                    // Returning inside the try skips the openTime update at the
                                    // end, so a removal does not start a new 500 ms window.
                                    return;
                                }
                            }
                            // Reached only when no favorite has this path. The new entry gets the
                            // MediaStore time and duration found above.
                            mFavoriteImage.time = dateAdded;
                            mFavoriteImage.duration = duration;
                            FavoriteImageHolder.favorites.add(mFavoriteImage);
                            activity.favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_select);
                            activity.reloadStartShoot = true;
                            activity.playFavoriteAnimation();
                            ToastUtil.makeText(activity, "Added to \"My Favorites\" folder").show();
                        } else {
                            mFavoriteImage.time = dateAdded;
                            mFavoriteImage.duration = duration;
                            FavoriteImageHolder.favorites.add(mFavoriteImage);
                            activity.favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_select);
                            activity.reloadStartShoot = true;
                            activity.playFavoriteAnimation();
                            ToastUtil.makeText(activity, "Added to \"My Favorites\" folder").show();
                        }
                    } else {
                        String searchPath = activity.currentPath;
                        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
                        // This is the same full-table scan as the video branch, but only
                        // DATE_ADDED is read.
                        Cursor imagecursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        f = new File(searchPath);

                        if (imagecursor != null) {
                            while (imagecursor.moveToNext()) {
                                if (imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                                    .equals(f.getPath())) {
                                    dateAdded = imagecursor.getLong(imagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                                }
                            }
                            imagecursor.close();
                        }

                        if (FavoriteImageHolder.favorites.size() > 0) {
                            int total = FavoriteImageHolder.favorites.size();
                            for (int temp = 0; temp < total; temp++) {
                                Image mImage = FavoriteImageHolder.favorites.get(temp);
                                if (mImage.path.equals(activity.currentPath)) {
                                    FavoriteImageHolder.favorites.remove(temp);
                                    activity.favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_default);
                                    activity.reloadStartShoot = true;

                                    return;
                                }
                            }
                            mFavoriteImage.time = dateAdded;
                            // Images are always stored with duration 0.
                            mFavoriteImage.duration = 0;
                            FavoriteImageHolder.favorites.add(mFavoriteImage);
                            activity.favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_select);
                            activity.reloadStartShoot = true;
                            activity.playFavoriteAnimation();
                            ToastUtil.makeText(activity, "Added to \"My Favorites\" folder").show();
                        } else {
                            mFavoriteImage.time = dateAdded;
                            mFavoriteImage.duration = 0;
                            FavoriteImageHolder.favorites.add(mFavoriteImage);
                            activity.favoriteIcon.setImageResource(ResourceIds.DrawableIds.ic_favorite_select);
                            activity.reloadStartShoot = true;
                            activity.playFavoriteAnimation();
                            ToastUtil.makeText(activity, "Added to \"My Favorites\" folder").show();
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Reached after an add, after an out-of-range position, or after any exception in the
            // try, which is dropped without handling.
            activity.openTime = System.currentTimeMillis();
        }
    }
}
