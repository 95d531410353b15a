/*
 * Shows a grid of downloadable scene effects. Each position stands for a scene numbered from 1,
 * and that scene's state is kept in the default SharedPreferences under "scenes_<n>". On every
 * bind the stored state is rebuilt from whether the scene folder exists under scenesDir, and that
 * drives the item's spinner and download icon. A tap on a downloaded scene selects it and reports
 * a PlainEffect to the listener. A tap on a scene with no state opens a progress dialog and
 * fetches a zip from the encrypted URL at that position in urls, so updateUrls must have supplied
 * the list first. A successful download hands the zip to EffectLoader, selects the scene and
 * reports it; a failure, a slow download or the close button resets the state, and a failure or
 * slow download also swaps urls for the other static list.
 */
package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.helper.DesCrypto;
import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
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

public final class SceneEffectAdapter extends RecyclerView.Adapter {
    /**
     * Public and also assigned inside the click and download callbacks. On bind, only the item
     * whose position equals it gets the selected background.
     */
    public int selectedPosition = -1;
    /**
     * Used for preferences, Glide, inflation and the dialog. If it is null when an item is bound,
     * it is replaced with the application instance.
     */
    public Context context;
    /**
     * Set once in the constructor. Both the bind-time disk check and the PlainEffect paths build
     * "scenes_<n>" under it.
     */
    File scenesDir;
    /**
     * Holds encrypted URL strings indexed by adapter position; each entry is decrypted only when a
     * request is made. The whole list is replaced by updateUrls and by the fallback after a failed
     * or slow download, never edited in place.
     */
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Only the most recently opened download dialog is held here. A new tap overwrites the field,
     * and the success callback dismisses whatever dialog the field refers to at that moment.
     */
    public Dialog dialog;
    /**
     * Stays null until setOnEffectChangeListener is called, and every call site checks for null
     * before notifying.
     */
    OnEffectChangeListener effectChangeListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates EffectViewHolder instances.
        final EffectViewHolder viewHolder = (EffectViewHolder) holder;
        if (context == null) {
            context = CameraApplication.getInstance();
        }
        if (position == selectedPosition) {
            viewHolder.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            // Resource 0 removes the background, so a recycled view that once held the selected
            // item does not keep the highlight.
            viewHolder.imgPanel.setBackgroundResource(0);
        }
        // Scene numbers are 1-based, so position 0 maps to "scenes_1" in file names, preference
        // keys and thumbnail URLs.
        final int sceneNumber = position + 1;
        // Thumbnail load failures are swallowed, and the item then keeps the ic_smile placeholder
        // or error image.
        try {
            // The server flag picks one of two encrypted base strings. The thumbnail URL is the
            // decrypted base followed by the scene number and ".png", so position 4 loads
            // "...5.png".
            if (StickerSyncManager.useTestServer) {
                Glide.with(context)
                        .load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op") + "" + sceneNumber + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_smile)
                        .error(R.drawable.ic_smile)
                        .thumbnail(0.2F)
                        .into(viewHolder.thumbnailImage);
            } else {
                Glide.with(context)
                        .load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1VMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X") + "" + sceneNumber + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_smile)
                        .error(R.drawable.ic_smile)
                        .thumbnail(0.2F)
                        .into(viewHolder.thumbnailImage);
            }
        } catch (Exception e) {
        }
        // The stored state follows whether the scene folder is on disk
        File sceneDir = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
        // Every bind overwrites the stored state from the disk check, so a scene marked
        // "downloading" whose folder is not yet present is reset to null here. As a result the
        // "downloading" branch below is only reached if the folder exists, which the disk check
        // has already turned into "downloaded".
        if (!sceneDir.exists() || !sceneDir.isDirectory()) {
            // Putting null removes the key from SharedPreferences, so a later getString with a
            // null default returns null.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloaded").apply();
        }
        // apply updates the in-memory preferences at once, so this read sees the value written
        // just above even before it reaches disk.
        final String status = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + sceneNumber, null);
        if (status != null && status.equals("downloading")) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.start();
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.redPoint.setVisibility(View.GONE);
        } else if (status != null && status.equals("downloaded")) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.stop();
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.redPoint.setVisibility(View.GONE);
        } else {
            // No stored state means the scene can be downloaded, so only the download icon is
            // shown.
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.stop();
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            // Both branches hide the red point, so the stored flag does not change what is shown.
            if (sceneNumber > 12) {
                // A missing flag reads as the empty string, which is never equal to "clear".
                String clear = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_red_point_" + sceneNumber, "");
                if (!clear.equals("clear")){
                    viewHolder.redPoint.setVisibility(View.GONE);
                }else {
                    viewHolder.redPoint.setVisibility(View.GONE);
                }
            }
        }
        // A new listener is set on every bind and captures this holder and this scene number, so a
        // recycled view always acts for the item it currently shows.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The state is read again at tap time rather than using the bind-time value,
                // because a download started after binding may have changed it.
                String status = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + sceneNumber, null);
                final File sceneDir = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
                // Any state other than "downloaded" falls through to the network check below. Only
                // a null state starts a download, so a second tap while "downloading" does
                // nothing.
                if (status == null || !status.equals("downloaded")) {
                } else if (sceneDir.exists() && sceneDir.isDirectory()) {
                    final int position1 = position;
                    // Selecting a downloaded scene reports it to the listener and redraws all
                    // items so the highlight moves.
                    selectedPosition = position1;
                    // The effect is built from the scene name "scenes_<n>", the scene folder path,
                    // the same name again and the literal "effect".
                    EffectCatalog.PlainEffect effect= new EffectCatalog.PlainEffect("scenes_" + sceneNumber, sceneDir.getPath(), "scenes_" + sceneNumber, "effect");
                    if (effectChangeListener != null) {
                        effectChangeListener.onEffectChanged(effect);
                    }
                    // Rebinding every item moves the highlight and also rewrites each scene's
                    // stored state from the disk check.
                    notifyDataSetChanged();
                    return;
                } else {
                    // The state said "downloaded" but the folder is gone, so the selection and the
                    // stored state are both reset. The user must tap again to download.
                    clearSelection();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                    return;
                }
                // With no network, the tap only shows a toast. If showing the toast throws, the
                // tap still ends without starting a download.
                if (!StickerSyncManager.isNetworkAvailable(context)) {
                    try {
                        ToastUtil.makeText(context, "No network").show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else if (status == null) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.start();
                    viewHolder.downloadIcon.setVisibility(View.GONE);
                    viewHolder.redPoint.setVisibility(View.GONE);
                    // The state is set to "downloading" before the request starts, so a second tap
                    // on the same item while this holds does nothing.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloading").apply();

                    final int index = position;
                    // The tap time is the start point for the whole-second duration logged when
                    // the body has fully arrived.
                    final long startClick = System.currentTimeMillis();
                    // The dialog view is inflated with no parent, because the Dialog becomes its
                    // container in setContentView.
                    View dialogView = View.inflate(context, R.layout.dialog_download, null);
                    final ImageView logo = (ImageView) dialogView.findViewById(R.id.logo);
                    final ImageView closeButton = (ImageView) dialogView.findViewById(R.id.close);
                    final MarqueeTextView contentText = (MarqueeTextView) dialogView.findViewById(R.id.content);
                    final NumberProgressBar numberBar = (NumberProgressBar) dialogView.findViewById(R.id.number_bar);
                    // The dialog logo is loaded from the same thumbnail URL as the list item,
                    // without a placeholder, and any load exception is ignored.
                    try {
                        if (StickerSyncManager.useTestServer) {
                            Glide.with(context)
                                    .load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op") + "" + sceneNumber + ".png")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .dontAnimate()
                                    .thumbnail(0.2F)
                                    .into(logo);
                        } else {
                            Glide.with(context)
                                    .load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1VMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X") + "" + sceneNumber + ".png")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .dontAnimate()
                                    .thumbnail(0.2F)
                                    .into(logo);
                        }
                    } catch (Exception e) {}
                    // Copied for use in onError, which clears the "scenes_<n>" key with it.
                    final int scene = sceneNumber;
                    // A new Dialog is made on every download tap and replaces the one held in the
                    // field.
                    dialog = new Dialog(context);
                    dialog.setContentView(dialogView);
                    // A transparent window background lets only the layout's own drawing show
                    // around the dialog content.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The title divider is looked up by name, and it is only recolored when the
                    // platform dialog actually has one.
                    int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if(divider != null)
                    {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // The position indexes the URL list directly. If the list is empty or shorter
                    // than the scene count, no request is made and the dialog only shows the busy
                    // text.
                    if (urls.size() > 0 && urls.size() > index) {
                        // The request is tagged with the position, so the cancel calls below can
                        // find it by the same Integer.
                        GetRequest url = com.lzy.okgo.OkGo.<File>get(DesCrypto.decrypt(urls.get(index))).tag(index);
                        final int scene1 = sceneNumber;
                        // The body is saved as files/camera/scenes_<n>.zip under the app's private
                        // files directory, for example scenes_3.zip for position 2.
                        url.execute(new FileCallback(context.getFilesDir().getAbsolutePath() + File.separator + "camera", "scenes_" + sceneNumber + ".zip"){

                            @Override
                            public final void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                // Only a successful response imports the archive. The zip is
                                // deleted after import, so the extracted scene folder is what
                                // marks the scene as downloaded on the next bind.
                                if (response.isSuccessful()) {
                                    // Only the item's spinner is stopped here. The icons are set
                                    // again by the rebind that notifyDataSetChanged triggers
                                    // further down.
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.progressBar.stop();
                                    // The archive is imported before the state is set to
                                    // "downloaded" and before the zip is deleted, so the import
                                    // still has the file on disk.
                                    EffectLoader.importArchive(response.body().getAbsolutePath());
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + scene1, "downloaded").apply();
                                    File file = response.body();
                                    if (file != null) {
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    // The shared flag is set to false after a success. The failure
                                    // and slow-download paths set it to true instead.
                                    StickerSyncManager.initialized = false;
                                    // This builds the same path the bind-time disk check uses, so
                                    // the listener gets the folder that later marks this scene as
                                    // downloaded.
                                    File sceneDir = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
                                    // The newly downloaded scene becomes the selection and is
                                    // reported to the listener right away, just as a tap on an
                                    // already downloaded scene would be.
                                    SceneEffectAdapter.this.selectedPosition = index;
                                    EffectCatalog.PlainEffect effect= new EffectCatalog.PlainEffect("scenes_" + scene1, sceneDir.getPath(), "scenes_" + scene1, "effect");
                                    if (effectChangeListener != null) {
                                        effectChangeListener.onEffectChanged(effect);
                                    }
                                    SceneEffectAdapter.this.notifyDataSetChanged();
                                    // Dismissing here also runs DismissListener, which was set on
                                    // this dialog before it was shown.
                                    SceneEffectAdapter.this.dialog.dismiss();
                                }
                            }

                            @Override
                            public final void onError(com.lzy.okgo.model.Response<File> response) {
                                super.onError(response);
                                // The dialog stays open with this message, and the close button is
                                // then the only way out because the dialog is not cancelable.
                                contentText.setText("The server is busy, please try later");
                                // A failure cancels any request still tagged with this position
                                // and clears the stored state, so a later tap can start over from
                                // null.
                                com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(index));
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.progressBar.stop();
                                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                viewHolder.redPoint.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + scene, null).apply();
                                // A failed response may carry no file, so the partial zip is only
                                // deleted when one exists.
                                File file = response.body();
                                if (file != null) {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // The check against the encrypted URL prefix decides which server
                                // name the timeout event is logged under.
                                if (StickerSyncManager.useTestServer && urls.get(index).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                } else {
                                    LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                }
                                // Fall back to the other URL list after a failed download
                                if (StickerSyncManager.useTestServer) {
                                    SceneEffectAdapter.this.urls = StickerSyncManager.scenesCnUrls;
                                } else {
                                    SceneEffectAdapter.this.urls = StickerSyncManager.scenesUsUrls;
                                }
                                // The shared flag is set back to true after a failure, the
                                // opposite of what a success does.
                                StickerSyncManager.initialized  = true;
                                // This rebind resets the item: no scene folder exists, so the
                                // stored state is cleared again and the download icon returns.
                                SceneEffectAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public final void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                                // Percent is current over total times 100, rounded. For example,
                                // 512 of 2048 bytes gives 25. If totalSize is zero or unknown, the
                                // float division yields NaN or infinity and Math.round maps it to
                                // 0 or Integer.MAX_VALUE.
                                int percent = Math.round((((float) progress.currentSize) * 1.0f / ((float) progress.totalSize)) * 1.0f * 100.0f);
                                // The bar takes whatever the rounding gives, including 0 or
                                // Integer.MAX_VALUE when the total size is unknown.
                                numberBar.setProgress(percent);
                                // This branch runs once the whole body has arrived, before the
                                // success callback imports the archive.
                                if (progress.currentSize == progress.totalSize) {
                                    contentText.setText(context.getResources().getString(R.string.downloaded));
                                    // Integer division truncates, so 30,999 ms gives 30 and is
                                    // still logged as within the limit, while 31,000 ms gives 31.
                                    long endClick = (System.currentTimeMillis() - startClick) / 1000;
                                    // Durations are logged in whole seconds. Anything above 30 is
                                    // reported as "31" and treated as a slow server.
                                    if (endClick <= 30) {
                                        LogAnalytic.onEvent(context, "download_time_live_sticker_para", String.valueOf(endClick));
                                        return;
                                    }
                                    // Downloads slower than 30 seconds are reported and switch the URL list
                                    LogAnalytic.onEvent(context, "download_time_live_sticker_para", "31");
                                    // The server is checked on the current URL entry before urls
                                    // is swapped below, so the event name follows the list that
                                    // was in use.
                                    if (StickerSyncManager.useTestServer && urls.get(index).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                    } else {
                                        LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                    }
                                    if (StickerSyncManager.useTestServer) {
                                        SceneEffectAdapter.this.urls = StickerSyncManager.scenesCnUrls;
                                    } else {
                                        SceneEffectAdapter.this.urls = StickerSyncManager.scenesUsUrls;
                                    }
                                    // Unlike the failure path, the adapter is not rebound here, so
                                    // the download goes on and the success callback still runs.
                                    StickerSyncManager.initialized  = true;
                                }
                            }
                        });
                    } else {
                        // With no request made, the item keeps its spinner and the "downloading"
                        // state until the close button is tapped or the list is rebound.
                        contentText.setText("The server is busy, please try later");
                    }
                    final int sceneback  = sceneNumber;
                    closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Closing the dialog cancels the request and resets the item and
                            // stored state, just as a failed download does.
                            dialog.dismiss();
                            // The cancel runs even when no request was made, in which case no
                            // request matches the tag.
                            com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(index));
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.progressBar.stop();
                            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                            viewHolder.redPoint.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneback, null).apply();
                            // Rebinding runs the disk check again, so any stored state for a scene
                            // whose folder now exists becomes "downloaded".
                            notifyDataSetChanged();
                        }
                    });
                    // The listener is set before show, so it applies to every later dismiss of
                    // this dialog.
                    dialog.setOnDismissListener(new SceneEffectAdapter.DismissListener());
                    // Showing the dialog and adjusting its window are wrapped together, so a
                    // failure in show also skips the sizing.
                    try {
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // The width is 330 dp converted into a pixel value and rounded, and
                        // the height wraps its content.
                        params.width = Math.round(ConvertUtils.dp2px(330.0f));
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // Only vertical centering is set, and the width comes from the fixed pixel
                        // value above.
                        params.gravity = Gravity.CENTER_VERTICAL;
                        // The dialog cannot be cancelled by the back key or by touching outside,
                        // so the close button or a finished download is the only way out.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(params);
                    } catch (Exception e) {
                    }
                    // A local broadcast is sent when a download starts, under the action name
                    // "stop_sleep_timer".
                    android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                    // Only scenes numbered above 12 keep a red point flag, and starting a download
                    // marks that flag "clear".
                    if (sceneNumber > 12) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_red_point_" + sceneNumber, "clear").apply();
                    }
                }
            }
        });
    }

    /**
     * The given context may be null: bind swaps in the application instance, but
     * onCreateViewHolder uses this.context as stored.
     */
    public SceneEffectAdapter(Context context) {
        this.context = context;
        // The scene folders live under this directory as "scenes_<n>".
        this.scenesDir = new File(EffectPaths.onlineEffectDir());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The item view is inflated without attaching, because RecyclerView adds the returned view
        // to the parent itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        EffectViewHolder viewHolder = new EffectViewHolder(itemView);
        viewHolder.thumbnailImage = (ImageView) itemView.findViewById(R.id.effect_thumb_image);
        viewHolder.root = (FrameLayout) itemView.findViewById(R.id.effect_root);
        viewHolder.imgPanel = (FrameLayout) itemView.findViewById(R.id.effect_img_panel);
        viewHolder.downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
        viewHolder.progressBar = (RotateLoading) itemView.findViewById(R.id.progress_bar);
        viewHolder.downloadProgress = (TextView) itemView.findViewById(R.id.download_progress);
        viewHolder.redPoint = itemView.findViewById(R.id.red_point);
        viewHolder.primeVideo = (ImageView) itemView.findViewById(R.id.prime_video);
        return viewHolder;
    }

    @Override
    public final int getItemViewType(int position) {
        // This always returns the base adapter's default, so every item shares one layout and one
        // holder type.
        return super.getItemViewType(position);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    @Override
    public final int getItemCount() {
        // The item count comes from StickerSyncManager, independent of how many URLs are loaded.
        return StickerSyncManager.scenesCount;
    }

    /**
     * A value of -1 means no item is highlighted.
     */
    public final void clearSelection() {
        // Rebinding every item also rewrites each scene's stored state from the disk check.
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        // There is no range check: a position outside 0 to getItemCount() - 1 matches no item, so
        // nothing is highlighted.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Only one of the two lists is kept, chosen by the current server flag, and the whole list is
     * redrawn.
     */
    public final void updateUrls(ArrayList<String> scenesCnUrls, ArrayList<String> scenesUsUrls) {
        if (StickerSyncManager.useTestServer) {
            // The chosen list is stored as given and then indexed directly by adapter position on
            // each download tap.
            this.urls = scenesCnUrls;
        } else {
            this.urls = scenesUsUrls;
        }
        notifyDataSetChanged();
    }

    /**
     * Called after a tap on a downloaded scene and after a successful download, each time with a
     * new PlainEffect.
     */
    public interface OnEffectChangeListener {
        /**
         * Called on the thread that runs the click or OkGo callback, right after selectedPosition
         * is set and before the list is rebound.
         */
        void onEffectChanged(EffectCatalog.PlainEffect effect);
    }

    /**
     * The fields are filled by onCreateViewHolder after construction rather than in the
     * constructor, so a holder made any other way has null views.
     */
    final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImage;
        public FrameLayout root;
        public FrameLayout imgPanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Dismissing from inside the dismiss callback repeats the dismiss on the same dialog.
     */
    final class DismissListener implements DialogInterface.OnDismissListener {
        DismissListener() {
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

}
