/*
 * Handles a tap on a downloadable OnlineEffectAdapter row. It highlights the row and builds a
 * PlainEffect from the row's name, using that name for two fields, a file path of the online
 * effect directory plus the name, and the kind "effect". It then passes the PlainEffect to the
 * adapter's listener.
 */
package com.camera.function.main.effect;

import android.view.View;

import com.camera.function.main.effect2.EffectCatalog;
import com.camera.function.main.effect2.EffectPaths;

import java.io.File;

final class OnlineDownloadClickListener implements View.OnClickListener {
    final int position;
    final OnlineEffectAdapter adapter;

    OnlineDownloadClickListener(OnlineEffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        String stickerRootPath = EffectPaths.onlineEffectDir();
        // For a name "cat" this yields the online effect directory, a separator, then "cat", with
        // no file extension added.
        String stickerFile = stickerRootPath + File.separator + adapter.effectNames.get(position);
        EffectCatalog.PlainEffect plainEffect = new EffectCatalog.PlainEffect(adapter.effectNames.get(position), stickerFile,
                adapter.effectNames.get(position), "effect");
        if (adapter.listener != null) {
            adapter.listener.onEffectChanged(plainEffect);
        }
    }
}
