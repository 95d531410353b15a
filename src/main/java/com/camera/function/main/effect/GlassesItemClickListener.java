/*
 * Decides what a tap on a glasses row does, going by the stored "glasses_<id>" mark and the
 * unpacked folder. A downloaded item whose folder exists is selected and sent to the adapter's
 * listener, and a stale mark is cleared instead. An item with no mark starts a download when the
 * network is up. The row shows the spinner, the mark becomes "downloading", and a dialog that
 * can't be cancelled is built and stored in the adapter. The OkGo request is tagged with the row
 * index so DownloadCancelListener can stop it, and GlassesDownloadCallback handles the outcome.
 */
package com.camera.function.main.effect;

import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.base.common.toast.ToastUtil;
import com.base.common.helper.DesCrypto;
import com.bestselfie.sticker.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect2.EffectCatalog;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.camera.function.main.util.StickerSyncManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

final class GlassesItemClickListener implements View.OnClickListener {
    final int glassesId;
    final int index;
    final GlassesAdapter.EffectViewHolder holder;
    final GlassesAdapter adapter;
    GlassesItemClickListener(GlassesAdapter adapter, int glassesId, int index, GlassesAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.glassesId = glassesId;
        this.index = index;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // Read again on every tap, because the adapter's bind and the download callbacks rewrite
        // this key.
        String downloadMark2 = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString("glasses_" + glassesId, null);
        final File glassesPath = new File(adapter.glassesDir + File.separator + "glasses_" + glassesId);
        if (downloadMark2 != null && downloadMark2.equals("downloaded")) {
            // The mark alone is not enough; the folder must still exist, the same test the
            // adapter's bind uses.
            if (glassesPath.exists() && glassesPath.isDirectory()) {
                adapter.selectedIndex = index;

                EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect("glasses_" + glassesId, glassesPath.getPath(),
                        "glasses_" + glassesId, "effect");
                if (adapter.effectChangeListener != null) {
                    adapter.effectChangeListener.onEffectSelected(effect);
                }

                adapter.notifyDataSetChanged();
            }
            else {
                // The mark says downloaded but the folder is gone, so the mark is cleared and the
                // highlight removed; this tap does not start a download.
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_" + glassesId, null).apply();
                adapter.resetSelection();
            }
        }
        else {
            // Download
            if (!StickerSyncManager.isNetworkAvailable(adapter.context)) {
                try {
                    ToastUtil.makeText(adapter.context, "No network").show();
                } catch (Exception e) {
                }
                return;
            }
            // Any other non-null mark, such as "downloading", makes the tap do nothing, so the
            // item is not requested twice at once.
            if (downloadMark2 == null) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.start();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
                // Stored before the request starts. Success replaces it with "downloaded", and an
                // error or cancel clears it.
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_" + glassesId, "downloading").apply();

                long startDownloadTime = System.currentTimeMillis();
                View dialogView = View.inflate(adapter.context, R.layout.dialog_download, null);
                ImageView logo = (ImageView) dialogView.findViewById(R.id.logo);
                ImageView cancel = (ImageView) dialogView.findViewById(R.id.close);
                MarqueeTextView content = (MarqueeTextView) dialogView.findViewById(R.id.content);
                NumberProgressBar progressBar = (NumberProgressBar) dialogView.findViewById(R.id.number_bar);

                try {
                    String thumbUrl;
                    if (StickerSyncManager.useTestServer) {
                        thumbUrl = DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJqdEJeodusN2Gjh+xXmO4EQgjQYcSkPZJEmjZRLbEL6t1SjK9p124paAyuswUPJuU4=") + glassesId + ".png";
                    } else {
                        thumbUrl = DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ14reG6tvvvO+kHVwKXeKc2iym5aEEdVmxCKdYbqtZXJyhdZ5D14dE5LRnEs0ruk0k=") + glassesId + ".png";
                    }
                    Glide.with(adapter.context)
                            .load(thumbUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
                            .thumbnail(0.2f)
                            .into(logo);
                } catch (Exception ex) {
                }

                adapter.dialog = new android.app.Dialog(adapter.context);
                adapter.dialog.setContentView(dialogView);
                adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


                // If the platform's title divider is found in the dialog, it is made transparent.
                int dividerId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = adapter.dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }
                // A row with no address at its position gets only the busy text and no request.
                if (adapter.serverUrls.size() > 0 && adapter.serverUrls.size() > index) {
                    String downloadUrl = DesCrypto.decrypt(adapter.serverUrls.get(index));

                    // The row-index tag lets DownloadCancelListener and the error callback cancel
                    // exactly this request.
                    GetRequest request = OkGo.<File>get(downloadUrl).tag(index);
                    // The zip is saved as glasses_<id>.zip in a camera folder under app files; for
                    // example, row 6 saves glasses_7.zip.
                    request.execute(new GlassesDownloadCallback(adapter, adapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera", "glasses_" + glassesId + ".zip", holder, glassesId, index, content, progressBar, startDownloadTime));
                } else {
                    content.setText("The server is busy, please try later");
                }

                cancel.setOnClickListener(new DownloadCancelListener(adapter, index, holder, glassesId));
                adapter.dialog.setOnDismissListener(new DownloadDismissListener(adapter));
                // The dialog is shown inside a try so a failure doesn't stop the broadcast below.
                // Its window is then sized to 330 dp wide and as tall as its content.
                try {
                    adapter.dialog.show();
                    final WindowManager.LayoutParams  params = adapter.dialog.getWindow().getAttributes();
                    params.width = Math.round(ConvertUtils.dp2px(330));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    // Back presses and outside taps can't close it, so only the close button or a
                    // successful download dismisses it.
                    adapter.dialog.setCancelable(false);
                    adapter.dialog.setCanceledOnTouchOutside(false);
                    adapter.dialog.getWindow().setAttributes(params);
                } catch (Exception ex) {

                }

                // Sends the local "stop_sleep_timer" broadcast once a download has begun.
                Intent intent = new Intent("stop_sleep_timer");
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                // Storing "clear" for an id above 20 keeps the adapter's red point hidden for that
                // id from now on.
                if(glassesId > 20) {
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_red_point_" + glassesId, "clear").apply();
                }
            }
        }
    }
}
