/*
 * Receives the OkGo file download of one glasses zip and updates the row, the dialog and shared
 * state as events arrive. Progress events fill the dialog's number bar, and the final one logs how
 * long the download took. On success the archive is imported and marked "downloaded", the zip is
 * deleted, and the effect is selected and passed to the adapter's listener. On error the row is
 * reset for another try, the partial file is removed and the adapter's address list is reloaded
 * from StickerSyncManager.
 */
package com.camera.function.main.effect;

import android.preference.PreferenceManager;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.effect2.EffectCatalog;
import com.camera.function.main.effect2.EffectLoader;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.StickerSyncManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

final class GlassesDownloadCallback extends FileCallback {
    final GlassesAdapter adapter;
    final GlassesAdapter.EffectViewHolder holder;
    final int glassesId;
    final int index;
    final MarqueeTextView contentView;
    final NumberProgressBar progressBar;
    /**
     * Wall-clock milliseconds taken when the tap started the download, used for the timing bucket
     * in downloadProgress.
     */
    final long startTime;

    GlassesDownloadCallback(GlassesAdapter adapter, String destFileDir, String destFileName, GlassesAdapter.EffectViewHolder holder, int glassesId, int index, MarqueeTextView contentView, NumberProgressBar progressBar, long startTime) {
        super(destFileDir, destFileName);
        this.adapter = adapter;
        this.holder = holder;
        this.glassesId = glassesId;
        this.index = index;
        this.contentView = contentView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Response<File> response) {
        // An unsuccessful response changes nothing here, so the row and dialog are left as they
        // were.
        if (response.isSuccessful()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();

            String filePath = response.body().getAbsolutePath();
            String unzipName = "glasses_" + glassesId;
            // The import receives the zip's path, so the zip is deleted only after the import
            // returns and the mark is set.
            EffectLoader.importArchive(filePath);
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_" + glassesId, "downloaded").apply();

            File file = response.body();
            if (file != null && file.exists()) {
                file.delete();
            }
            // Cleared here; onError and slow downloads set the same StickerSyncManager flag back
            // to true.
            StickerSyncManager.initialized = false;

            final File glassesPath = new File(adapter.glassesDir + File.separator + "glasses_" + glassesId);
            // Selecting the new row makes the rebind below highlight it.
            adapter.selectedIndex = index;

            EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect("glasses_" + glassesId, glassesPath.getPath(),
                    "glasses_" + glassesId, "effect");
            if (adapter.effectChangeListener != null) {
                adapter.effectChangeListener.onEffectSelected(effect);
            }

            adapter.notifyDataSetChanged();

            // The dialog is closed last, after the listener has run and the list is rebound.
            adapter.dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        contentView.setText("The server is busy, please try later");
        // Cancels anything else tagged with this row index, so no more events arrive for it.
        OkGo.getInstance().cancelTag(Integer.valueOf(index));

        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.redPoint.setVisibility(View.GONE);
        // Clearing the mark lets the next tap start a new download, since the click listener
        // downloads only when the mark is null.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_" + glassesId, null).apply();

        File file = response.body();
        if (file != null && file.exists()) {
            file.delete();
        }

        // The "cn" event name is used only when the test server is on and this row's address
        // contains the given fragment. In both cases StickerSyncManager.pendingUrl is logged.
        if (StickerSyncManager.useTestServer && adapter.serverUrls.get(index).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
            LogAnalytic.onEvent(adapter.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
        } else {
            LogAnalytic.onEvent(adapter.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
        }

        // Reloads the adapter's list from StickerSyncManager so the next attempt uses its current
        // addresses.
        if (StickerSyncManager.useTestServer) {
            adapter.serverUrls = StickerSyncManager.glassesCnUrls;
        } else {
            adapter.serverUrls = StickerSyncManager.glassesUsUrls;
        }
        StickerSyncManager.initialized = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
        // Percent done, rounded. For example, 512 of 2048 bytes gives 0.25 × 100 = 25.
        int process = Math.round((progress.currentSize * 1F) / progress.totalSize * 1F * 100);
        progressBar.setProgress(process);
        // Only the last event, when every byte has arrived, changes the text and logs the timing.
        if (progress.currentSize == progress.totalSize) {
            contentView.setText(adapter.context.getResources().getString(R.string.downloaded));
            // Seconds since the tap, cut down by integer division. Up to 30 is logged as the
            // number itself; anything longer is logged as "31", counted as a server timeout, and
            // the addresses are reset as in onError.
            long gapTime = (System.currentTimeMillis() - startTime) / 1000;
            if (gapTime <= 30) {
                LogAnalytic.onEvent(adapter.context, "download_time_live_sticker_para", String.valueOf(gapTime));
            } else {
                LogAnalytic.onEvent(adapter.context, "download_time_live_sticker_para", "31");

                if (StickerSyncManager.useTestServer && adapter.serverUrls.get(index).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                    LogAnalytic.onEvent(adapter.context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                } else {
                    LogAnalytic.onEvent(adapter.context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                }

                if (StickerSyncManager.useTestServer) {
                    adapter.serverUrls = StickerSyncManager.glassesCnUrls;
                } else {
                    adapter.serverUrls = StickerSyncManager.glassesUsUrls;
                }
                StickerSyncManager.initialized = true;
            }
        }
    }
}
