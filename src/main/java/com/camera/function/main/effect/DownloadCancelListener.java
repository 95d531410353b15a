/*
 * Handles the close button of the download dialog by dismissing the dialog, stopping this item's
 * pending OkGo request, giving the row back its download icon and clearing the stored download
 * mark for the id.
 */
package com.camera.function.main.effect;

import android.preference.PreferenceManager;
import android.view.View;

import com.lzy.okgo.OkGo;

final class DownloadCancelListener implements View.OnClickListener {
    final int index;
    final GlassesAdapter.EffectViewHolder holder;
    final int glassesId;
    final GlassesAdapter adapter;
    DownloadCancelListener(GlassesAdapter adapter, int index, GlassesAdapter.EffectViewHolder holder, int glassesId) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
        this.glassesId = glassesId;
    }
    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        // The tag is the row index, the same value the click listener gives the request, so only
        // this item's download is stopped.
        OkGo.getInstance().cancelTag(Integer.valueOf(index));

        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.redPoint.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_" + glassesId, null).apply();
        adapter.notifyDataSetChanged();
    }
}
