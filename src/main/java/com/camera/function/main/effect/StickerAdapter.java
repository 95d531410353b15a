/*
 * Shows one list item per bundled thumbnail and lets the user either pick an effect that is
 * already unpacked on disk or download, import and then pick it. Binding first rewrites each
 * effect's state in the default SharedPreferences from whether its unpacked folder exists, then
 * draws the spinner or download icon from that state. A tap on an unpacked effect records
 * selectedPosition and reports a PlainEffect to the listener. A tap on a missing effect starts an
 * OkGo file download shown in a dialog, imports the archive through EffectLoader and selects it.
 * Item position, thumbnail index, URL index and the "50109_" + (position + 12) key all line up, so
 * these arrays must stay parallel.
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
import com.lzy.okgo.request.GetRequest;

import java.io.File;

/**
 * Each bind reads the preference keys and the effect folders, so the list always reflects the
 * current disk and preference state rather than anything cached in the holders.
 */
public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the dialog of the most recent download only; every new download overwrites it, and the
     * download callbacks and the close button dismiss whatever this field points to when they run.
     */
    public Dialog downloadDialog;
    public Context context;
    /**
     * Adapter position of the highlighted item, or -1 when nothing is selected. Only a successful
     * tap or a finished download sets it, and resetSelection clears it.
     */
    public int selectedPosition = -1;

    /**
     * Receives the effect the user chose. It is called only after the effect's folder is known to
     * exist, or right after the archive was imported.
     */
    public interface OnEffectChangeListener {
        void onEffectChanged(EffectCatalog.PlainEffect effect);
    }

    /**
     * Thumbnail per position; its length is the item count. Index 0 is sticker 12, so position p
     * matches effect id p + 12 and the folder or key "50109_" + (p + 12).
     */
    public int[] thumbResIds = {
            R.drawable.sticker_50109_12, R.drawable.sticker_50109_13, R.drawable.sticker_50109_14,
            R.drawable.sticker_50109_15, R.drawable.sticker_50109_16, R.drawable.sticker_50109_17,
            R.drawable.sticker_50109_18, R.drawable.sticker_50109_19, R.drawable.sticker_50109_20,
            R.drawable.sticker_50109_21, R.drawable.sticker_50109_22, R.drawable.sticker_50109_23,
            R.drawable.sticker_50109_24, R.drawable.sticker_50109_25, R.drawable.sticker_50109_26,
            R.drawable.sticker_50109_27, R.drawable.sticker_50109_28, R.drawable.sticker_50109_29,
            R.drawable.sticker_50109_30, R.drawable.sticker_50109_31, R.drawable.sticker_50109_32,
            R.drawable.sticker_50109_33, R.drawable.sticker_50109_34, R.drawable.sticker_50109_35,
            R.drawable.sticker_50109_36, R.drawable.sticker_50109_37, R.drawable.sticker_50109_38,
            R.drawable.sticker_50109_39, R.drawable.sticker_50109_40
    };
    

    /**
     * Optional; every call site checks for null, so the adapter works without a listener and only
     * the selection highlight changes.
     */
    OnEffectChangeListener effectChangeListener;
    /**
     * Directory in which each downloaded effect is expected as a subfolder named "50109_" + id.
     * Both the bind pass and the click handler test for that folder.
     */
    File effectsDir;
    /**
     * Encrypted download addresses, passed through DesCrypto.decrypt before use and indexed by
     * position. Each entry begins with the same leading text, and onError and downloadProgress
     * test for that text to choose an analytics event key.
     */
    String[] primaryUrls = {
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3k2Ak7QqGyxTQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nLCdTWqqAh4g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nAdV5f3yhtRw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ka87LhSIiKow==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNJ1/Eb0nApw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQOqMnDjSlyw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nmo/ts38lHcw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQdHTYHupq6g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lKpjdA/29oGA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l7b3+3iz+grw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ljTyEy2kGMjg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m/Ic2O9ilE2Q==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lHx5gDCo5alQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nrCFYjj5Y52w==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lfmZlIR07oPg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mb6ivO8K6aSg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lmYSQWr3yw8A==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mbKHwEit/qmQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lsQuQ6CCXDng==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kjhlb7OykM/g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNlTeTGBbHaQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ndembF+hEAug==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l+wqXPgnCqag==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nYJ1jeH6BjTA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m6OEqeDLGo4Q==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3naJntbOqGbHQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kfOswo1MJAqQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nSN8lywwYbIA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJpfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nCmR+GrhwXZg=="

    };
    /**
     * Second set of encrypted addresses, also indexed by position and decrypted in the same way.
     * The active set is switched to or from this one when a download fails or is slow.
     */
    String[] backupUrls = {
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEM4hk0GsXl1yQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEOPdhWArAnIZQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEM0Xhid8B3FCw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEOpNMlqjXCflQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEO2jEAdbE6GZA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEP2KmDSzup2TQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEP9ySYScQc4hw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPKNypF8LG+aQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPHaYcgcXQRbg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEM1PeP0xmvNsQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPsY/Hxfz/n5g==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEP0TphyywwrGw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPz5c7V9RD8TA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENgAJSx6V3c7w==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEMD/nzvgllCZA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEMg2zigmlaLQw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENEJgdTJ93KLA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENPGjmztIACGA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEO5sFYi6n6duA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPlEGB22QjNGg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEOdeHyuLjUzEw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENPX9zKgVTDhg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPP0TqRByUQCA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPwDs615gcylA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEMxxcK7Ii4AoA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcEPWdQZntp73Pg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENsSUwSI9fbOA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENutVrkPa1ENg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ0X+N701x9q0e6NRykrJ+q6MPrTzwOUcENSTTrXgeIq5Q==",
    };
    /**
     * The URL set currently in use; the constructor and the fallback code assign either
     * primaryUrls or backupUrls to it. Because it is read as serverUrls[pos], it needs at least as
     * many entries as thumbResIds.
     */
    String[] serverUrls;

    
    public StickerAdapter(Context context) {
        this.context = context;
        effectsDir = new File(EffectPaths.onlineEffectDir());

        // The static StickerSyncManager.useTestServer flag decides the starting set: true picks
        // primaryUrls, false picks backupUrls.
        if (StickerSyncManager.useTestServer) {
            serverUrls = primaryUrls;
        } else {
            serverUrls = backupUrls;
        }
    }
    
    /**
     * Only one view type is used, so every item inflates the same layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    
    @Override
    public int getItemCount() {
        // The count comes from the thumbnail array alone, so adding an effect means adding a
        // thumbnail and an entry in both URL arrays at the same index.
        return thumbResIds.length;
    }
    
    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        effectChangeListener = listener;
    }
    
    /**
     * Clears the highlight and redraws every item. Because every bind re-syncs the preferences
     * from disk, this also refreshes each item's download state.
     */
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false) so that RecyclerView can add the view itself. The
        // holder fields are filled here once and reused on every bind.
        View itemView = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new StickerHolder(itemView);
        StickerHolder sticker = (StickerHolder) holder;
        sticker.thumbView = (ImageView) itemView.findViewById(R.id.effect_thumb_image);
        sticker.rootView = (FrameLayout) itemView.findViewById(R.id.effect_root);
        sticker.imagePanel = (FrameLayout) itemView.findViewById(R.id.effect_img_panel);
        sticker.downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
        sticker.progressBar = (RotateLoading) itemView.findViewById(R.id.progress_bar);
        sticker.progressText = (TextView) itemView.findViewById(R.id.download_progress);
        sticker.primeBadge = (ImageView) itemView.findViewById(R.id.prime_video);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        // The cast holds because onCreateViewHolder only ever creates StickerHolder instances.
        final StickerHolder holder = (StickerHolder) vh;

        // Falls back to the application instance so that the preference and toast calls below
        // still have a Context.
        if (context == null) {
            context = CameraApplication.getInstance();
        }

        // Any failure while setting the thumbnail is swallowed, so a bad resource leaves an empty
        // image and the rest of the bind still runs.
        try {
            holder.thumbView.setBackgroundResource(thumbResIds[position]);
        } catch (Exception e) { }

        // Setting resource 0 removes the background, so a recycled view does not keep the
        // highlight of the item it showed before.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }

        // Example: position 3 gives effectId 15, folder effectsDir/50109_15 and preference key
        // "50109_15".
        final int effectId = position + 12;
        File downloadedFile = new File(effectsDir + File.separator + "50109_" + effectId);
        // The preference is overwritten from the filesystem: an existing directory means
        // "downloaded", and anything else stores null, which removes the key. Disk state is
        // treated as the source of truth on every bind.
        if (downloadedFile.exists() && downloadedFile.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, "downloaded").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, null).apply();
        }

        // Read back right after the write. apply() updates the in-memory preferences at once, so
        // this sees the value just stored.
        String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("50109_" + effectId, null);
        // Three visual states: a running spinner for "downloading", nothing for "downloaded", and
        // the download icon for anything else, including null.
        if (downloadState != null && downloadState.equals("downloading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.start();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (downloadState != null && downloadState.equals("downloaded")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind and captures this bind's position and holder, so
        // it acts on the item currently shown in that row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The state is read again at tap time because a download, an error or another bind
                // may have changed it since this item was bound.
                String state = PreferenceManager.getDefaultSharedPreferences(context).getString("50109_" + effectId, null);
                File effectFolder = new File(effectsDir + File.separator + "50109_" + effectId);

                // A "downloaded" state is trusted only if the folder still exists. Otherwise the
                // key is cleared and the selection reset, so the next bind shows the download icon
                // again.
                if (state != null && state.equals("downloaded")) {
                    if (effectFolder.exists() && effectFolder.isDirectory()) {
                        selectedPosition = position;
                        EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect(
                                "50109_" + effectId, effectFolder.getPath(), "50109_" + effectId, "effect");
                        if (effectChangeListener != null) {
                            effectChangeListener.onEffectChanged(effect);
                        }
                        notifyDataSetChanged();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, null).apply();
                        resetSelection();
                    }
                } else {
                    // Order matters: with no network nothing starts, and a toast is attempted with
                    // any failure swallowed. A non-null state that is not "downloaded" leaves the
                    // tap ignored, so a second tap while downloading does not start a duplicate
                    // request.
                    if (!StickerSyncManager.isNetworkAvailable(context)) {
                        try {
                            ToastUtil.makeText(context, "No network").show();
                        } catch (Exception e) { }
                    } else if (state != null) {
                        // do nothing
                    } else {
                        // Shows the spinner and stores "downloading" before the request is made,
                        // so a tap during the download lands in the ignored branch above.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("50109_" + effectId, "downloading").apply();

                        // Final copies let the anonymous callbacks below use these values.
                        // startTime is used later to measure how long the download took.
                        final int pos = position;
                        final int id = effectId;
                        final StickerHolder itemHolder = holder;
                        final long startTime = System.currentTimeMillis();

                        final View dialogView = View.inflate(context, R.layout.dialog_download, null);
                        ImageView logo = dialogView.findViewById(R.id.logo);
                        ImageView close = dialogView.findViewById(R.id.close);
                        MarqueeTextView content = dialogView.findViewById(R.id.content);
                        NumberProgressBar numberBar = dialogView.findViewById(R.id.number_bar);
                        // The dialog logo reuses the thumbnail of the tapped item.
                        logo.setImageResource(thumbResIds[pos]);

                        // A new Dialog for each download, stored in the shared field that the
                        // callbacks and the close button dismiss.
                        downloadDialog = new Dialog(context);
                        downloadDialog.setContentView(dialogView);
                        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Looks up the platform title divider by name and clears its color only
                        // when a view is found, because the lookup may come back empty.
                        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
                        View dividerView = downloadDialog.findViewById(dividerId);
                        if (dividerView != null) {
                            dividerView.setBackgroundColor(0);
                        }

                        // The boxed position is used as the request tag; the error path and the
                        // close button cancel by that same value. The address is decrypted from
                        // the active set at this position.
                        final GetRequest dlRequest = (GetRequest) OkGo.get(DesCrypto.decrypt(serverUrls[pos])).tag(pos);
                        // The archive is saved as files/camera/50109_<id>.zip in app storage, and
                        // EffectLoader then imports it from there.
                        dlRequest.execute(new FileCallback(
                                context.getFilesDir().getAbsolutePath() + File.separator + "camera",
                                "50109_" + id + ".zip") {

                            @Override
                            public void onSuccess(Response<File> response) {
                                // Everything below runs only for a successful response; otherwise
                                // the spinner and dialog stay as they are.
                                if (response.isSuccessful()) {
                                    itemHolder.progressBar.setVisibility(View.GONE);
                                    itemHolder.progressBar.stop();

                                    String filePath = response.body().getAbsolutePath();
                                    String effectName = "50109_" + id;
                                    // Imports the zip before the state is set to "downloaded". The
                                    // folder under effectsDir is then expected to exist, and the
                                    // next bind checks that.
                                    EffectLoader.importArchive(filePath);

                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                            .putString("50109_" + id, "downloaded").apply();

                                    // The zip is deleted once imported, so only the unpacked
                                    // folder stays; a failed delete is ignored.
                                    File zipFile = response.body();
                                    if (zipFile != null && zipFile.exists()) {
                                        zipFile.delete();
                                    }

                                    // Writes the shared static flag that onError and the
                                    // slow-download path set back to true.
                                    StickerSyncManager.initialized = false;

                                    File dest = new File(effectsDir + File.separator + "50109_" + id);
                                    // Selects the new effect and passes it to the listener just as
                                    // a tap on an already downloaded item would, using the folder
                                    // path built from effectsDir.
                                    selectedPosition = pos;
                                    EffectCatalog.PlainEffect effect = new EffectCatalog.PlainEffect(
                                            "50109_" + id, dest.getPath(), "50109_" + id, "effect");
                                    if (effectChangeListener != null) {
                                        effectChangeListener.onEffectChanged(effect);
                                    }
                                    notifyDataSetChanged();
                                    downloadDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Response<File> response) {
                                // Resets this item to the not-downloaded state: the request tagged
                                // with this position is cancelled, the spinner is hidden, the icon
                                // shown and the key cleared, so a later tap can retry. The dialog
                                // stays open and shows the busy message.
                                super.onError(response);
                                content.setText("The server is busy, please try later");
                                OkGo.getInstance().cancelTag(Integer.valueOf(pos));
                                itemHolder.progressBar.setVisibility(View.GONE);
                                itemHolder.progressBar.stop();
                                itemHolder.downloadIcon.setVisibility(View.VISIBLE);

                                // Storing null removes the key, matching the state bind writes
                                // when no folder exists.
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("50109_" + id, null).apply();

                                File zipFile = response.body();
                                if (zipFile != null && zipFile.exists()) {
                                    zipFile.delete();
                                }

                                // Picks the analytics event key from the test-server flag and from
                                // whether the active URL has the leading text shared by
                                // primaryUrls entries. StickerSyncManager.pendingUrl is sent as
                                // the value.
                                if (StickerSyncManager.useTestServer && serverUrls[pos].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                } else {
                                    LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                }

                                // switch to the other URL set for the next attempt
                                if (StickerSyncManager.useTestServer) {
                                    serverUrls = backupUrls;
                                } else {
                                    serverUrls = primaryUrls;
                                }

                                StickerSyncManager.initialized = true;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                                // Percentage of bytes received. Example: 512 of 2048 bytes gives
                                // round(0.25 * 100) = 25. If totalSize is 0, the float division
                                // gives NaN or infinity, and Math.round then turns these into 0 or
                                // Integer.MAX_VALUE.
                                int percent = Math.round(progress.currentSize * 1.0F / progress.totalSize * 1.0F * 100.0F);
                                numberBar.setProgress(percent);

                                // The check runs only when the received size equals the total,
                                // which happens once the last chunk arrives.
                                if (progress.currentSize == progress.totalSize) {
                                    content.setText(context.getResources().getString(R.string.downloaded));
                                    // Elapsed whole seconds, truncated by integer division.
                                    // Example: 12.8 s gives 12, and any value up to 30 is logged
                                    // as it is.
                                    long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
                                    if (elapsed <= 30L) {
                                        LogAnalytic.onEvent(context, "download_time_live_sticker_para", String.valueOf(elapsed));
                                    } else {
                                        // Anything over 30 seconds is logged as "31" and handled
                                        // like a failure for the event key, URL-set switch and
                                        // flag. The download still finishes and onSuccess still
                                        // runs.
                                        LogAnalytic.onEvent(context, "download_time_live_sticker_para", "31");
                                        if (StickerSyncManager.useTestServer && serverUrls[pos].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                            LogAnalytic.onEvent(context, "download_from_cn_server_timeout_para", StickerSyncManager.pendingUrl);
                                        } else {
                                            LogAnalytic.onEvent(context, "download_from_us_server_timeout_para", StickerSyncManager.pendingUrl);
                                        }
                                        if (StickerSyncManager.useTestServer) {
                                            serverUrls = backupUrls;
                                        } else {
                                            serverUrls = primaryUrls;
                                        }
                                        StickerSyncManager.initialized = true;
                                    }
                                }
                            }
                        });

                        // Closing by hand cancels the request for this position and returns the
                        // item to its not-downloaded state, so a later tap can download again.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadDialog.dismiss();
                                OkGo.getInstance().cancelTag(pos);
                                itemHolder.progressBar.setVisibility(View.GONE);
                                itemHolder.progressBar.stop();
                                itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("50109_" + id, null).apply();
                                notifyDataSetChanged();
                            }
                        });

                        // Redraws the list on every dismissal, whether caused by success or the
                        // close button, so each row is re-synced with disk.
                        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                notifyDataSetChanged();
                            }
                        });
                        // The layout parameters are set after show(), once the window has been
                        // created. The width is 330 dp in pixels, and the height of -2 is
                        // WRAP_CONTENT. Failures here are swallowed, so the download continues
                        // even if the dialog cannot be shown.
                        try {
                            downloadDialog.show();
                            WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
                            lp.width = Math.round(ConvertUtils.dp2px(330.0F));
                            lp.height = -2;
                            lp.gravity = Gravity.CENTER_VERTICAL;
                            downloadDialog.setCancelable(false);
                            downloadDialog.setCanceledOnTouchOutside(false);
                            downloadDialog.getWindow().setAttributes(lp);
                        } catch (Exception e) { }

                        // Sends a local broadcast with action "stop_sleep_timer" each time a
                        // download starts. The app's receiver, if registered, reacts to it.
                        Intent stopIntent = new Intent("stop_sleep_timer");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent);
                    }
                }
            }
        });
    }

    /**
     * Holds the views that onCreateViewHolder looks up. Only thumbView, rootView, imagePanel,
     * downloadIcon and progressBar are used when binding; progressText and primeBadge are filled
     * but not read here.
     */
    final class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public ImageView primeBadge;

        public StickerHolder(View itemView) {
            super(itemView);
        }
    }
}
