/*
 * Cancels a running OkGo download when its view is clicked, reports failure to the callback, and
 * closes the progress dialog, ignoring any exception from the dismiss.
 */
package com.base.common.download;

import android.app.Dialog;
import android.view.View;

public final class DownloadCancelListener implements View.OnClickListener {

    final DownloadHelper downloadHelper;
    final String tag;
    final DownloadHelper.DownloadCallback callback;
    final Dialog dialog;

    public DownloadCancelListener(DownloadHelper downloadHelper, String tag, DownloadHelper.DownloadCallback callback, Dialog dialog) {
        this.downloadHelper = downloadHelper;
        this.tag = tag;
        this.callback = callback;
        this.dialog  = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Cancels every OkGo request registered under this tag.
        com.lzy.okgo.OkGo.getInstance().cancelTag((Object) tag);
        if (callback != null){
            callback.onFailure();
        }
        try {
            dialog.dismiss();
        }catch (Exception e){}
    }
}
