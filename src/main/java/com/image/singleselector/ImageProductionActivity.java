/*
 * Builds the picker's folder list from MediaStore and the favorites table, feeds the chosen folder
 * to the grid, and turns a tap into a launch of the editor, the cutout screen or the viewer.
 * onCreate fixes the mode, registers the broadcast receiver and calls loadFavorites before
 * loadMedia. loadMedia rebuilds every folder and ends in showFolder, which the folder list also
 * calls. The favorites live in the shared FavoriteImageHolder.favorites, and the viewer's paths
 * pass through MediaListLoader. Other screens steer this one by local broadcasts, for example to
 * reload the media or to finish it.
 */
package com.image.singleselector;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.common.helper.AppQuery;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.adapter.FolderAdapter;
import com.image.singleselector.adapter.ImageGridAdapter;
import com.image.singleselector.adapter.ImageLoadTask;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Folder;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.MediaListLoader;
import com.image.singleselector.store.FavoriteImageHolder;
import com.jalrevik.CutOutActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The picker that the home screen's Gallery, Edit and Cutout buttons open: the folders of the
 * device's photos and videos (row 0 is "My Favorites") and a grid of the chosen folder, headed
 * by day. The mode comes from the preferences that the home screen sets: from_homepage_edit
 * hands the picked photo to the editor, from_homepage_cutout to the cutout screen, and
 * otherwise the pick opens the full-screen viewer. The edit and cutout modes list photos only.
 */
public class ImageProductionActivity extends AppCompatActivity {
    /**
     * Columns of the grid; a date header spans all of them.
     */
    private static final int SPAN_COUNT = 4;
    private RecyclerView gridView;
    private RecyclerView folderList;
    private TextView titleText;
    private ImageGridAdapter gridAdapter;
    /**
     * Rebuilt by every loadMedia; index 0 is always the favorites folder, which showFolder
     * recognises by identity.
     */
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * The shown folder; loadMedia matches its path against the rebuilt folders, so a reload keeps
     * the same folder in view.
     */
    private Folder currentFolder;
    private ProgressDialog progressDialog;
    /**
     * The two modes exclude each other; onCreate never sets both.
     */
    private boolean editMode;
    private boolean cutoutMode;
    /**
     * Names the editor's output file as IMG_ followed by this pattern applied to the time of the
     * tap.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Registered in onCreate and unregistered in onDestroy, so these actions reach this screen
     * only while it exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("show_folder_image".equals(action)) {
                // The grid holds the chosen folder now.
                folderList.setVisibility(View.GONE);
            } else if ("dismiss_progressdialog".equals(action)) {
                // The dialog may already be gone, for example when the user cancelled it or its
                // show failed in loadMedia.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if ("reload_image_from_sdcard".equals(action)) {
                // Rebuilds all folders; the shown folder is kept by its path.
                loadMedia();
            } else if ("finish_production_activity".equals(action)) {
                finish();
            } else if ("reset_enter_production_activity_count".equals(action)) {
                // Starts the rate prompt's count again from zero.
                PreferenceManager.getDefaultSharedPreferences(ImageProductionActivity.this).edit().putInt("enter_production_activity_count", 0).apply();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_image_production);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editMode = preferences.getBoolean("from_homepage_edit", false);
        // If both preferences are true the edit mode wins: editMode true makes cutoutMode false.
        cutoutMode = !editMode && preferences.getBoolean("from_homepage_cutout", false);
        // Each entry counts towards the viewer's rate prompt, which reads this count.
        preferences.edit().putInt("enter_production_activity_count", preferences.getInt("enter_production_activity_count", 0) + 1).apply();

        titleText = findViewById(ResourceIds.ViewIds.title);
        gridView = findViewById(ResourceIds.ViewIds.recyclerview);
        folderList = findViewById(ResourceIds.ViewIds.folder_list);
        findViewById(ResourceIds.ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the folder list over the grid.
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        gridAdapter = new ImageGridAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // A date header takes a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridAdapter.getItemViewType(position) == 0 ? SPAN_COUNT : 1;
            }
        });
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is the adapter's, date headers included; pick skips headers itself.
                pick(position);
            }
        });
        folderList.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Back cancels the dialog, a touch outside does not; cancelling only hides it and does not
        // stop the load.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("show_folder_image");
        filter.addAction("dismiss_progressdialog");
        filter.addAction("reload_image_from_sdcard");
        filter.addAction("finish_production_activity");
        filter.addAction("reset_enter_production_activity_count");
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Favorites are read first because loadMedia ends in showFolder, which may show the
        // favorites folder built from FavoriteImageHolder.favorites.
        loadFavorites();
        loadMedia();
    }

    /** Reads the favorites that favorite_table holds. */
    private void loadFavorites() {
        // Any failure is swallowed so that the picker still opens.
        try {
            Cursor cursor = FavoriteDbHelper.getInstance(this).getReadableDatabase().query("favorite_table", null, null, null, null, null, null);
            // The shared list is cleared before it is refilled, so a second read does not
            // duplicate entries.
            FavoriteImageHolder.favorites.clear();
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                image.time = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time"));
                image.duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                // Marks each favorite as a media item rather than a date header.
                image.itemType = 1;
                FavoriteImageHolder.favorites.add(image);
            }
            cursor.close();
        } catch (Exception e) {
            // Nothing to do
        }
    }

    /**
     * Lists the media from MediaStore, newest first, in folders: "My Favorites", all photos, in
     * the gallery mode all videos, then one folder per directory. The grid then shows the
     * folder that was shown before, or the one that the Intent names, or all photos.
     */
    void loadMedia() {
        try {
            // show() can throw when the activity's window is no longer valid; the load then goes
            // on without the dialog, which only a dismiss_progressdialog broadcast or onDestroy
            // closes.
            progressDialog.show();
        } catch (Exception e) {
            // Nothing to do
        }
        gridAdapter.progressAllowed = false;
        Folder photos = new Folder(getString(ResourceIds.StringIds.all_photos), getString(ResourceIds.StringIds.all_photos));
        queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, photos.images);
        // A copy, so that adding videos to media and sorting it leave the all-photos folder's own
        // list alone.
        ArrayList<Image> media = new ArrayList<>(photos.images);
        Folder videos = null;
        // Videos are listed only in the gallery mode.
        if (!editMode && !cutoutMode) {
            videos = new Folder(getString(ResourceIds.string.all_videos), getString(ResourceIds.string.all_videos));
            queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videos.images);
            media.addAll(videos.images);
            // Each query is newest first, but the merge is not: photos at times 300 and 100
            // followed by a video at 200 become 300, 200, 100 only after this sort.
            sortNewestFirst(media);
        }

        // A reload keeps the current folder; a first load takes the folder that the Intent names.
        String shownPath = currentFolder != null ? currentFolder.path : getIntent().getStringExtra("select_image_folder_path");
        folders = new ArrayList<>();
        folders.add(new Folder(getString(ResourceIds.StringIds.my_favorites), getString(ResourceIds.StringIds.my_favorites)));
        folders.add(photos);
        if (videos != null) {
            folders.add(videos);
        }
        // LinkedHashMap keeps first-seen order, and media is newest first, so the directory that
        // holds the newest item is listed first and each directory's items stay newest first.
        LinkedHashMap<String, Folder> directories = new LinkedHashMap<>();
        for (Image image : media) {
            File parent = new File(image.path).getParentFile();
            Folder folder = directories.get(parent.getPath());
            if (folder == null) {
                folder = new Folder(parent.getName(), parent.getPath());
                directories.put(parent.getPath(), folder);
            }
            folder.images.add(image);
        }
        folders.addAll(directories.values());

        // Falls back to all photos; a null shownPath matches no folder, since equals(null) is
        // false. With no break, the last folder whose path matches wins.
        Folder shown = photos;
        for (Folder folder : folders) {
            if (folder.path.equals(shownPath)) {
                shown = folder;
            }
        }
        FolderAdapter folderAdapter = new FolderAdapter(this, folders, false, 0);
        folderAdapter.setOnFolderSelectListener(new FolderAdapter.FolderSelectListener() {
            @Override
            public void onFolderSelected(Folder folder) {
                showFolder(folder);
            }
        });
        folderList.setAdapter(folderAdapter);
        showFolder(shown);
    }

    private void queryMedia(Uri uri, boolean video, ArrayList<Image> images) {
        // Columns are read by index below, so the order DATA, DISPLAY_NAME, DATE_ADDED, then
        // DURATION for videos must match those reads.
        String[] projection = video
                ? new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION }
                : new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED };
        // MediaStore returns the rows newest first; a null cursor leaves images unchanged.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // The viewer tells videos by ".mp4"; rows whose file is gone are left out.
            if (path == null || (video && !path.contains(".mp4")) || !new File(path).exists()) {
                continue;
            }
            Image image = new Image();
            image.path = path;
            image.name = cursor.getString(1);
            image.time = cursor.getLong(2);
            // Photos get a duration of 0.
            image.duration = video ? cursor.getLong(3) : 0;
            image.itemType = 1;
            images.add(image);
        }
        cursor.close();
    }

    /** Shows the folder in the grid; the favorites come newest first, as the other folders. */
    void showFolder(Folder folder) {
        // currentFolder is also what pick passes to the viewer as the folder path.
        currentFolder = folder;
        titleText.setText(folder.name);
        ArrayList<Image> images = folder.images;
        // Identity test: only the favorites folder built by the latest loadMedia matches. Its own
        // images list stays empty, and the shared favorites are used instead.
        if (folder == folders.get(0)) {
            images = new ArrayList<>();
            for (Image image : FavoriteImageHolder.favorites) {
                // The edit and cutout modes list photos only; videos are told by ".mp4".
                if ((!editMode && !cutoutMode) || image.path == null || !image.path.contains(".mp4")) {
                    images.add(image);
                }
            }
            // Sorted on time, which for favorites comes from favorite_time.
            sortNewestFirst(images);
        }
        // A folder change drops any long-press selection.
        gridAdapter.clearSelection();
        gridAdapter.selectionMode = false;
        // A new ImageLoadTask runs for each folder shown; pick later reads the grid's items back
        // from gridAdapter.images, date headers included.
        new ImageLoadTask(gridAdapter, images).execute();
    }

    private static void sortNewestFirst(ArrayList<Image> images) {
        Collections.sort(images, new Comparator<Image>() {
            @Override
            public int compare(Image a, Image b) {
                // Long.compare with its arguments swapped sorts in descending order, with none of
                // the overflow that subtracting two longs can cause; times 100 and 300 put 300
                // first.
                return Long.compare(b.time, a.time);
            }
        });
    }

    /** A pick: the editor in the edit mode, the cutout screen in the cutout mode, else the viewer. */
    void pick(int position) {
        Image image = gridAdapter.images.get(position);
        // Date headers (itemType 0) are not picks.
        if (image.itemType == 0) {
            return;
        }
        if (editMode) {
            // The edited photo is saved under DCIM, in Camera or in Camera Selfie as
            // AppQuery.useDcimCameraFolder() chooses; mkdirs creates that folder if it is missing.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppQuery.useDcimCameraFolder() ? "Camera" : "Camera Selfie");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File output = new File(folder, "IMG_" + fileNameFormat.format(new Date()) + ".jpg");
            EditImageActivity.start(this, image.path, output.getAbsolutePath(), "single_image_to_edit");
        } else if (cutoutMode) {
            Intent intent = new Intent(this, CutOutActivity.class);
            // CutOutActivity receives the photo as a file Uri.
            intent.putExtra("CUTOUT_EXTRA_SOURCE", Uri.fromFile(new File(image.path)));
            startActivity(intent);
            overridePendingTransition(ResourceIds.AnimationIds.activity_in, 0);
        } else {
            // The viewer pages through this folder's media in the grid's order.
            ArrayList<String> paths = new ArrayList<>();
            // selected counts media items only, so it indexes paths, not the grid. For the grid
            // header, A, B, header, C, a tap on C at position 4 gives paths A, B, C and selected
            // 2.
            int selected = 0;
            for (Image item : gridAdapter.images) {
                if (item.itemType != 0) {
                    // An identity test, not equals, so the tapped item itself is found.
                    if (item == image) {
                        selected = paths.size();
                    }
                    paths.add(item.path);
                }
            }
            MediaListLoader.setImages(paths);
            Intent intent = new Intent(this, ShowProductionImageActivity.class);
            intent.putExtra("select_image_from_where", "select_image_from_gallery");
            intent.putExtra("select_position", selected);
            // The same extra that loadMedia reads from its own Intent, so a picker opened with it
            // starts in this folder.
            intent.putExtra("select_image_folder_path", currentFolder.path);
            startActivity(intent);
            overridePendingTransition(ResourceIds.AnimationIds.activity_in, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the folder list first, then ends a selection, and only after both leaves the
        // screen.
        if (folderList.getVisibility() == View.VISIBLE) {
            folderList.setVisibility(View.GONE);
        } else if (gridAdapter.selectionMode) {
            // Leaves the long-press selection.
            gridAdapter.clearSelection();
            gridAdapter.selectionMode = false;
            gridAdapter.notifyDataSetChanged();
        } else {
            finish();
            // The exit animation replaces the default one.
            overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // LogAnalytic's page timing pairs onPageStart here with onPageEnd in onPause.
        LogAnalytic.onPageStart("ImageProductionActivity");
        LogAnalytic.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("ImageProductionActivity");
        LogAnalytic.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // A dialog that is still showing would outlive its window, so it is dismissed here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
