/*
 * Binds the downloadable frame list to a grid and runs each frame's download. Every bind rebuilds
 * a row's state from whether its folder exists under frameDir. It then shows a spinner, nothing,
 * or a download icon with an optional red dot. A tap either selects a downloaded frame and reports
 * it to OnEffectChangeListener, or marks the key "downloading" and opens showDownloadDialog. The
 * OkGo callback there imports the zip through EffectLoader, marks the frame downloaded and selects
 * it. Shared state lives in preferences, in selectedIndex, and in StickerSyncManager's static
 * count, URL lists and initialized flag.
 */
package com.camera.function.main.effect;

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
import android.widget.FrameLayout;

import com.base.common.helper.DesCrypto;
import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect2.EffectCatalog;
import com.camera.function.main.effect2.EffectLoader;
import com.camera.function.main.effect2.EffectPaths;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.StickerSyncManager;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the online frame grid. Each row at adapter position n shows frame number n + 1. Its
 * download state is kept in default shared preferences under "frame_<number>" as null,
 * "downloading" or "downloaded", and the unpacked frame lives in the folder frame_<number> under
 * frameDir.
 */
public final class FrameEffectAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the application instance in onBindViewHolder when null, so the later preference
     * and Glide calls have a context.
     */
    public Context context;
    /**
     * The latest download dialog. Each showDownloadDialog call overwrites this field, and the
     * success and close paths dismiss whatever it holds at that moment.
     */
    public Dialog dialog;
    /**
     * Root folder holding the unpacked frame_<number> folders, fixed at construction from
     * EffectPaths.
     */
    File frameDir;
    /**
     * Adapter position of the highlighted frame, or -1 for none; each row compares its own
     * position with it to choose the selected background.
     */
    public int selectedIndex = -1;
    OnEffectChangeListener effectChangeListener;
    /**
     * Download addresses indexed by adapter position, each decrypted just before its request is
     * made. The list starts empty, so every download shows the busy message until setUrls supplies
     * addresses.
     */
    ArrayList<String> urls = new ArrayList<>();

    public FrameEffectAdapter(Context context) {
        this.context = context;
        this.frameDir = new File(EffectPaths.onlineEffectDir());
    }

    /**
     * There is only one row layout, so the default view type is kept.
     */
    @Override
    public final int getItemViewType(int n) {
        return super.getItemViewType(n);
    }

    @Override
    public final int getItemCount() {
        // With fewer than 20 frames synced, five extra slots are appended. For example, 12 frames
        // give 17 rows. Frames 13 and above then show only a placeholder and get no click
        // listener.
        if (StickerSyncManager.framesCount < 20) {
            return 5 + StickerSyncManager.framesCount;
        }
        return StickerSyncManager.framesCount;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.effectChangeListener = onEffectChangeListener;
    }

    /**
     * Clears the highlight and rebinds all rows, which also resyncs each row's stored state with
     * the disk.
     */
    public final void resetSelection() {
        this.selectedIndex = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Highlights the row at position n without telling the listener; no range check is made.
     */
    public final void setSelectedIndex(int n) {
        this.selectedIndex = n;
        this.notifyDataSetChanged();
    }

    /**
     * The first list is used when useTestServer is set, the second otherwise. The list is indexed
     * by adapter position, so entry 0 belongs to frame_1.
     */
    public final void setUrls(ArrayList<String> urls, ArrayList<String> urls2) {
        if (StickerSyncManager.useTestServer) {
            this.urls = urls;
        } else {
            this.urls = urls2;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // Each row inflates online_effect_item_layout, and the holder keeps the looked-up views so
        // that binds do not search the layout again.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        EffectViewHolder myViewHolder2 = new EffectViewHolder(view);
        myViewHolder2.thumbImage = (android.widget.ImageView) view.findViewById(R.id.effect_thumb_image);
        myViewHolder2.rootLayout = (FrameLayout) view.findViewById(R.id.effect_root);
        myViewHolder2.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        myViewHolder2.downloadIcon = (android.widget.ImageView) view.findViewById(R.id.download_icon);
        myViewHolder2.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        myViewHolder2.progressText = (android.widget.TextView) view.findViewById(R.id.download_progress);
        myViewHolder2.redPoint =  view.findViewById(R.id.red_point);
        myViewHolder2.primeVideoIcon = (android.widget.ImageView) view.findViewById(R.id.prime_video);
        return myViewHolder2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, final int n) {
        // onCreateViewHolder returns only EffectViewHolder, so the cast holds.
        final EffectViewHolder myViewHolder = (EffectViewHolder) v;
        // A null context is replaced by the application, so binding can continue.
        if (this.context == null) {
            this.context = CameraApplication.getInstance();
        }
        // Frame numbers are 1-based. Position 0 maps to frame_1, its thumbnail URL ends in
        // "1.png", and its preference key is "frame_1".
        final int n2 = n + 1;
        // Thumbnail load failures are swallowed, so a row still binds without its image. The
        // ic_smile drawable is the placeholder and error image.
        if (StickerSyncManager.useTestServer) {try {
                // The thumbnail address is a decrypted base followed by the frame number and
                // ".png". It is cached on disk, centre-cropped, and preceded by a request at a
                // fifth of its size.
                com.bumptech.glide.Glide.with((Context) this.context).load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpiNmqgZ9uPrqydWoRSee4v46ikgor04F+dQVQ1WsLR/A5t0xumn7/N") + n2 + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f)
                        .into(myViewHolder.thumbImage);
                }catch (Exception ignored){}
        }else {try {
                com.bumptech.glide.Glide.with((Context) this.context).load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0bhtaiDaUPIUswkAfirxnpKq4ROIjatZVHNY0dKh9SdTbj01TDWNbm") + n2 + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f)
                        .into(myViewHolder.thumbImage);
        }catch (Exception ignored){}}
        // Holders are reused, so every row that is not selected clears the background explicitly.
        if (n == this.selectedIndex) {
            myViewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            myViewHolder.imagePanel.setBackgroundResource(0);
        }
        // On every bind the stored state is rewritten from the disk. An existing folder marks the
        // frame "downloaded", and anything else clears the key to null. The state read just below
        // therefore follows the folder, not an earlier write.
        File file = new File(this.frameDir + File.separator + "frame_" + n2);
        if (file.exists() && file.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences((Context) this.context).edit().putString("frame_" + n2, "downloaded").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences((Context) this.context).edit().putString("frame_" + n2, null).apply();
        }
        // apply updates the in-memory preferences at once, so this read sees the value written
        // just above.
        String s = PreferenceManager.getDefaultSharedPreferences((Context) this.context).getString("frame_" + n2, null);
        if (s != null && s.equals("downloading")) {
            myViewHolder.progressBar.setVisibility(View.VISIBLE);
            myViewHolder.progressBar.start();
            myViewHolder.downloadIcon.setVisibility(View.GONE);
            myViewHolder.redPoint.setVisibility(View.GONE);
        } else if (s != null && s.equals("downloaded")) {
            // Downloaded rows show only the thumbnail: the spinner is stopped, and there is no
            // icon and no dot.
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.progressBar.stop();
            myViewHolder.downloadIcon.setVisibility(View.GONE);
            myViewHolder.redPoint.setVisibility(View.GONE);        //file have been downloaded
        } else {
            // Rows with no stored state show the download icon; the dot is decided below.
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.progressBar.stop();
            myViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            // b says whether the red dot may show, and it turns false once the frame's download
            // has been started.
            Boolean b = true;
            // The red dot is used only for frame numbers above 20. It stays until
            // "frame_red_point_<number>" holds "clear", which is written when that frame's
            // download starts.
            if (n2 > 20) {
                final String s2 = PreferenceManager.getDefaultSharedPreferences((Context) this.context).getString("frame_red_point_" + n2, "");
                if (s2.equals("clear")) {
                    b = false;
                }
                if (b) {
                    myViewHolder.redPoint.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.redPoint.setVisibility(View.GONE);
                }
            }
        }
        // Items past the last synced frame only show a placeholder and get no click listener
        if (StickerSyncManager.framesCount < 20) {
            if (n2 > StickerSyncManager.framesCount) {try {
                    com.bumptech.glide.Glide.with((Context) this.context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .dontAnimate().placeholder(R.drawable.sticker_world_cup_9).error(R.drawable.sticker_world_cup_9).thumbnail(0.2f)
                            .into(myViewHolder.thumbImage);
                    }catch (Exception ignored){}
                // The padding row also hides every download indicator that a reused holder might
                // still display.
                myViewHolder.progressBar.setVisibility(View.GONE);
                myViewHolder.progressBar.stop();
                myViewHolder.downloadIcon.setVisibility(View.GONE);
                myViewHolder.redPoint.setVisibility(View.GONE);
            }
            // When fewer than 20 frames exist, only the synced frames react to taps.
            if (n2 <= StickerSyncManager.framesCount) {
                myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        // The state is read again when the tap happens, because it can change
                        // after the bind, for example once a download starts from this row.
                        final String s = PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).getString("frame_" + n2, null);
                        final File file = new File(FrameEffectAdapter.this.frameDir + File.separator + "frame_" + n2);
                        // A "downloaded" state selects the frame only if its folder still exists.
                        // Otherwise the selection is reset and the key is cleared, so the next tap
                        // starts a fresh download.
                        if (s != null && s.equals("downloaded")) {

                            //file have been downloaded
                            if (file.exists() && file.isDirectory()) {
                                FrameEffectAdapter.this.selectedIndex = n;
                                // The effect is named frame_<number> and points at the unpacked
                                // folder; for row 0 that is frame_1 under frameDir.
                                final EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect("frame_" + n2, file.getPath(), "frame_" + n2, "effect");
                                if (FrameEffectAdapter.this.effectChangeListener != null) {
                                    FrameEffectAdapter.this.effectChangeListener.onEffectSelected(effect);
                                }
                                // Rebinding moves the selected background to this row.
                                FrameEffectAdapter.this.notifyDataSetChanged();
                            } else {
                                // Clearing the highlight rebinds every row, which already writes
                                // null for this key because the folder is missing; the put below
                                // writes the same value directly.
                                FrameEffectAdapter.this.resetSelection();
                                PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_" + n2, null).apply();
                            }
                        } else {
                            // Without a network only a toast appears. The stored state is left as
                            // it is, so a later tap tries again.
                            if (!StickerSyncManager.isNetworkAvailable((Context) FrameEffectAdapter.this.context)) {
                                try {
                                    // A failing toast is caught so that the click handler does not
                                    // end with an exception.
                                    ToastUtil.makeText((Context) FrameEffectAdapter.this.context, "No network").show();
                                } catch (Exception ignored) {
                                }
                            } else {
                                // A download starts only when no state is stored. A second tap
                                // while the key reads "downloading" does nothing.
                                if (s == null) {
                                    myViewHolder.progressBar.setVisibility(View.VISIBLE);
                                    myViewHolder.progressBar.start();
                                    myViewHolder.downloadIcon.setVisibility(View.GONE);
                                    myViewHolder.redPoint.setVisibility(View.GONE);
                                    // The key is marked "downloading" before the dialog opens. The
                                    // failure and close paths later reset it to null.
                                    PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_" + n2, "downloading").apply();
                                    FrameEffectAdapter.this.showDownloadDialog(myViewHolder, n, n2);
                                    // Sends a local stop_sleep_timer broadcast, which reaches only
                                    // receivers registered within this app.
                                    android.support.v4.content.LocalBroadcastManager.getInstance(FrameEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                                    if (n2 > 20) {
                                        PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_red_point_" + n2, "clear").apply();
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Removes any listener a reused holder carried over from a synced row, so padding
                // rows do not react to taps.
                myViewHolder.rootLayout.setOnClickListener(null);
            }
        } else {
            // With 20 or more frames, every row gets the same tap handling as the synced frames
            // above.
            myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Same fresh state read and the same download, select or reset decision as in
                    // the branch above.
                    final String s = PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).getString("frame_" + n2, null);
                    final File file = new File(FrameEffectAdapter.this.frameDir + File.separator + "frame_" + n2);
                    if (s != null && s.equals("downloaded")) {

                        //file have been downloaded
                        if (file.exists() && file.isDirectory()) {
                            FrameEffectAdapter.this.selectedIndex = n;
                            final EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect("frame_" + n2, file.getPath(), "frame_" + n2, "effect");
                            if (FrameEffectAdapter.this.effectChangeListener != null) {
                                FrameEffectAdapter.this.effectChangeListener.onEffectSelected(effect);
                            }
                            FrameEffectAdapter.this.notifyDataSetChanged();
                        } else {
                            FrameEffectAdapter.this.resetSelection();
                            PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_" + n2, null).apply();
                        }
                    } else {
                        if (!StickerSyncManager.isNetworkAvailable((Context) FrameEffectAdapter.this.context)) {
                            try {
                                ToastUtil.makeText((Context) FrameEffectAdapter.this.context, "No network").show();
                            } catch (Exception ignored) {
                            }
                        } else {
                            // Here too, only a missing state starts a download, and a
                            // "downloading" key makes the tap do nothing.
                            if (s == null) {
                                myViewHolder.progressBar.setVisibility(View.VISIBLE);
                                myViewHolder.progressBar.start();
                                myViewHolder.downloadIcon.setVisibility(View.GONE);
                                myViewHolder.redPoint.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_" + n2, "downloading").apply();
                                FrameEffectAdapter.this.showDownloadDialog(myViewHolder, n, n2);
                                android.support.v4.content.LocalBroadcastManager.getInstance(FrameEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                                if (n2 > 20) {
                                    PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_red_point_" + n2, "clear").apply();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a modal download dialog for one frame and fetches its zip into
     * files/camera/frame_<number>.zip. On success the archive is imported, deleted and selected.
     * On failure or close the row returns to its not-downloaded look.
     */
    private void showDownloadDialog(final EffectViewHolder holder, final int position, final int number) {
        // Start time for the download duration that is logged when the byte counts show
        // completion.
        final long start = System.currentTimeMillis();
        // The view is inflated without a parent, because the Dialog becomes its container.
        final View view = View.inflate((Context) this.context, R.layout.dialog_download, null);
        android.widget.ImageView logo = (android.widget.ImageView) view.findViewById(R.id.logo);
        android.widget.ImageView close = (android.widget.ImageView) view.findViewById(R.id.close);
        final MarqueeTextView tvContent = (MarqueeTextView) view.findViewById(R.id.content);
        final NumberProgressBar numberProgressBar = (NumberProgressBar) view.findViewById(R.id.number_bar);
        // The logo uses the same thumbnail address as the row but has no placeholder or error
        // image, so it stays empty until the image arrives.
        if (StickerSyncManager.useTestServer) {try {
                com.bumptech.glide.Glide.with((Context) this.context).load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpiNmqgZ9uPrqydWoRSee4v46ikgor04F+dQVQ1WsLR/A5t0xumn7/N") + number + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .dontAnimate().thumbnail(0.2f)
                        .into(logo);
        }catch (Exception ignored){}
        }
        else {try {
                com.bumptech.glide.Glide.with((Context) this.context).load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0bhtaiDaUPIUswkAfirxnpKq4ROIjatZVHNY0dKh9SdTbj01TDWNbm") + number + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .dontAnimate().thumbnail(0.2f)
                        .into(logo);
        }catch (Exception ignored){}}
        // Each call builds a new Dialog and stores it in the shared field, replacing the reference
        // to any earlier one.
        this.dialog = new Dialog((Context)this.context);
        this.dialog.setContentView(view);
        this.dialog.getWindow().setBackgroundDrawableResource(17170445);
        // The platform title divider is looked up by name and blanked only when this dialog has
        // one. The lookup may find nothing, hence the null check.
        final int identifier = this.context.getResources().getIdentifier("android:id/titleDivider", null, null);
        final View viewById = this.dialog.findViewById(identifier);
        if (viewById != null) {
            viewById.setBackgroundColor(0);
        }
        // An empty URL list, or a position past its end, shows the busy message and sends no
        // request.
        if (this.urls.size() <= 0 || this.urls.size() <= position) {
            tvContent.setText("The server is busy, please try later");
        } else {
            ((GetRequest) com.lzy.okgo.OkGo.<File>get(DesCrypto.decrypt(this.urls.get(position))).tag(position))
                    .execute(new FileCallback(this.context.getFilesDir().getAbsolutePath() + File.separator + "camera", "frame_" + number + ".zip") {
                        @Override
                        public final void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                            // Gives a percent from the byte counts, for example 512 of 2048 bytes
                            // gives 25. If totalSize is 0, the float division yields NaN (rounded
                            // to 0) or Infinity (rounded to Integer.MAX_VALUE).
                            final int round = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f);
                            numberProgressBar.setProgress(round);
                            // This branch only relabels the dialog and logs the timing; the import
                            // is left to onSuccess.
                            if (progress.currentSize == progress.totalSize) {
                                tvContent.setText((CharSequence) FrameEffectAdapter.this.context.getResources().getString(R.string.downloaded));
                                // Whole seconds since the dialog was built. Anything above 30 is
                                // reported as the single bucket "31".
                                final long n = (System.currentTimeMillis() - start) / 1000L;
                                // For example, a download finishing 12.8 seconds after the dialog
                                // was built logs "12", and one finishing at 45 seconds logs "31".
                                if (n <= 30L) {
                                    LogAnalytic.onEvent((Context)FrameEffectAdapter.this.context, "download_time_live_sticker_para", String.valueOf(n));
                                } else {
                                    LogAnalytic.onEvent((Context)FrameEffectAdapter.this.context, "download_time_live_sticker_para", "31");
                                    // The server is judged from useTestServer together with a
                                    // fixed prefix of the stored, still encrypted address. The
                                    // result chooses which timeout event name is logged with
                                    // pendingUrl.
                                    if (StickerSyncManager.useTestServer && FrameEffectAdapter.this.urls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        LogAnalytic.onEvent((Context)FrameEffectAdapter.this.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                    } else {
                                        LogAnalytic.onEvent((Context)FrameEffectAdapter.this.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                    }
                                    // After a slow download, the adapter switches to the URL list
                                    // held by StickerSyncManager for the current server and sets
                                    // initialized. A successful download sets initialized back to
                                    // false.
                                    if (StickerSyncManager.useTestServer) {
                                        FrameEffectAdapter.this.urls = StickerSyncManager.framesCnUrls;
                                    } else {
                                        FrameEffectAdapter.this.urls = StickerSyncManager.framesUsUrls;
                                    }
                                    StickerSyncManager.initialized = true;
                                }
                            }
                        }

                        @Override
                        public final void onError(com.lzy.okgo.model.Response<File> a_2) {
                            super.onError(a_2);

                            // Failure path: the row is restored to its downloadable look and the
                            // key is cleared so a later tap can retry. Any partial file is
                            // deleted.
                            tvContent.setText("The server is busy, please try later");
                            // Stops any request still running under this position's tag.
                            com.lzy.okgo.OkGo.getInstance().cancelTag(position);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.stop();
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            holder.redPoint.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_" + number, null).apply();
                            final File f = a_2.body();
                            if (f != null && f.exists()) {
                                f.delete();
                            }
                            //fail
                            if (StickerSyncManager.useTestServer && (FrameEffectAdapter.this.urls.get(position)).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                LogAnalytic.onEvent((Context)FrameEffectAdapter.this.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                            } else {
                                LogAnalytic.onEvent((Context)FrameEffectAdapter.this.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                            }
                            if (StickerSyncManager.useTestServer) {
                                FrameEffectAdapter.this.urls = StickerSyncManager.framesCnUrls;
                            } else {
                                FrameEffectAdapter.this.urls = StickerSyncManager.framesUsUrls;
                            }
                            StickerSyncManager.initialized = true;
                            // The dialog stays open with the busy message, since it cannot be
                            // cancelled; only the close button dismisses it.
                            FrameEffectAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public final void onSuccess(final com.lzy.okgo.model.Response<File> a_2) {
                            // A response that is not successful leaves the dialog and the spinner
                            // as they are.
                            if (a_2.isSuccessful()) {
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.stop();
                                // The archive is imported first, then the state is marked
                                // "downloaded", then the zip is deleted. The zip must still exist
                                // when importArchive runs.
                                final String absolutePath = a_2.body().getAbsolutePath();
                                new StringBuilder("frame_").append(number);
                                EffectLoader.importArchive(absolutePath);
                                PreferenceManager.getDefaultSharedPreferences((Context)FrameEffectAdapter.this.context).edit().putString("frame_" + number, "downloaded").apply();
                                final File f = a_2.body();
                                if (f != null && f.exists()) {
                                    f.delete();
                                }
                                StickerSyncManager.initialized=false;
                                // This path must match the one onBindViewHolder checks,
                                // frameDir/frame_<number>; otherwise the next bind would reset the
                                // downloaded state to null.
                                final File file = new File(FrameEffectAdapter.this.frameDir + File.separator + "frame_" + number);
                                // The freshly downloaded frame becomes the selection and is sent
                                // to the listener, as with a tap on a downloaded row.
                                FrameEffectAdapter.this.selectedIndex = position;
                                final EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect("frame_" + number, file.getPath(), "frame_" + number, "effect");
                                if (FrameEffectAdapter.this.effectChangeListener != null) {
                                    FrameEffectAdapter.this.effectChangeListener.onEffectSelected(effect);
                                }
                                FrameEffectAdapter.this.notifyDataSetChanged();
                                FrameEffectAdapter.this.dialog.dismiss();
                            }
                        }
                    });
        }
        // Closing marks the frame not downloaded, so a download stopped midway leaves no
        // "downloading" key behind.
        close.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                FrameEffectAdapter.this.dialog.dismiss();
                // Cancels the request running under this position's tag before the row is reset.
                com.lzy.okgo.OkGo.getInstance().cancelTag(position);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.redPoint.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences((Context) FrameEffectAdapter.this.context).edit().putString("frame_" + number, null).apply();
                // The rebind derives every row from the disk again, so a frame whose folder
                // already exists still shows as downloaded.
                notifyDataSetChanged();
            }
        });
        this.dialog.setOnDismissListener((DialogInterface.OnDismissListener)new DialogInterface.OnDismissListener() {
            public final void onDismiss(final DialogInterface dialogInterface) {
            }
        });

        // A failure while showing or sizing the dialog is swallowed, and the request that has
        // already started keeps running.
        try {
            this.dialog.show();
            // The window attributes are read after show and then written back, which gives a 330
            // dp wide window centred vertically.
            final WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
            attributes.width = Math.round(ConvertUtils.dp2px(330.0f));
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER_VERTICAL;
            // The dialog cannot be cancelled by back or an outside touch, so it leaves only
            // through the close button or a successful download. Both of those paths update the
            // row state.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.getWindow().setAttributes(attributes);
        } catch (Exception ignored){}
    }

    /**
     * Receives the frame chosen by a tap on a downloaded row or by a finished download.
     */
    public interface OnEffectChangeListener {
        /**
         * Receives a PlainEffect built from frame_<number>, its folder path, the same name again
         * and the label "effect".
         */
        void onEffectSelected(final EffectCatalog.PlainEffect effect);
    }

    /**
     * Holds the row views looked up once in onCreateViewHolder. It is an inner class, so each
     * holder keeps a reference to its adapter.
     */
    final class EffectViewHolder extends RecyclerView.ViewHolder {
        public android.widget.ImageView thumbImage;
        public FrameLayout rootLayout;
        public FrameLayout imagePanel;
        public android.widget.ImageView downloadIcon;
        public RotateLoading progressBar;
        public android.widget.TextView progressText;
        public View redPoint;
        public android.widget.ImageView primeVideoIcon;

        public EffectViewHolder(final View view) {
            super(view);
        }
    }
}
