/*
 * Shows the summer effect items in a RecyclerView and manages each item's download. Item N
 * (position plus one) gets its thumbnail through Glide, and its state is stored in default
 * SharedPreferences under "summer_N", checked against a summer_N folder in cacheDir. Tapping a
 * downloaded item selects it and hands a PlainEffect to the listener. Tapping an idle item while
 * online opens a progress dialog and starts an OkGo file download from downloadUrls at that item's
 * position. On success the archive is imported and the item is selected; on failure, or on a slow
 * download, the item is reset and downloadUrls is switched to a fallback list from
 * StickerSyncManager.
 */
package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.helper.DesCrypto;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder has to cast each holder to
 * ItemHolder. That cast works because onCreateViewHolder only ever returns ItemHolder.
 */
public final class SummerEffectAdapter extends RecyclerView.Adapter {
    /**
     * May be null. Both places that report a selection check it first, so an adapter without a
     * listener still downloads and highlights items.
     */
    EffectChangeListener changeListener;
    
    /**
     * -1 means no item is selected.
     */
    public int selectedIndex = -1;
    
    /**
     * May be null when constructed. onBindViewHolder replaces a null value with the application
     * instance and then keeps using that for later binds and taps.
     */
    public Context context;
    
    /**
     * Holds only the most recently created dialog. The close button and onSuccess both dismiss
     * through this field, so they act on whichever dialog was built last.
     */
    public Dialog downloadDialog;
    
    /**
     * Entries are encrypted strings, and each one is passed through DesCrypto.decrypt just before
     * the request is made. Index i belongs to adapter position i. The list stays empty until
     * updateUrls is called, so every download attempt before then shows the busy message.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();
    /**
     * Folder where imported effects are expected to appear as summer_N subfolders. Both bind and
     * tap treat that folder's existence as the proof that an item is downloaded.
     */
    File cacheDir;

    /**
     * Only stores the context and resolves cacheDir once. Items can't start downloads until
     * updateUrls supplies a URL list.
     */
    public SummerEffectAdapter(Context context) {
        this.context = context;
        this.cacheDir = new File(EffectPaths.onlineEffectDir());
    }

    /**
     * When summerCount is larger than the URL list, the extra items still show, but tapping them
     * only opens the dialog with the busy message.
     */
    @Override
    public final int getItemCount() {
        // The item count comes from StickerSyncManager.summerCount and not from the size of the
        // URL list, so the two can differ.
        return StickerSyncManager.summerCount;
    }

    /**
     * Replaces any earlier listener. Passing null stops selection callbacks but leaves
     * highlighting and downloads working.
     */
    public final void setOnEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.changeListener = effectChangeListener;
    }

    /**
     * -1 never equals an adapter position, so after the full redraw no item keeps the selected
     * background.
     */
    public final void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * No range check is done. A value outside 0 to summerCount-1 simply highlights nothing after
     * the redraw.
     */
    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    /**
     * Defers to the base class, so every item shares one view type, which matches the single
     * layout inflated in onCreateViewHolder.
     */
    @Override
    public final int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // attaches item views itself. The child views are looked up once here and cached in the
        // holder, so binding doesn't search the tree again.
        LayoutInflater from = LayoutInflater.from(this.context);
        ItemHolder itemHolder = null;
        View inflate = from.inflate(R.layout.online_effect_item_layout, viewGroup, false);
        itemHolder = new ItemHolder(inflate);
        itemHolder.thumbImage = inflate.findViewById(R.id.effect_thumb_image);
        itemHolder.root = inflate.findViewById(R.id.effect_root);
        itemHolder.imagePanel = inflate.findViewById(R.id.effect_img_panel);
        itemHolder.downloadIcon = inflate.findViewById(R.id.download_icon);
        itemHolder.progressBar = inflate.findViewById(R.id.progress_bar);
        itemHolder.progressText = inflate.findViewById(R.id.download_progress);
        itemHolder.redPoint = inflate.findViewById(R.id.red_point);
        itemHolder.primeVideo = inflate.findViewById(R.id.prime_video);
        return itemHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder may be recycled from another position, so every visual below is set
        // explicitly in each branch instead of relying on earlier values.
        final ItemHolder holder = (ItemHolder) viewHolder;
        // When the context is null, the application instance is used instead for Glide and
        // preferences.
        if (this.context == null) {
            this.context = CameraApplication.getInstance();
        }
        // Item numbers are 1-based: position 0 maps to summer_1 and to thumbnail 1.png.
        final int stickerNum = position + 1;
        // Read on every bind, so a change to the flag affects the next thumbnails without any call
        // to updateUrls.
        boolean useTestServer = StickerSyncManager.useTestServer;
        // Thumbnail load failures are ignored, and the placeholder drawable stays in place.
        try {
            if (useTestServer) {
                Glide.with(this.context).load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzH1qAJhykM6Riym5aEEdVmwILQh3BTOrMYRTBAPfs1op") + stickerNum + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
            } else {
                Glide.with(this.context).load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ3d+i7gQtlOhux4AsjoLGbKEJSUGJz2gNhUEAnCjaD0F8BGUmawTQ6X") + stickerNum + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
            }
        } catch (Exception e) {
        }
        // Setting resource 0 removes the background, so a recycled view that was highlighted for
        // another position loses it.
        if (position == this.selectedIndex) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // Keep the stored download state in line with what is on disk
        File file = new File(this.cacheDir + File.separator + "summer_" + stickerNum);
        // For example, position 2 checks cacheDir/summer_3: if that folder exists, "summer_3"
        // becomes "downloaded"; if it is missing or is a plain file, the key is cleared to null.
        if (!file.exists() || !file.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("summer_" + stickerNum, null).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("summer_" + stickerNum, "downloaded").apply();
        }
        // apply() updates the in-memory preferences at once, so this read sees the value written
        // just above even before it reaches disk.
        String string = PreferenceManager.getDefaultSharedPreferences(this.context).getString("summer_" + stickerNum, null);
        if (string != null) {
            // Three cases: "downloading" shows the spinner, "downloaded" hides the spinner, icon
            // and red point, and any other non-null value is drawn as idle, the same as null.
            if (string.equals("downloading")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.start();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
            } else if (string.equals("downloaded")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // Only items numbered above 20 can show the red point. It stays visible until the
                // "summer_red_point_N" key holds "clear".
                if (stickerNum > 20) {
                    // A missing key defaults to "", which isn't "clear", so an item above 20 shows
                    // the red point until a download has been started on it.
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("summer_red_point_" + stickerNum, "").equals("clear")) {
                        holder.redPoint.setVisibility(View.GONE);
                    } else {
                        holder.redPoint.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else  
        {
            // Null state means idle: spinner stopped and the download icon shown. The red point
            // rule is the same as in the branch above.
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            if (stickerNum > 20) {
                if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("summer_red_point_" + stickerNum, "").equals("clear")) {
                    holder.redPoint.setVisibility(View.GONE);
                } else {
                    holder.redPoint.setVisibility(View.VISIBLE);
                }
            }
        }
        // A new listener is set on each bind and captures this bind's position and stickerNum, so
        // a recycled view always acts for the item it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The state and folder are read again at tap time, not taken from bind, so changes
                // made since the last redraw are honoured.
                String string = PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).getString("summer_" + stickerNum, null);
                File file = new File(SummerEffectAdapter.this.cacheDir + File.separator + "summer_" + stickerNum);
        
                // A "downloaded" state counts only if the folder still exists. Otherwise the
                // selection and the state are cleared, and this tap does not start a download.
                if (string != null && string.equals("downloaded")) {
                    if (file.exists() && file.isDirectory()) {
                        SummerEffectAdapter.this.selectedIndex = position;
                        EffectCatalog.PlainEffect plainEffect = new EffectCatalog.PlainEffect("summer_" + stickerNum, file.getPath(), "summer_" + stickerNum, "effect");
                        if (SummerEffectAdapter.this.changeListener != null) {
                            SummerEffectAdapter.this.changeListener.onEffectSelected(plainEffect);
                        }
                        SummerEffectAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    // clearSelection triggers a full rebind, and that rebind redraws this item as
                    // idle because its folder is gone.
                    SummerEffectAdapter.this.clearSelection();
                    PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + stickerNum, null).apply();
                } else if (StickerSyncManager.isNetworkAvailable(SummerEffectAdapter.this.context)) {
                    // Only a null state starts a download. A tap while the state is "downloading"
                    // does nothing, which prevents a second request for the same item.
                    if (string == null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.redPoint.setVisibility(View.GONE);
                        // Stored before the dialog opens so that rebinding and repeat taps see the
                        // item as busy.
                        PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + stickerNum, "downloading").apply();
                        // Final copies for the anonymous callbacks below. currentTimeMillis marks
                        // the start time used later to work out how long the download took.
                        final ItemHolder itemHolder = holder;
                        final int itemPosition = position;
                        final int itemNum = stickerNum;
                        final long currentTimeMillis = System.currentTimeMillis();
                        // Inflated with no parent because the view becomes the dialog's content
                        // rather than part of the list.
                        View inflate = View.inflate(SummerEffectAdapter.this.context, R.layout.dialog_download, null);
                        ImageView imageView = inflate.findViewById(R.id.logo);
                        ImageView imageView2 = inflate.findViewById(R.id.close);
                        final MarqueeTextView marqueeTextView = inflate.findViewById(R.id.content);
                        final NumberProgressBar numberProgressBar = inflate.findViewById(R.id.number_bar);
                        // The same flag that chooses the thumbnail base in onBindViewHolder
                        // chooses the dialog logo here. Load errors are ignored and the logo view
                        // is left as it is.
                        boolean useTestServer = StickerSyncManager.useTestServer;
                        try {
                            if (useTestServer) {
                                Glide.with(SummerEffectAdapter.this.context).load(DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzH1qAJhykM6Riym5aEEdVmwILQh3BTOrMYRTBAPfs1op") + itemNum + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().thumbnail(0.2f).into(imageView);
                            } else {
                                Glide.with(SummerEffectAdapter.this.context).load(DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ3d+i7gQtlOhux4AsjoLGbKEJSUGJz2gNhUEAnCjaD0F8BGUmawTQ6X") + itemNum + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().thumbnail(0.2f).into(imageView);
                            }
                        } catch (Exception e) {
                        }
                        // A new dialog is built for every download and overwrites the field. Older
                        // dialogs are then reachable only through their own close buttons.
                        SummerEffectAdapter.this.downloadDialog = new Dialog(SummerEffectAdapter.this.context);
                        SummerEffectAdapter.this.downloadDialog.setContentView(inflate);
                        // A transparent window background lets only the content layout's own shape
                        // show around the card.
                        SummerEffectAdapter.this.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The title divider is looked up by name because not every platform
                        // version has one. A zero or missing id just skips the recolour.
                        int identifier = SummerEffectAdapter.this.context.getResources().getIdentifier("android:id/titleDivider", null, null);
                        View findViewById = SummerEffectAdapter.this.downloadDialog.findViewById(identifier);
                        if (findViewById != null) {
                            findViewById.setBackgroundColor(0);
                        }
                        // An empty or too-short URL list would make get(itemPosition) throw. In
                        // that case the dialog only shows the busy message and no request starts,
                        // while the item stays marked "downloading" until the close button resets
                        // it.
                        if (SummerEffectAdapter.this.downloadUrls.size() <= 0 || SummerEffectAdapter.this.downloadUrls.size() <= itemPosition) {
                            marqueeTextView.setText("The server is busy, please try later");
                        } else {
                            // The request is tagged with the adapter position so the close button
                            // and the failure path can cancel it. The zip is written to the app's
                            // files dir under "camera", named summer_N.zip.
                            OkGo.<File>get(DesCrypto.decrypt(SummerEffectAdapter.this.downloadUrls.get(itemPosition))).tag(Integer.valueOf(itemPosition)).execute(new FileCallback(SummerEffectAdapter.this.context.getFilesDir().getAbsolutePath() + File.separator + "camera", "summer_" + itemNum + ".zip") {
                                @Override
                                public final void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                    // Percentage of bytes received, rounded to the nearest whole
                                    // number. For example, 512 of 2048 bytes gives 25. If
                                    // totalSize is 0 the division yields NaN or Infinity rather
                                    // than throwing, so Math.round still returns an int.
                                    int round = Math.round((((float) progress.currentSize) * 1.0f) / ((float) progress.totalSize) * 1.0f * 100.0f);
                                    numberProgressBar.setProgress(round);
                                    // Timing, analytics and the URL switch run only once every
                                    // byte has arrived, not on each progress tick.
                                    if (progress.currentSize == progress.totalSize) {
                                        // Shows the finished text as soon as the byte count
                                        // matches, which can happen before onSuccess has imported
                                        // the archive.
                                        marqueeTextView.setText(SummerEffectAdapter.this.context.getResources().getString(R.string.downloaded));
                                        // Integer division truncates, so 30999 ms counts as 30
                                        // seconds and is still reported as is. Anything that
                                        // rounds down to more than 30 is reported as the single
                                        // bucket "31".
                                        long elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000;
                                        if (elapsedSeconds <= 30) {
                                            LogAnalytic.onEvent(SummerEffectAdapter.this.context, "download_time_live_sticker_para", String.valueOf(elapsedSeconds));
                                        } else {
                                            LogAnalytic.onEvent(SummerEffectAdapter.this.context, "download_time_live_sticker_para", "31");
                                            // The event name depends both on the server flag and
                                            // on whether the stored URL for this item carries the
                                            // given marker.
                                            if (StickerSyncManager.useTestServer && SummerEffectAdapter.this.downloadUrls.get(itemPosition).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                LogAnalytic.onEvent(SummerEffectAdapter.this.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                            } else {
                                                LogAnalytic.onEvent(SummerEffectAdapter.this.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                            }
                                            // Slow download: switch to the fallback URL list
                                            if (StickerSyncManager.useTestServer) {
                                                // Stores the fallback list reference itself. Later
                                                // taps then index it by position, and the request
                                                // already running keeps its original URL.
                                                SummerEffectAdapter.this.downloadUrls = StickerSyncManager.summerCnUrls;
                                            } else {
                                                SummerEffectAdapter.this.downloadUrls = StickerSyncManager.summerUsUrls;
                                            }
                                            // On a slow download or a failure this flag is set to
                                            // true, and on success it is set back to false.
                                            StickerSyncManager.initialized = true;
                                        }
                                    }
                                }

                                @Override
                                public final void onError(Response<File> response) {
                                    super.onError(response);
                                    marqueeTextView.setText("The server is busy, please try later");
                                    // Cancels any request still tagged with this position, then
                                    // restores the item's idle look and clears its stored state so
                                    // the next tap can retry.
                                    OkGo.getInstance().cancelTag(Integer.valueOf(itemPosition));
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressBar.stop();
                                    holder.downloadIcon.setVisibility(View.VISIBLE);
                                    holder.redPoint.setVisibility(View.GONE);
                                    PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + itemNum, null).apply();
                                    // Removes a partly written zip so a retry starts from an empty
                                    // file.
                                    File file = response.body();
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    // Logs the same event choice as the slow-download path, based
                                    // on the flag and the stored URL for this position in the list
                                    // current at failure time.
                                    if (StickerSyncManager.useTestServer && SummerEffectAdapter.this.downloadUrls.get(itemPosition).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        LogAnalytic.onEvent(SummerEffectAdapter.this.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                    } else {
                                        LogAnalytic.onEvent(SummerEffectAdapter.this.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                    }
                                    // Failed download: switch to the fallback URL list
                                    if (StickerSyncManager.useTestServer) {
                                        SummerEffectAdapter.this.downloadUrls = StickerSyncManager.summerCnUrls;
                                    } else {
                                        SummerEffectAdapter.this.downloadUrls = StickerSyncManager.summerUsUrls;
                                    }
                                    StickerSyncManager.initialized = true;
                                    // A full rebind redraws every item from the stored state that
                                    // was just cleared.
                                    SummerEffectAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public final void onSuccess(Response<File> response) {
                                    // All success work is gated on this check, so the item keeps
                                    // its "downloading" state when it is false.
                                    if (response.isSuccessful()) {
                                        itemHolder.progressBar.setVisibility(View.GONE);
                                        itemHolder.progressBar.stop();
                                        // Path of the zip that FileCallback wrote under
                                        // filesDir/camera. It is needed by the import below before
                                        // the file is deleted.
                                        String absolutePath = response.body().getAbsolutePath();
                                        String str = "summer_";
                                        new StringBuilder(str).append(itemNum);
                                        // The archive is imported before the zip is deleted. The
                                        // effect is then read from cacheDir/summer_N, not from the
                                        // zip.
                                        EffectLoader.importArchive(absolutePath);
                                        // Marked "downloaded" only after the import call has
                                        // returned.
                                        PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString(str + itemNum, "downloaded").apply();
                                        File file = response.body();
                                        if (file != null && file.exists()) {
                                            file.delete();
                                        }
                                        StickerSyncManager.initialized = false;
                                        // Folder expected from the import. Its existence isn't
                                        // checked here, but the next tap and the next bind both
                                        // check it.
                                        File file2 = new File(SummerEffectAdapter.this.cacheDir + File.separator + str + itemNum);
                                        // A finished download selects the item at once and hands
                                        // the new effect to the listener, the same as tapping an
                                        // item that is already downloaded.
                                        SummerEffectAdapter.this.selectedIndex = itemPosition;
                                        EffectCatalog.PlainEffect plainEffect = new EffectCatalog.PlainEffect(str + itemNum, file2.getPath(), str + itemNum, "effect");
                                        if (SummerEffectAdapter.this.changeListener != null) {
                                            SummerEffectAdapter.this.changeListener.onEffectSelected(plainEffect);
                                        }
                                        SummerEffectAdapter.this.notifyDataSetChanged();
                                        // Dismisses through the field, which holds this download's
                                        // dialog unless another download has been started since.
                                        SummerEffectAdapter.this.downloadDialog.dismiss();
                                    }
                                }
                            });
                        }
                        // The close button is wired whether or not a request was started, so it
                        // also resets an item that got the busy message.
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Closing also cancels the tagged request and resets the item, so
                                // closing the dialog abandons the download.
                                SummerEffectAdapter.this.downloadDialog.dismiss();
                                // Cancelling by the position tag stops the request before any
                                // later callback can mark the item downloaded.
                                OkGo.getInstance().cancelTag(Integer.valueOf(itemPosition));
                                itemHolder.progressBar.setVisibility(View.GONE);
                                itemHolder.progressBar.stop();
                                itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                                itemHolder.redPoint.setVisibility(View.GONE);
                                // Clearing the state lets the next tap on this item start a fresh
                                // download.
                                PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + itemNum, null).apply();
                                SummerEffectAdapter.this.notifyDataSetChanged();
                            }
                        });
                        SummerEffectAdapter.this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialogInterface) {
                            }
                        });
                        // Showing the dialog can throw if the context can no longer host a window.
                        // The exception is swallowed and the download goes on without the dialog.
                        try {
                            SummerEffectAdapter.this.downloadDialog.show();
                            WindowManager.LayoutParams attributes = SummerEffectAdapter.this.downloadDialog.getWindow().getAttributes();
                            // Width is a fixed 330 dp converted to pixels; for example, at a
                            // density of 3.0 that is 990 px. Height -2 is WRAP_CONTENT, so the
                            // card grows with its text.
                            attributes.width = Math.round((float) ConvertUtils.dp2px(330.0f));
                            attributes.height = -2;
                            attributes.gravity = Gravity.CENTER_VERTICAL;
                            // Back and outside taps are disabled, so the close button and a
                            // finished download are the only ways the dialog is dismissed.
                            SummerEffectAdapter.this.downloadDialog.setCancelable(false);
                            SummerEffectAdapter.this.downloadDialog.setCanceledOnTouchOutside(false);
                            // The attributes are set after show(), once the dialog's window
                            // exists, so the new size and gravity take effect on the visible
                            // window.
                            SummerEffectAdapter.this.downloadDialog.getWindow().setAttributes(attributes);
                        } catch (Exception e) {
                        }
                        // Broadcast locally so the receiving screen can stop its sleep timer while
                        // a download runs.
                        Intent intent = new Intent("stop_sleep_timer");
                        LocalBroadcastManager.getInstance(SummerEffectAdapter.this.context).sendBroadcast(intent);
                        // Starting a download clears the red point for this item for good.
                        if (stickerNum > 20) {
                            PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_red_point_" + stickerNum, "clear").apply();
                        }
                    }
                } else {
                    try {
                        // The toast call is wrapped so that a context unable to show a toast can't
                        // crash the tap handler.
                        ToastUtil.makeText(SummerEffectAdapter.this.context, "No network").show();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Only one of the two lists is kept, picked by the current server flag. A later change to that
     * flag has no effect until this method is called again or a download is slow or fails.
     */
    public final void updateUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        // The chosen list reference is stored as it is, not copied, so later changes the caller
        // makes to that list show up in later downloads.
        if (StickerSyncManager.useTestServer) {
            this.downloadUrls = cnUrls;
        } else {
            this.downloadUrls = usUrls;
        }
        // Redraws all items, although binding doesn't read the URL list; the list only matters at
        // tap time.
        notifyDataSetChanged();
    }

    /**
     * Called after a tap on a downloaded item and after a finished download. Both pass name and id
     * "summer_N", the cacheDir folder path and the type "effect".
     */
    public interface EffectChangeListener {
        void onEffectSelected(EffectCatalog.PlainEffect effect);
    }

    /**
     * An inner, non-static class. Its fields stay null until onCreateViewHolder fills them, so
     * holders built any other way would fail in onBindViewHolder.
     */
    final class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout root;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideo;

        public ItemHolder(View view) {
            super(view);
        }
    }
}
