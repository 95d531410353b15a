/*
 * Package-private dismiss callback that keeps a reference to the glasses adapter it was built for
 * and takes no action when the dialog closes.
 */
package com.camera.function.main.effect;

import android.content.DialogInterface;

/**
 * Dismissal of a glasses download dialog: the close button and the finished download have already
 * set the row's state, so nothing is left to do.
 */
final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final GlassesAdapter adapter;

    DownloadDismissListener(GlassesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
