package com.base.common.download;

import android.app.Dialog;
import android.content.Intent;

import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.blankj.utilcode.util.p;
import com.lzy.okgo.b.c;
import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Download callback that moves the finished file into targetDir, reports the result and drives the
 * progress dialog.
 */
public final class DownloadStartCallback extends c {

    final DownloadHelper downloadHelper;
    final String targetDir;
    final DownloadHelper.DownloadCallback callback;
    final String urlGroupName;
    final String flag;
    final Dialog dialog;
    final MarqueeTextView messageView;
    final NumberProgressBar progressBar;

    public DownloadStartCallback(DownloadHelper downloadHelper, String tag, String url, String targetDir, DownloadHelper.DownloadCallback callback, String urlGroupName, String flag, Dialog dialog, MarqueeTextView messageView, NumberProgressBar progressBar) {
        super(tag, url);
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
    public final void a(com.lzy.okgo.model.a_2<File> response) {
        // Only a response whose c() holds is handled; otherwise nothing is reported and the dialog
        // stays open.
        if (response.c()) {
            try {
                File file = response.a;
                String source = file.getAbsolutePath();
                // The file is moved into targetDir before the temp file is deleted; if p.a throws,
                // the catch reports onFailure and skips the broadcast.
                p.a(source, targetDir);
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (callback != null){
                    callback.onSuccess(urlGroupName, flag);
                }
                // Broadcast goes to local receivers only, after the direct callback, carrying the
                // same urlGroupName and flag.
                Intent intent = new Intent("all_download_successful");
                intent.putExtra("urlGroupName", urlGroupName);
                intent.putExtra("flag", flag);
                android.support.v4.content.c.a(downloadHelper.context).a(intent);
            } catch (Exception e) {
                if (callback != null){
                    callback.onFailure();
                }
            }
            // The dialog is dismissed whether the move succeeded or not; a dismiss on a detached
            // window is swallowed.
            try {
                dialog.dismiss();
            }catch (Exception e){}
        }
    }

    @Override
    public final void b(com.lzy.okgo.model.a_2<File> response) {
        super.b(response);
        messageView.setText("The server is busy, please try later");
        // Cancels pending requests tagged with flag, so flag must match the tag the request was
        // started with.
        com.lzy.okgo.a_2.a().a((Object) flag);
        File file = response.a;
        if (file != null && file.exists()) {
            file.delete();
        }
        if (callback != null){
            callback.onFailure();
        }
    }

    @Override
    public final void a(Progress progress) {
        super.a(progress);
        // Percentage of bytes received, e.g. 512 of 2048 gives 0.25, which rounds to 25. A
        // totalSize of 0 gives NaN or infinity.
        float temp1 = progress.currentSize * 1.0f;
        float temp2 = progress.totalSize * 1.0f;
        float temp3 = temp1 / temp2;
        float temp4 = temp3 * 100.0f;
        int progress2 = Math.round(temp4);
        progressBar.setProgress(progress2);
        // "Downloaded" is shown once every byte counted so far equals the expected total.
        if (progress.currentSize == progress.totalSize){
            messageView.setText("Downloaded");
        }else {
            messageView.setText("Downloading");
        }
    }
}
