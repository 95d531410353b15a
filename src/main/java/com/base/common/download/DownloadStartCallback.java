/*
 * Receives an OkGo file download written to destFileDir/destFileName and drives the progress
 * dialog built by the caller. On success it unzips the archive into targetDir, deletes the
 * archive, calls the callback and sends a local "all_download_successful" broadcast carrying
 * urlGroupName and flag. On error it shows a message, cancels requests tagged with flag, deletes
 * any partial file and reports failure. Progress events update the bar and label.
 */
package com.base.common.download;

import android.app.Dialog;
import android.content.Intent;

import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.blankj.utilcode.util.ZipUtils;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;

public final class DownloadStartCallback extends FileCallback {

    /**
     * Used only for its Context when sending the local broadcast.
     */
    final DownloadHelper downloadHelper;
    final String targetDir;
    final DownloadHelper.DownloadCallback callback;
    final String urlGroupName;
    final String flag;
    final Dialog dialog;
    final MarqueeTextView messageView;
    final NumberProgressBar progressBar;

    public DownloadStartCallback(DownloadHelper downloadHelper, String destFileDir, String destFileName, String targetDir, DownloadHelper.DownloadCallback callback, String urlGroupName, String flag, Dialog dialog, MarqueeTextView messageView, NumberProgressBar progressBar) {
        super(destFileDir, destFileName);
        this.downloadHelper = downloadHelper;
        this.targetDir = targetDir;
        this.callback = callback;
        this.urlGroupName = urlGroupName;
        this.flag = flag;
        this.dialog = dialog;
        this.messageView = messageView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onSuccess(com.lzy.okgo.model.Response<File> response) {
        // Only a successful response is handled; otherwise nothing is reported and the dialog
        // stays open.
        if (response.isSuccessful()) {
            try {
                File file = response.body();
                String source = file.getAbsolutePath();
                // The archive is unzipped into targetDir before it is deleted; if unzipping throws,
                // the catch reports onFailure and skips the broadcast.
                ZipUtils.unzipFile(source, targetDir);
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (callback != null){
                    callback.onSuccess(urlGroupName, flag);
                }
                // Sent only after the unzip, the delete and the callback have all completed
                // without an exception.
                Intent intent = new Intent("all_download_successful");
                intent.putExtra("urlGroupName", urlGroupName);
                intent.putExtra("flag", flag);
                android.support.v4.content.LocalBroadcastManager.getInstance(downloadHelper.context).sendBroadcast(intent);
            } catch (Exception e) {
                if (callback != null){
                    callback.onFailure();
                }
            }
            // Dismissed whether the unzip succeeded or failed, but only for a successful response.
            try {
                dialog.dismiss();
            }catch (Exception e){}
        }
    }

    @Override
    public final void onError(com.lzy.okgo.model.Response<File> response) {
        // Unlike onSuccess, this path leaves the dialog open and only changes its message.
        super.onError(response);
        messageView.setText("The server is busy, please try later");
        // Cancels by flag, not by the file name or directory.
        com.lzy.okgo.OkGo.getInstance().cancelTag((Object) flag);
        // The body may be null or a partly written file; it is deleted only if it exists.
        File file = response.body();
        if (file != null && file.exists()) {
            file.delete();
        }
        if (callback != null){
            callback.onFailure();
        }
    }

    @Override
    public final void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
        // Fraction of bytes received, as a rounded percent: 512 of 2048 bytes gives 0.25, then
        // 25.0, then 25.
        float temp1 = progress.currentSize * 1.0f;
        float temp2 = progress.totalSize * 1.0f;
        float temp3 = temp1 / temp2;
        float temp4 = temp3 * 100.0f;
        int progress2 = Math.round(temp4);
        progressBar.setProgress(progress2);
        // "Downloaded" appears only when every expected byte has arrived.
        if (progress.currentSize == progress.totalSize){
            messageView.setText("Downloaded");
        }else {
            messageView.setText("Downloading");
        }
    }
}
