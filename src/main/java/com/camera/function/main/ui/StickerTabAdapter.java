/*
 * Drives a row of ten sticker category tabs and downloads the two online categories on demand.
 * Positions 0–7 are local tabs that select at once. Positions 8 and 9 are online tabs whose state
 * is kept in default shared preferences under "emojis" and "other" and is re-synced on each bind
 * with whether the matching folder exists under EffectPaths.stickerEffectDir(). Clicking an online
 * tab that is not yet present calls downloadSticker. It shows a progress dialog, fetches a zip
 * from the decrypted serverUrls entry, checks and unzips it into the sticker folder, then selects
 * the tab and broadcasts the folder path. Errors and slow downloads swap serverUrls to the other
 * URL list.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.base.common.helper.DesCrypto;
import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.camera.function.main.effect2.EffectPaths;
import com.base.common.loading.RotateLoading;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.StickerSyncManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class StickerTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    /**
     * Receives the tab index and, for online tabs, the absolute folder path; local tabs pass null
     * as the path.
     */
    TabClickListener tabClickListener;

    /**
     * Index of the highlighted tab; it is set to -1 when a downloaded folder has gone missing,
     * which leaves no tab highlighted.
     */
    public int selectedTab = 0;

    /**
     * Set true by a click on tab 8 and false by clicks on tabs 0–7 and 9.
     */
    public boolean onlineMode = false;

    /**
     * One icon per tab; its length is the item count, so selectedTabIcons and both URL arrays are
     * indexed by the same tab position and share its length of ten.
     */
    public int[] tabIcons = {
            R.drawable.ic_camera_tab_my,
            R.drawable.ic_camera_tab_effect,
            R.drawable.ic_camera_tab_new,
            R.drawable.ic_camera_tab_summer,
            R.drawable.ic_tab_glasses_effect,
            R.drawable.ic_tab_scenes_effect,
            R.drawable.ic_tab_frame_effect,
            R.drawable.ic_camera_tab_seal,
            R.drawable.ic_camera_tab_emojis,
            R.drawable.ic_camera_tab_other
    };

    public int[] selectedTabIcons = {
            R.drawable.ic_camera_tab_my_select,
            R.drawable.ic_camera_tab_effect_select,
            R.drawable.ic_camera_tab_new_select,
            R.drawable.ic_camera_tab_summer_select,
            R.drawable.ic_tab_glasses_effect_select,
            R.drawable.ic_tab_scenes_effect_select,
            R.drawable.ic_tab_frame_effect_select,
            R.drawable.ic_camera_tab_seal_select,
            R.drawable.ic_camera_tab_emojis_select,
            R.drawable.ic_camera_tab_other_select
    };


    /**
     * Indexed by tab position and passed through DesCrypto.decrypt before use. Downloads start
     * only from tabs 8 and 9, so only those entries are requested; entries 0–7 hold the text
     * "null".
     */
    public String[] cnServerUrls = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJot45SYNaROqAQ1vr7DjqZfUZD0b5Tg5pU=",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJot45SYNaROqEdNCgSKz51UZYR0jBm9PNM=",
    };

    /**
     * Same layout as cnServerUrls; a download uses whichever of the two lists serverUrls currently
     * refers to.
     */
    public String[] usServerUrls = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1k1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1k1eG1Eqrrome+tOptXt1kMUyDBO2p9bM=",
    };

    /**
     * Refers to one of the two lists rather than copying it; the error and slow-download paths
     * reassign it, so the next download goes to the other list.
     */
    public String[] serverUrls;

    public StickerTabAdapter(Context context) {
        this.context = context;
        this.cacheDir = new File(EffectPaths.stickerEffectDir());

        // The first list is chosen from the static StickerSyncManager.useTestServer flag at
        // construction time.
        if (StickerSyncManager.useTestServer) {
            serverUrls = cnServerUrls;
        } else {
            serverUrls = usServerUrls;
        }
    }

    @Override
    public final int getItemCount() {
        return tabIcons.length;
    }

    public final void setOnItemClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Has no range check; any value outside 0–9, such as -1, matches no position and leaves every
     * tab unhighlighted.
     */
    public final void selectTab(int position) {
        selectedTab = position;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.sticker_tab_item_layout, parent, false);

        return new TabHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TabHolder tabHolder = (TabHolder) holder;
        if (position == selectedTab) {
            // Indexing with selectedTab gives the same icon as indexing with position, because
            // this branch requires the two to be equal.
            tabHolder.tabImage.setImageResource(selectedTabIcons[selectedTab]);
        } else {
            tabHolder.tabImage.setImageResource(tabIcons[position]);
        }

        // Tab 3 shows a red dot until its first click stores clear_summer_red_point as true.
        if (position == 3 && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("clear_summer_red_point", false)) {
            tabHolder.redPoint.setVisibility(View.VISIBLE);
        } else {
            tabHolder.redPoint.setVisibility(View.GONE);
        }

        // Local tabs never show the spinner or the download badge, so a recycled view that last
        // showed an online tab is reset here.
        if (position <= 7) {
            tabHolder.loadingView.setVisibility(View.INVISIBLE);
            tabHolder.loadingView.stop();
            tabHolder.downloadIcon.setVisibility(View.GONE);
        } else if (position == 8) {
            // The folder check overrides the stored tag on every bind. An existing directory
            // records "downloaded" and a missing one clears the tag, so removing the folder brings
            // the download icon back.
            File cacheFile = new File(EffectPaths.stickerEffectDir() + File.separator + "emojis");
            if (cacheFile.exists() && cacheFile.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloaded").apply();

            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
            }
            // Picks one of three display states: a spinner for "downloading", no badge for
            // "downloaded", and the download icon for any other value, including null.
            String downloadTag = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
            if (null != downloadTag && downloadTag.equals("downloading")) {
                tabHolder.loadingView.setVisibility(View.VISIBLE);
                tabHolder.loadingView.start();
                tabHolder.downloadIcon.setVisibility(View.GONE);
            } else if (null != downloadTag && downloadTag.equals("downloaded")) {
                tabHolder.loadingView.setVisibility(View.INVISIBLE);
                tabHolder.loadingView.stop();
                tabHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                tabHolder.loadingView.setVisibility(View.INVISIBLE);
                tabHolder.loadingView.stop();
                tabHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
        } else if (position == 9) {
            // Same handling as tab 8, with "other" as both the preference key and the folder name.
            File cacheFile = new File(EffectPaths.stickerEffectDir() + File.separator + "other");
            if (cacheFile.exists() && cacheFile.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloaded").apply();

            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
            }
            String downloadTag = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
            if (null != downloadTag && downloadTag.equals("downloading")) {
                tabHolder.loadingView.setVisibility(View.VISIBLE);
                tabHolder.loadingView.start();
                tabHolder.downloadIcon.setVisibility(View.GONE);
            } else if (null != downloadTag && downloadTag.equals("downloaded")) {
                tabHolder.loadingView.setVisibility(View.INVISIBLE);
                tabHolder.loadingView.stop();
                tabHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                tabHolder.loadingView.setVisibility(View.INVISIBLE);
                tabHolder.loadingView.stop();
                tabHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }


        // Each bind replaces the click listener, and the new listener captures the position passed
        // to this bind.
        if (position <= 7) {
            tabHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exception anywhere in the click work is swallowed, so a failure after the
                    // selection skips the remaining logging and index saving.
                    try {
                        // One click hides the red dot for good, because this adapter never sets
                        // the flag back to false.
                        if (position == 3) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("clear_summer_red_point", true).apply();
                        }

                        selectedTab = position;
                        notifyDataSetChanged();

                        if (tabClickListener != null) {
                            // Local tabs have no folder, so the path argument is null.
                            tabClickListener.onTabSelected(position, null);
                        }

                        // Runs after the callback, so the listener still sees the previous value
                        // of onlineMode.
                        onlineMode = false;

                        LogAnalytic.onEvent(context, "main_click_stickertab_para", String.valueOf(position));
                        // Saves the last chosen tab under sticker_tab_click_index, the same key
                        // that online tabs and a finished download write.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", position).apply();
                    } catch (Exception e) {

                    }
                }
            });

        } else if (position == 8) {
            tabHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set before any check, so it becomes true even when the click ends at the
                    // no-network toast.
                    onlineMode = true;

                    String downloadTag = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
                    File cacheFile = new File(EffectPaths.stickerEffectDir() + File.separator + "emojis");
                    // A "downloaded" tag whose folder no longer exists clears the tag and the
                    // highlight instead of selecting. The next click then goes on to start a
                    // download.
                    if (null != downloadTag && downloadTag.equals("downloaded")){
                        if (cacheFile.exists() && cacheFile.isDirectory()) {
                            selectedTab = position;
                            notifyDataSetChanged();

                            if (tabClickListener != null) {
                                tabClickListener.onTabSelected(position, cacheFile.getAbsolutePath());
                            }

                            LogAnalytic.onEvent(context, "main_click_stickertab_para", "8");
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 8).apply();
                        } else {
                            selectedTab = -1;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                            notifyDataSetChanged();
                        }
                        return;
                    }

                    // The network is checked only when the tab is not yet downloaded.
                    boolean isNetworkAvailable = StickerSyncManager.isNetworkAvailable(context);
                    if (!isNetworkAvailable) {
                        try {
                            ToastUtil.makeText(context, "No network").show();
                        } catch (Exception e) {

                        }
                        return;
                    }

                    // Only a null tag starts a download. A "downloading" tag falls through with no
                    // action, so a second click does not send a second request.
                    if (null == downloadTag) {
                        tabHolder.loadingView.setVisibility(View.VISIBLE);
                        tabHolder.loadingView.start();
                        tabHolder.downloadIcon.setVisibility(View.GONE);

                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloading").apply();

                        downloadSticker(tabHolder, position, "emojis");
                        // This "stop_sleep_timer" broadcast is paired with the "start_sleep_timer"
                        // broadcast sent when the download dialog is dismissed.
                        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                    }
                }
            });
        } else if (position == 9) {
            tabHolder.itemView.setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    // Unlike tab 8, this tab clears onlineMode; the rest of the flow matches tab
                    // 8, keyed by "other".
                    onlineMode = false;

                    String downloadTag = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
                    File cacheFile = new File(EffectPaths.stickerEffectDir() + File.separator + "other");
                    // Same as tab 8: a missing folder clears the tag and the highlight so the next
                    // click downloads again.
                    if (null != downloadTag && downloadTag.equals("downloaded")) {
                        if (cacheFile.exists() && cacheFile.isDirectory()) {
                            selectedTab = position;
                            notifyDataSetChanged();

                            if (tabClickListener != null) {
                                tabClickListener.onTabSelected(position, cacheFile.getAbsolutePath());
                            }
                            LogAnalytic.onEvent(context, "main_click_stickertab_para", "9");
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 9).apply();
                        } else {
                            selectedTab = -1;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                            notifyDataSetChanged();
                        }
                        return;
                    }

                    boolean isNetworkAvailable = StickerSyncManager.isNetworkAvailable(context);
                    if (!isNetworkAvailable) {
                        try {
                            ToastUtil.makeText(context, "No network").show();
                        } catch (Exception e) {
                        }
                        return;
                    }

                    // As with tab 8, only a null tag starts a request; "downloading" does nothing.
                    if (null == downloadTag) {
                        tabHolder.loadingView.setVisibility(View.VISIBLE);
                        tabHolder.loadingView.start();
                        tabHolder.downloadIcon.setVisibility(View.GONE);

                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloading").apply();

                        downloadSticker(tabHolder, position, "other");
                        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                    }
                }
            });
        }
    }

    final class TabHolder extends RecyclerView.ViewHolder {
        private ImageView tabImage;

        ImageView downloadIcon;
        RotateLoading loadingView;

        private View redPoint;

        TabHolder(View itemView) {
            super(itemView);

            tabImage = (ImageView) itemView.findViewById(R.id.sticker_tab);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            loadingView = (RotateLoading) itemView.findViewById(R.id.progress_bar);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }

    /**
     * stickerPath is null for local tabs and the absolute folder path for online ones.
     */
    public interface TabClickListener {
        void onTabSelected(int position, String stickerPath);
    }

    private File cacheDir;
    Dialog downloadDialog;

    /**
     * Reads every entry name without extracting anything and resolves it against the canonical
     * destination. Any entry that resolves neither to the destination itself nor to a path under
     * it throws IOException before unzipping begins. For example, with destination /d/stickers,
     * the entry "../x.png" resolves to /d/x.png and is rejected.
     */
    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        File base = new File(destDir).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator makes the prefix test reject a sibling such as /d/stickers2/a,
        // which startsWith("/d/stickers") alone would accept.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String target = new File(base, name).getCanonicalPath();
                // An entry may also resolve exactly to the destination, as a "./" directory entry
                // does.
                if (!target.equals(basePath) && !target.startsWith(prefix)) {
                    throw new IOException("Zip entry outside target directory: " + name);
                }
            }
        } finally {
            // Closed in finally, so the zip handle is released whether the scan passes or throws.
            zipFile.close();
        }
    }

    /**
     * Builds the progress dialog and starts one GET request tagged with the position. Its
     * FileCallback writes the zip as stickerDirName + ".zip" in the camera folder under
     * getFilesDir(). The callbacks own the later state changes (tag, spinner, selection,
     * serverUrls), so this method returns before the download ends.
     */
    private void downloadSticker(final TabHolder tabHolder, final int position, final String stickerDirName) {

        // Start time for the whole-second download cost logged when progress reaches the total.
        final long startTime = System.currentTimeMillis();

        View downloadingView = View.inflate(context, R.layout.dialog_download, null);
        ImageView logo = (ImageView) downloadingView.findViewById(R.id.logo);
        ImageView closeImg = (ImageView) downloadingView.findViewById(R.id.close);
        final MarqueeTextView contentTv = (MarqueeTextView) downloadingView.findViewById(R.id.content);
        final NumberProgressBar progressBar = (NumberProgressBar) downloadingView.findViewById(R.id.number_bar);

        // The dialog logo is the tab's unselected icon.
        logo.setImageResource(tabIcons[position]);


        downloadDialog = new Dialog(context);
        downloadDialog.setContentView(downloadingView);

        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Looks up the platform title divider by name and makes it transparent when the dialog has
        // one. A lookup that finds nothing yields no view, which the null check covers.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = downloadDialog.findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(0x00000000);
        }

        ((GetRequest) com.lzy.okgo.OkGo.<File>get(DesCrypto.decrypt(serverUrls[position])).tag(position)).
                execute(new com.lzy.okgo.callback.FileCallback(context.getFilesDir().getAbsolutePath()
                        + File.separator + "camera", stickerDirName + ".zip") {

                    @Override
                    public final void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        // A response that is not successful returns without changing anything, so
                        // the tag, dialog and spinner stay as they were.
                        if (!response.isSuccessful()) {

                            return;
                        }

                        try {
                            tabHolder.loadingView.setVisibility(View.INVISIBLE);
                            tabHolder.loadingView.stop();

                            String pathDir = EffectPaths.stickerEffectDir();
                            // Entries are checked before extraction. If any would land outside the
                            // sticker folder, the IOException goes to the empty catch, nothing is
                            // unzipped, and the tag stays "downloading".
                            checkZipEntries(response.body().getAbsolutePath(), pathDir);
                            ZipUtils.unzipFile(response.body().getAbsolutePath(), pathDir);
                            // The tag becomes "downloaded" only after the unzip call returns
                            // without throwing.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(stickerDirName, "downloaded").apply();

                            File file = response.body();
                            if (file != null) {
                                if (file.exists()) {
                                    file.delete(); //删除压缩文件
                                }
                            }
                            // Selects the freshly downloaded tab.
                            selectedTab = position;
                            notifyDataSetChanged();

                            downloadDialog.dismiss();
                            File cacheFile = new File(EffectPaths.stickerEffectDir() + File.separator + stickerDirName);

                            // The folder path is sent by the local broadcast
                            // "show_online_sticker", not through tabClickListener.
                            Intent intent = new Intent("show_online_sticker");
                            intent.putExtra("path", cacheFile.getAbsolutePath());
                            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            // Cleared on success; the error path and the slow-download path set it
                            // to true.
                            StickerSyncManager.initialized = false;

                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", position).apply();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public final void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);
                        // The message appears in the dialog, which stays open until its close icon
                        // is tapped.
                        contentTv.setText("The server is busy, please try later");
                        // Cancels any request still tagged with this position.
                        com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(position));

                        tabHolder.loadingView.setVisibility(View.INVISIBLE);
                        tabHolder.loadingView.stop();
                        tabHolder.downloadIcon.setVisibility(View.VISIBLE);
                        // Clearing the tag puts the tab back in the download-icon state, so a
                        // later click retries.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(stickerDirName, null).apply();

                        File file = response.body();
                        if (file != null) {
                            if (file.exists()) {
                                file.delete(); //删除压缩文件
                            }
                        }

                        // Chooses the event name from useTestServer and from whether the current
                        // list entry has the fixed prefix shared by both cnServerUrls entries; the
                        // event value is StickerSyncManager.pendingUrl.
                        if (StickerSyncManager.useTestServer && serverUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                            LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                        } else {
                            LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                        }

                        // switch to the other server list for the next attempt
                        if (StickerSyncManager.useTestServer) {
                            serverUrls = usServerUrls;
                        } else {
                            serverUrls = cnServerUrls;
                        }
                        // Set after the list swap; success sets it back to false.
                        StickerSyncManager.initialized = true;
                    }


                    @Override
                    public final void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Example: 1,536 of 2,048 bytes gives 0.75 × 100, which rounds to 75.
                        int progressInt = Math.round(1f * progress.currentSize / progress.totalSize * 1f * 100);
                        progressBar.setProgress(progressInt);

                        // Runs only when the byte count reaches the total: it shows the downloaded
                        // text and logs the cost, with any cost over 30 seconds logged as "31".
                        if (progress.currentSize == progress.totalSize) {
                            contentTv.setText(context.getResources().getString(R.string.downloaded));

                            // Integer division truncates: 30,999 ms gives 30 and is logged as it
                            // is, while 31,000 ms gives 31 and takes the slow branch.
                            long costSeconds = (System.currentTimeMillis() - startTime) / 1000;
                            if (costSeconds <= 30) {
                                LogAnalytic.onEvent(context, "download_time_static_sticker_para", String.valueOf(costSeconds));
                            } else {
                                LogAnalytic.onEvent(context, "download_time_static_sticker_para", "31");

                                if (StickerSyncManager.useTestServer && serverUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                } else {
                                    LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                }

                                // A download slower than 30 seconds also swaps serverUrls to the
                                // other list, even though this download finished.
                                if (StickerSyncManager.useTestServer) {
                                    serverUrls = usServerUrls;
                                } else {
                                    serverUrls = cnServerUrls;
                                }
                                StickerSyncManager.initialized = true;
                            }
                        }
                    }
                });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the dialog, cancels the request and clears the tag,
                // which returns the tab to the download-icon state; the dismissal also fires the
                // listener below.
                downloadDialog.dismiss();
                com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(position));

                tabHolder.loadingView.setVisibility(View.INVISIBLE);
                tabHolder.loadingView.stop();
                tabHolder.downloadIcon.setVisibility(View.VISIBLE);

                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(stickerDirName, null).apply();
            }
        });

        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Every dismissal, from success or from the close icon, restarts the sleep timer
                // that was stopped when the download began.
                android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });

        // Failures while showing or sizing the dialog are swallowed; the request above has already
        // been started either way.
        try {
            downloadDialog.show();

            WindowManager.LayoutParams layoutParams = downloadDialog.getWindow().getAttributes();
            // The dialog is 330 dp, converted and rounded to whole pixels. It is
            // shown before its attributes are set because the window parameters are applied to the
            // visible window.
            layoutParams.width = Math.round(ConvertUtils.dp2px(330.0F));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Back presses and outside taps are ignored, so in this code only a successful
            // download or the close icon dismisses the dialog.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {

        }
    }
}
