/*
 * Shows the names of the files in the online effect directory as a four-column grid, or an empty
 * view when there are none. LoadStickersTask does the listing in the background behind a progress
 * dialog and installs a new StickerAdapter when done. The list loads at creation and reloads
 * whenever a local broadcast with action update_download_stickers arrives. Each reload cancels the
 * task held in loadTask before starting a fresh one. The task and receiver are released in
 * onDestroy, and both the back button and the back key finish with the same exit animation.
 */
package com.camera.function.main.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bestselfie.sticker.R;
import com.camera.function.main.effect2.EffectPaths;
import com.camera.function.main.util.LogAnalytic;

import java.io.File;
import java.util.ArrayList;

public class ManageStickerActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView stickerList;
    private StaggeredGridLayoutManager layoutManager;
    private StickerAdapter stickerAdapter;
    private LoadStickersTask loadTask;
    private ImageView backButton;
    private ProgressDialog progressDialog;
    private ArrayList<String> stickerNames = new ArrayList<>();
    private LinearLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sticker);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_download_stickers");
        // Registered for the activity's lifetime and unregistered in onDestroy, so an update
        // broadcast refreshes the grid whenever this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);

        backButton = (ImageView) findViewById(R.id.back);
        stickerList = (RecyclerView) findViewById(R.id.sticker_list);
        stickerList.setHasFixedSize(true);
        // Four columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        stickerList.setLayoutManager(layoutManager);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // Cancelling before replacing makes AsyncTask run onCancelled instead of onPostExecute for
        // the old task, so a slower earlier listing cannot overwrite a newer result.
        if (loadTask == null) {
            loadTask = new LoadStickersTask();
            loadTask.execute();
        } else {
            loadTask.cancel(true);
            loadTask = new LoadStickersTask();
            loadTask.execute();
        }
        backButton.setOnClickListener(this);
        // Drops the window background drawable so only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // No enter animation for the screen shown next, and activity_out for this one
                // leaving; the back key path does the same.
                overridePendingTransition(0, R.anim.activity_out);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogAnalytic.onPageStart("ManageStickerActivity");
        LogAnalytic.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("ManageStickerActivity");
        LogAnalytic.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelled so its onPostExecute does not run against the views of a destroyed
            // activity.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so that finishing uses the same exit animation as the
            // on-screen back button.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final class LoadStickersTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creation and showing are guarded separately. If creation fails the method returns
            // without showing a dialog, and a failure to show is ignored; the background listing
            // runs either way.
            try {
                progressDialog = new ProgressDialog(ManageStickerActivity.this);
                progressDialog.setMessage("Loading...");
                // The back key can close the dialog but touches outside cannot. Closing it only
                // hides the dialog, because no cancel listener stops the task.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                return;
            }
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Fills a new list off the main thread, so an adapter still showing an earlier list
            // does not see it change.
            ArrayList<String> names = new ArrayList<>();
            // A missing path, a path that is not a directory, or a listing that returns null all
            // yield an empty list, which leads to the empty view.
            File dir = new File(EffectPaths.onlineEffectDir());
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Only bare names are stored, not full paths. They keep listFiles order,
                        // which is not guaranteed to be sorted, and subdirectories are included as
                        // well.
                        names.add(files[i].getName());
                    }
                }
            }
            return names;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            try {
                // Null-checked because creation in onPreExecute may have failed; any exception
                // from dismiss, such as from a window that is no longer attached, is ignored.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            if (result.size() > 0) {
                stickerList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // A new adapter is built for each load rather than updating the previous one, and
                // it is handed the list returned by doInBackground.
                stickerAdapter = new StickerAdapter(ManageStickerActivity.this, result);
                stickerAdapter.paths = result;
                stickerList.setAdapter(stickerAdapter);
            } else {
                stickerList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            // The action is checked again here, so an intent without the update action only leads
            // to a reload if it matches the filter's action.
            if (i != null) {
                String action = i.getAction();
                if (action != null && action.equals("update_download_stickers")) {
                    if (loadTask == null) {
                        loadTask = new LoadStickersTask();
                        loadTask.execute();
                    } else {
                        loadTask.cancel(true);
                        loadTask = new LoadStickersTask();
                        loadTask.execute();
                    }
                }
            }
        }
    };
}
