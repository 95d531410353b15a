/*
 * Shows a list of downloadable online effects and tracks each effect's download state in default
 * SharedPreferences, keyed by the effect name. setEffectData must first fill three parallel lists
 * (download URLs, thumbnail URLs and names). Until all three have StickerSyncManager.newCount
 * entries, rows show a placeholder and clicks do nothing. Each bind rebuilds an item's state from
 * whether its unpacked directory exists under effectDir. A click either hands an already unpacked
 * effect to the listener, or opens a progress dialog while OkGo fetches the zip, EffectLoader
 * imports it and the listener receives the new effect.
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

import java.io.File;
import java.util.ArrayList;


/**
 * Adapter for a single view type; row count, red-point count and server choice all come from
 * static fields on StickerSyncManager.
 */
public final class NewEffectAdapter extends RecyclerView.Adapter {
    /**
     * Root folder for unpacked effects; each effect lives in a subdirectory named exactly after
     * its entry in effectNames.
     */
    File effectDir;
    OnEffectChangeListener listener;
    public Context context;
    /**
     * Encrypted URLs, decrypted with DesCrypto just before use; index i belongs to adapter
     * position i, as in thumbUrls and effectNames.
     */
    ArrayList<String> downloadUrls = new ArrayList();
    ArrayList<String> thumbUrls = new ArrayList();
    /**
     * Names taken from the file names in the download URLs; each is also a preference key whose
     * value is null, "downloading" or "downloaded".
     */
    public ArrayList<String> effectNames = new ArrayList();
    /**
     * Holds only the most recent download dialog; the callbacks of a running download dismiss
     * whatever dialog this field holds at that moment.
     */
    public Dialog loadingDialog;
    /**
     * Highlighted row, or -1 when none is highlighted.
     */
    public int selectedPosition = -1;

    /**
     * The context may be null here; onBindViewHolder then falls back to the application instance.
     */
    public NewEffectAdapter(Context context)
    {

        this.context = context;

        // The directory path is resolved once, so each effect folder is effectDir plus a separator
        // plus its name.
        this.effectDir = new File(EffectPaths.onlineEffectDir());
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the highlight and redraws every row, because the old highlighted row is not tracked
     * separately.
     */
    public void resetSelection() {
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * No bounds check: a value outside 0..newCount-1 simply highlights no row.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // The count comes from the static newCount and not from the lists, which is why binding
        // and clicks compare list sizes against it first.
        return StickerSyncManager.newCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Holders always come from onCreateViewHolder, so the cast holds.
        final EffectViewHolder localEffectViewHolder = (EffectViewHolder)holder;

        if (this.context == null) {
            this.context = CameraApplication.getInstance();
        }
        // Red-point preference keys are 1-based: position 0 reads and writes "new_red_point_1".
        final int redPointIndex = position + 1;



        // Glide loads the thumbnail only once thumbUrls is fully populated. A Glide exception is
        // swallowed and the holder keeps whatever image it had.
        if (this.thumbUrls.size() == StickerSyncManager.newCount)
            try {
                com.bumptech.glide.Glide.with(this.context).load(this.thumbUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2F).into(localEffectViewHolder.thumbImage);
            }
            catch (Exception localException1)
            {
            }
        else {
            // Until the URL list arrives, every row shows ic_smile.
            localEffectViewHolder.thumbImage.setImageResource(R.drawable.ic_smile);
        }
        // Both branches are needed because holders are recycled and would otherwise keep a
        // previous row's highlight.
        if (position == this.selectedPosition) {
            localEffectViewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        }
        else {
            localEffectViewHolder.imagePanel.setBackgroundResource(0);
        }
        // State handling needs the effect name, so it runs only once effectNames matches newCount.
        if (this.effectNames.size() == StickerSyncManager.newCount) {
            final String name = (String)this.effectNames.get(position);
            final File localFile = new File(this.effectDir + File.separator + name);
            // The disk decides the state. An existing directory writes "downloaded"; otherwise any
            // stored value, including "downloading", is replaced with null.
            if ((localFile.exists()) && (localFile.isDirectory()))
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(name, "downloaded").apply();
            else {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(name, null).apply();
            }
            // apply() updates the in-memory preferences at once, so this read returns the value
            // written just above.
            String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString(name, null);

            if (str != null)
            {
                if (str.equals("downloaded")) {
                    localEffectViewHolder.progressBar.setVisibility(View.GONE);
                    localEffectViewHolder.progressBar.stop();
                    localEffectViewHolder.downloadIcon.setVisibility(View.GONE);
                    localEffectViewHolder.redPoint.setVisibility(View.GONE);
                } else if (str.equals("downloading")) {
                    localEffectViewHolder.progressBar.setVisibility(View.VISIBLE);
                    localEffectViewHolder.progressBar.start();
                    localEffectViewHolder.downloadIcon.setVisibility(View.GONE);
                    localEffectViewHolder.redPoint.setVisibility(View.GONE);
                }
            }
            else {
                // Not downloaded: the spinner is stopped and the download icon shown.
                localEffectViewHolder.progressBar.setVisibility(View.GONE);
                localEffectViewHolder.progressBar.stop();
                localEffectViewHolder.downloadIcon.setVisibility(View.VISIBLE);


                // Only the first newRedPointCount rows can show a red point. For example, with a
                // count of 3, positions 0–2 check keys new_red_point_1 to new_red_point_3 and hide
                // the dot once the value is "clear".
                if ((StickerSyncManager.newRedPointCount != 0) && (position < StickerSyncManager.newRedPointCount))
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("new_red_point_" + String.valueOf(redPointIndex), "").equals("clear"))
                        localEffectViewHolder.redPoint.setVisibility(View.GONE);
                    else
                        localEffectViewHolder.redPoint.setVisibility(View.VISIBLE);
            }
        }
        // The listener captures the position and holder from this bind; notifyDataSetChanged
        // rebinds and replaces it with fresh values.
        localEffectViewHolder.rootView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Taps are ignored until effectNames is fully populated.
                if (NewEffectAdapter.this.effectNames.size() == StickerSyncManager.newCount) {
                    final String name = (String)NewEffectAdapter.this.effectNames.get(position);
                    String state = PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).getString(name, null);
                    File effectDir = new File(NewEffectAdapter.this.effectDir + File.separator + name);


                    // A stored "downloaded" is trusted only if the directory is still present;
                    // otherwise the entry is reset so the next bind offers a download again.
                    if ((state != null) && (state.equals("downloaded"))) { //已下载
                        if ((effectDir.exists()) && (effectDir.isDirectory())) {  //文件仍存在
                            // The selection is set before the listener runs, and the redraw after
                            // it, so the highlight moves to this row.
                            NewEffectAdapter.this.selectedPosition = position;


                            EffectCatalog.PlainEffect activeEffect = new EffectCatalog.PlainEffect(name, effectDir.getPath(), name, "effect");


                            if (NewEffectAdapter.this.listener != null) {
                                NewEffectAdapter.this.listener.onEffectChanged(activeEffect);
                            }
                            NewEffectAdapter.this.notifyDataSetChanged();
                        } else {

                            // The folder is gone: the highlight is cleared and the state set back
                            // to null so the row shows the download icon again.
                            NewEffectAdapter.this.resetSelection();
                            PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).edit().putString(name, null).apply();
                        }
                    } else { //没有下载
                        // Without a network only a toast appears; any exception from the toast is
                        // ignored and the tap ends either way.
                        if (!StickerSyncManager.isNetworkAvailable(NewEffectAdapter.this.context)) {
                            try {
                                ToastUtil.makeText(NewEffectAdapter.this.context, "No network").show();
                                return;
                            } catch (Exception e) {
                                return;
                            }

                        }

                        // Only a null state starts a download. A row already marked "downloading"
                        // ignores further taps.
                        if (state == null) {


                            // The row switches to the spinner before any network work starts, so
                            // feedback is immediate.
                            localEffectViewHolder.progressBar.setVisibility(View.VISIBLE);
                            localEffectViewHolder.progressBar.start();
                            localEffectViewHolder.downloadIcon.setVisibility(View.GONE);
                            localEffectViewHolder.redPoint.setVisibility(View.GONE);

                            // Marks the item as downloading so that repeated taps in the same
                            // session do nothing.
                            PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).edit().putString(name, "downloading").apply();

                            // Start time for the elapsed-seconds analytics computed in
                            // downloadProgress.
                            final long currentTimeMillis = System.currentTimeMillis();
                            View dialogView = View.inflate(NewEffectAdapter.this.context, R.layout.dialog_download, null);
                            ImageView logoImageView =(ImageView) dialogView.findViewById(R.id.logo);
                            ImageView mCloseImageView = (ImageView) dialogView.findViewById(R.id.close);
                            final MarqueeTextView contentTextView = (MarqueeTextView) dialogView.findViewById(R.id.content);
                            final NumberProgressBar numberProgressBar = (NumberProgressBar) dialogView.findViewById(R.id.number_bar);

                            // The dialog logo uses the same thumbnail rule as the row: Glide when
                            // the list is complete, ic_smile otherwise.
                            if (thumbUrls.size() == StickerSyncManager.newCount)
                                try {
                                    com.bumptech.glide.Glide.with(context).load(thumbUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2F).into(logoImageView);
                                } catch (Exception ignored) {
                                }
                            else {
                                logoImageView.setImageResource(R.drawable.ic_smile);
                            }

                            // A new dialog is created for each download and stored in
                            // loadingDialog; its window background is made transparent so the
                            // layout's own shape shows.
                            NewEffectAdapter.this.loadingDialog = new Dialog(NewEffectAdapter.this.context);
                            NewEffectAdapter.this.loadingDialog.setContentView(dialogView);
                            NewEffectAdapter.this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            // Looks up the platform title divider by name. getIdentifier returns 0
                            // when it is absent, and findViewById then gives null, hence the
                            // check.
                            int divierId = NewEffectAdapter.this.context.getResources().getIdentifier("android:id/titleDivider", null, null);
                            View divider = NewEffectAdapter.this.loadingDialog.findViewById(divierId);
                            if (divider != null) {
                                divider.setBackgroundColor(Color.TRANSPARENT);
                            }



                            // A request is made only when this position has a URL. Otherwise the
                            // dialog shows the busy message and only the close button resets the
                            // row.
                            if ((NewEffectAdapter.this.downloadUrls.size()>0)&&(NewEffectAdapter.this.downloadUrls.size() > position)) {


                                // The request is tagged with the boxed position so the close
                                // button and onError can cancel it by tag. FileCallback saves it
                                // as filesDir/camera/<name>.zip.
                                com.lzy.okgo.OkGo.<File>get(DesCrypto.decrypt((String) NewEffectAdapter.this.downloadUrls.get(position))).tag(Integer.valueOf(position)).execute(new FileCallback(NewEffectAdapter.this.context.getFilesDir().getAbsolutePath() + File.separator + "camera", name + ".zip") {
                                    // 下载成功
                                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                        // Order on success: stop the spinner, import the archive,
                                        // then mark it downloaded. The state becomes "downloaded"
                                        // only after importArchive returns.
                                        if (response.isSuccessful()) {


                                            localEffectViewHolder.progressBar.setVisibility(View.GONE);
                                            localEffectViewHolder.progressBar.stop();
                                            localEffectViewHolder.downloadIcon.setVisibility(View.GONE);


                                            EffectLoader.importArchive(response.body().getAbsolutePath());

                                            PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).edit().putString(name, "downloaded").apply();

                                            // The zip is deleted once imported; the PlainEffect
                                            // below points at effectDir/name, the same path
                                            // onBindViewHolder checks.
                                            File localFile = response.body();
                                            if (localFile != null) {
                                                if (localFile.exists()) {
                                                    localFile.delete();
                                                }
                                            }
                                            // Clears StickerSyncManager.initialized; the error
                                            // path and the slow-download path set it back to true.
                                            StickerSyncManager.initialized = false;
                                            File effectDir = new File(NewEffectAdapter.this.effectDir + File.separator + name);
                                            NewEffectAdapter.this.selectedPosition = position;


                                            EffectCatalog.PlainEffect activeEffect = new EffectCatalog.PlainEffect(name, effectDir.getPath(), name, "effect");

                                            if (NewEffectAdapter.this.listener != null) {
                                                NewEffectAdapter.this.listener.onEffectChanged(activeEffect);
                                            }

                                            NewEffectAdapter.this.notifyDataSetChanged();

                                            // Success is the only callback that dismisses the
                                            // dialog. On error it stays open, showing the message,
                                            // until the close button is tapped.
                                            NewEffectAdapter.this.loadingDialog.dismiss();
                                        }
                                    }

                                    // 下载失败
                                    public void onError(com.lzy.okgo.model.Response<File> response) {
                                        // On failure the dialog shows the busy text, the request
                                        // is cancelled, the row gets its download icon back and
                                        // the state returns to null, so the next tap retries.
                                        super.onError(response);

                                        contentTextView.setText("The server is busy, please try later");

                                        com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(position));

                                        localEffectViewHolder.progressBar.setVisibility(View.GONE);
                                        localEffectViewHolder.progressBar.stop();
                                        localEffectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                        localEffectViewHolder.redPoint.setVisibility(View.GONE);
                                        PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).edit().putString(name, null).apply();


                                        // Any partial file the callback hands back is removed, so
                                        // a retry starts from an empty target.
                                        File localFile = response.body();
                                        if (localFile != null) {
                                            if (localFile.exists()) {

                                                localFile.delete();
                                            }
                                        }


                                        // The event name depends on useTestServer and on whether
                                        // this position's stored URL contains the marker string;
                                        // both events send StickerSyncManager.pendingUrl as their
                                        // value.
                                        if ((StickerSyncManager.useTestServer) && (NewEffectAdapter.this.downloadUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs"))) {
                                            LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                        } else {
                                            LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                        }

                                        // Later taps decrypt from another URL list chosen by
                                        // useTestServer, read by the same position. thumbUrls and
                                        // effectNames keep their values.
                                        if (StickerSyncManager.useTestServer) {
                                            NewEffectAdapter.this.downloadUrls = StickerSyncManager.summerCnUrls;
                                        } else {
                                            NewEffectAdapter.this.downloadUrls = StickerSyncManager.summerUsUrls;
                                        }
                                        StickerSyncManager.initialized = true;
                                        NewEffectAdapter.this.notifyDataSetChanged();
                                    }

                                    // 下载进度
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        // Rounded percentage of bytes received. For example,
                                        // 512000 of 2048000 gives 25. With totalSize 0 the float
                                        // division yields NaN or Infinity, which Math.round turns
                                        // into 0 or Integer.MAX_VALUE.
                                        int mPercent = Math.round(1.0F * (float) progress.currentSize / (float) progress.totalSize * 1.0F * 100.0F);

                                        numberProgressBar.setProgress(mPercent);
                                        // The completion text and the timing analytics run only
                                        // when the byte counts are equal.
                                        if(progress.currentSize == progress.totalSize)
                                        {
                                            contentTextView.setText(NewEffectAdapter.this.context.getResources().getString(R.string.downloaded));
                                            long time = System.currentTimeMillis();
                                            // Integer division gives whole seconds: 42500 ms
                                            // becomes 42.
                                            long diff = (time - currentTimeMillis) / 1000;

                                            // Times up to 30 s are logged as they are. Longer ones
                                            // are logged as "31", also log the timeout event and
                                            // switch URL lists as onError does, though this
                                            // download still completes.
                                            if (diff <= 30) {
                                                LogAnalytic.onEvent(NewEffectAdapter.this.context, "download_time_live_sticker_para", String.valueOf(diff));
                                            } else {
                                                LogAnalytic.onEvent(NewEffectAdapter.this.context, "download_time_live_sticker_para", "31");
                                                if ((StickerSyncManager.useTestServer) && (NewEffectAdapter.this.downloadUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs"))) {
                                                    LogAnalytic.onEvent(NewEffectAdapter.this.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                                } else {
                                                    LogAnalytic.onEvent(NewEffectAdapter.this.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                                }


                                                if (StickerSyncManager.useTestServer) {
                                                    NewEffectAdapter.this.downloadUrls = StickerSyncManager.summerCnUrls;
                                                } else {
                                                    NewEffectAdapter.this.downloadUrls = StickerSyncManager.summerUsUrls;
                                                }
                                                StickerSyncManager.initialized = true;
                                            }
                                        }
                                    }
                                });
                            }
                            else
                            {
                                // No URL for this position, so only the message changes; the row
                                // keeps its spinner until the dialog is closed.
                                contentTextView.setText("The server is busy, please try later");

                            }

                            // Closing cancels the tagged request, restores the download icon,
                            // resets the state to null and redraws, so the item can be downloaded
                            // again.
                            mCloseImageView.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v) {
                                    NewEffectAdapter.this.loadingDialog.dismiss();
                                    com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                    localEffectViewHolder.progressBar.setVisibility(View.GONE);
                                    localEffectViewHolder.progressBar.stop();
                                    localEffectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                    localEffectViewHolder.redPoint.setVisibility(View.GONE);
                                    PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).edit().putString(name, null).apply();
                                    NewEffectAdapter.this.notifyDataSetChanged();
                                }
                            });

                            // The dismiss listener has an empty body, so dismissing the dialog has
                            // no further effect.
                            NewEffectAdapter.this.loadingDialog.setOnDismissListener(new DismissListener());

                            // The window is sized after show(): 330 dp wide, height -2
                            // (WRAP_CONTENT), centred vertically. Because it is not cancelable,
                            // back and outside taps do not close it. Exceptions while showing are
                            // ignored.
                            try {
                                NewEffectAdapter.this.loadingDialog.show();
                                WindowManager.LayoutParams params =NewEffectAdapter.this.loadingDialog.getWindow().getAttributes();
                                params.width = Math.round(ConvertUtils.dp2px(330.0F));
                                params.height = -2;
                                params.gravity = Gravity.CENTER_VERTICAL;
                                NewEffectAdapter.this.loadingDialog.setCancelable(false);
                                NewEffectAdapter.this.loadingDialog.setCanceledOnTouchOutside(false);
                                NewEffectAdapter.this.loadingDialog.getWindow().setAttributes(params);
                            } catch (Exception e) {
                            }

                            // Sends a local "stop_sleep_timer" broadcast once for each download
                            // that is started.
                            android.support.v4.content.LocalBroadcastManager.getInstance(NewEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));


                            // Starting a download marks this row's red point as "clear", so later
                            // binds hide it.
                            if ((StickerSyncManager.newRedPointCount != 0) && (position < StickerSyncManager.newRedPointCount))
                                PreferenceManager.getDefaultSharedPreferences(NewEffectAdapter.this.context).edit()
                                        .putString("new_red_point_" + String.valueOf(redPointIndex), "clear").apply();

                        }
                    }
                }
            }
        });
    }

    /**
     * Returns at once if all three lists already hold newCount entries. Otherwise it picks the cn
     * or us lists by useTestServer and stores them by reference. Names are rebuilt only when the
     * URL count matches newCount; if not, effectNames stays empty and rows keep placeholders.
     */
    public void setEffectData(ArrayList<String> cnDownloadUrls, ArrayList<String> usDownloadUrls, ArrayList<String> cnThumbUrls, ArrayList<String> usThumbUrls) {
        if ((this.downloadUrls.size() == StickerSyncManager.newCount) && (this.thumbUrls.size() == StickerSyncManager.newCount) && (this.effectNames.size() == StickerSyncManager.newCount))
        {
            return;
        }
        this.effectNames.clear();
        if (StickerSyncManager.useTestServer) {
            this.downloadUrls = cnDownloadUrls;
            this.thumbUrls = cnThumbUrls;
        } else {
            this.downloadUrls = usDownloadUrls;
            this.thumbUrls = usThumbUrls;
        }
        if (this.downloadUrls.size() == StickerSyncManager.newCount) {
            for (int i = 0; i < this.downloadUrls.size(); i++) {
                String str = DesCrypto.decrypt(this.downloadUrls.get(i)).trim();
                // Takes the text between the last separator and the last dot; for example,
                // ".../effects/heart.zip" gives "heart". If a URL has no extension after its last
                // separator, substring throws.
                str = str.substring(str.lastIndexOf(File.separator) + 1, str.lastIndexOf("."));

                this.effectNames.add(str);
            }
        }

        // Redraws all rows so the new thumbnails and states appear.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each holder looks up its child views once here, so binding never calls findViewById.
        View localView = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder localEffectViewHolder = new EffectViewHolder(localView);
        localEffectViewHolder.thumbImage = ((ImageView)localView.findViewById(R.id.effect_thumb_image));
        localEffectViewHolder.rootView = ((FrameLayout)localView.findViewById(R.id.effect_root));
        localEffectViewHolder.imagePanel = ((FrameLayout)localView.findViewById(R.id.effect_img_panel));
        localEffectViewHolder.downloadIcon = ((ImageView)localView.findViewById(R.id.download_icon));
        localEffectViewHolder.progressBar = ((RotateLoading)localView.findViewById(R.id.progress_bar));
        localEffectViewHolder.progressText = ((TextView)localView.findViewById(R.id.download_progress));
        localEffectViewHolder.redPoint = localView.findViewById(R.id.red_point);

        localEffectViewHolder.primeVideo = ((ImageView)localView.findViewById(R.id.prime_video));
        return localEffectViewHolder;
    }

    /**
     * Receives the effect to apply. It is called only after the effect's directory was confirmed
     * or a download and import completed.
     */
    public static abstract interface OnEffectChangeListener {
        public abstract void onEffectChanged(EffectCatalog.PlainEffect effect);
    }

    /**
     * Attached to every download dialog; onDismiss does nothing.
     */
    final class DismissListener
            implements DialogInterface.OnDismissListener
    {
        DismissListener()
        {
        }

        public void onDismiss(DialogInterface dialog)
        {
        }
    }

    /**
     * Keeps the row's child views so onBindViewHolder and the click callbacks can change their
     * visibility directly.
     */
    final class EffectViewHolder extends RecyclerView.ViewHolder
    {
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public ImageView primeVideo;
        public View redPoint;//红点
        public FrameLayout rootView;//根
        public ImageView thumbImage;//缩略图

        public EffectViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
