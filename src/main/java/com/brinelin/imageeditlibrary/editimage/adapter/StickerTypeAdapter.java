/*
 * Binds seven sticker category tabs and handles taps on them. Each bind reads two things per pack,
 * a string preference that marks a finished download and an in-memory downloading flag, and from
 * them decides whether the spinner and the download badge show. A tap on a ready pack, meaning its
 * folder exists and its marker is set, toggles the fragment's sticker panel and records the shown
 * path in selectedPath. A tap on a missing pack downloads its zip behind a progress dialog, checks
 * the entries, unpacks it, writes the marker and opens the pack. Rows and network callbacks share
 * this state through fields.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.common.AppResources;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.base.common.toast.ToastUtil;
import com.base.common.download.NetworkUtils2;
import com.base.common.helper.DesCrypto;
import com.base.common.helper.DownloadTimeLogger;
import com.base.common.loading.RotateLoading;
import com.blankj.utilcode.util.ZipUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Tab strip of sticker categories. Position 0 is the bundled watermark set. Positions 1 to 6 are
 * packs that are downloaded as zip files and unpacked under stickerDirPath. tabIcons,
 * downloadUrls, the preference keys and the per-category flags are all addressed by the same
 * position, so adding a category means extending each of them and adding a case in both switch
 * statements.
 */
public final class StickerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity when the fragment has one, otherwise the fragment's own context. It serves
     * preference reads and writes, dialog and toast creation, and both the files and cache roots
     * used below.
     */
    private Context context;
    /**
     * File for stickerDirPath. Every bind tests whether it still exists, and if it has disappeared
     * all six download markers are wiped.
     */
    private File stickerDir;
    /**
     * Index of the highlighted tab. The download failure and cancel paths reset it to 0.
     */
    public int selectedPosition = 0;
    /**
     * One drawable per tab. Its length is what getItemCount returns, so seven entries give
     * positions 0 to 6, which both switch statements cover case by case.
     */
    private int[] tabIcons = new int[]{ImageEditRes.DrawableRes.ic_tab_watermark,
            ImageEditRes.DrawableRes.ic_tab_emojis, ImageEditRes.DrawableRes.ic_tab_face,
            ImageEditRes.DrawableRes.ic_tab_glass, ImageEditRes.DrawableRes.ic_tab_heart,
            ImageEditRes.DrawableRes.ic_tab_shines, ImageEditRes.DrawableRes.ic_tab_stars};
    /**
     * Decrypted once when the adapter is built. Every pack URL is this value with a zip file name
     * appended directly, with no separator added in between.
     */
    private final String baseUrl = DesCrypto.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJot45SYNaROqKifuV0MDnt2");
    /**
     * Indexed by adapter position. Entry 0 is never requested, because the position 0 click
     * handler reads STICKER_PATHS instead. Each file name matches the name passed to FileCallback
     * for that position.
     */
    public String[] downloadUrls = {"null", baseUrl + "emojis.zip", baseUrl + "face.zip", baseUrl + "glass.zip",
            baseUrl + "heart.zip", baseUrl + "shines.zip", baseUrl + "stars.zip"};
    /**
     * Absolute unpack target: checkZipEntries validates against it, ZipUtils extracts into it, and
     * each tap looks for the pack folder directly beneath it.
     */
    private final String stickerDirPath;
    /**
     * Receives showStickers and hideStickers, and is the lifecycle owner passed to Glide, so icon
     * loads follow the fragment.
     */
    private StickerFragment fragment;
    /**
     * Only index 0 exists, so it may only be read for position 0.
     */
    public static final String[] STICKER_PATHS = new String[]{"stickers/watermark"};
    /**
     * Path of the sticker set currently shown, or "" when none is shown. Clicking the same tab
     * again compares against this value and hides the set.
     */
    public String selectedPath = STICKER_PATHS[0];
    // whether the pack of each downloadable category is currently being downloaded
    private boolean emojiDownloading, faceDownloading, glassDownloading, heartDownloading,
            shinesDownloading, starsDownloading;

    /**
     * The activity is preferred as the context so that dialogs created in the click handler have a
     * window token. The fragment context is the fallback.
     */
    public StickerTypeAdapter(StickerFragment fragment) {
        this.fragment = fragment;
        // getActivity returns null when the fragment is not attached to an activity, which is why
        // the fragment context is tried next.
        context = fragment.getActivity();
        if (context == null) {
            context = fragment.getContext();
        }
        // Packs unpack into this directory in private app storage. Each pack is expected to
        // produce a subfolder named after its category, such as "emojis" or "face".
        stickerDirPath = context.getFilesDir() + File.separator + "PhotoEditor" + File.separator + "Sticker";
        // Example: with a files root of /data/data/pkg/files, the folder is
        // /data/data/pkg/files/PhotoEditor/Sticker.
        stickerDir = new File(stickerDirPath);
        if (null != stickerDir && !stickerDir.exists()) {
            // mkdirs also creates the PhotoEditor parent when it is missing, so a fresh install
            // ends up with the whole chain.
            stickerDir.mkdirs();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 7 with the current icon array. An icon added without a matching URL, key and
        // switch cases would bind with no download state, because neither switch has a default
        // branch.
        return tabIcons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(ImageEditRes.LayoutRes.view_sticker_type_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StickerViewHolder viewHolder = (StickerViewHolder) holder;
        // Set on every bind because holders are recycled between positions.
        viewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        try {
            // Icon load failures are swallowed so that one broken tab cannot stop the list from
            // binding.
            Glide.with(fragment).load(tabIcons[position])
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(ImageEditRes.DrawableRes.sticker_place_holder_icon).into(viewHolder.iconView);
        } catch (Exception e) {
            // ignore
        }
        // The highlight follows selectedPosition, which the tap handlers move. Background 0
        // removes a highlight that a recycled holder may still carry.
        if (selectedPosition == position) {
            viewHolder.itemLayout.setBackgroundResource(ImageEditRes.DrawableRes.shape_filter_item_bg_sticker);
        } else {
            viewHolder.itemLayout.setBackgroundResource(0);
        }
        // If the sticker folder has disappeared, every downloaded marker is cleared so that all
        // packs show as not downloaded again. The keys are "emoji", "face", "glass", "heart",
        // "shines" and "stars"; note "emoji" rather than "emojis".
        if (null != stickerDir && !stickerDir.exists()) {
            // apply() updates the in-memory preferences immediately, so the switch below already
            // reads the cleared markers in this same bind, and every pack tab falls into its
            // not-downloaded branch. This block runs on each bind for as long as the folder is
            // absent.
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.stop();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emoji", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("face", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glass", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("heart", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shines", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stars", null).apply();
        }
        // For each pack, a non-null preference value means downloaded, which hides both the
        // spinner and the download badge. Otherwise the badge shows, and the spinner runs only
        // while that pack's downloading flag is set.
        switch (position) {
            // The bundled tab never shows the spinner or the badge. Because there is no default
            // branch, a position above 6 would keep whatever spinner and badge state its recycled
            // holder last had.
            case 0:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressBar.stop();
                viewHolder.downloadIconView.setVisibility(View.GONE);
                break;
            // Emoji tab, example traces: a set marker gives a plain tab; a null marker with
            // emojiDownloading false gives the badge only; a null marker with the flag true gives
            // the spinner and the badge together.
            case 1:
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("emoji", null) != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIconView.setVisibility(View.GONE);
                } else {
                    if (emojiDownloading) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                    }
                    viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                }
                break;
            // Face tab, driven by the "face" marker and faceDownloading, with the same three
            // outcomes as the emoji tab.
            case 2:
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("face", null) != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIconView.setVisibility(View.GONE);
                } else {
                    if (faceDownloading) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                    }
                    viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                }
                break;
            // Glass tab, driven by the "glass" marker and glassDownloading.
            case 3:
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("glass", null) != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIconView.setVisibility(View.GONE);
                } else {
                    if (glassDownloading) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                    }
                    viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                }
                break;
            // Heart tab, driven by the "heart" marker and heartDownloading.
            case 4:
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("heart", null) != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIconView.setVisibility(View.GONE);
                } else {
                    if (heartDownloading) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                    }
                    viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                }
                break;
            // Shines tab, driven by the "shines" marker and shinesDownloading.
            case 5:
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("shines", null) != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIconView.setVisibility(View.GONE);
                } else {
                    if (shinesDownloading) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                    }
                    viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                }
                break;
            // Stars tab, the last position covered, driven by the "stars" marker and
            // starsDownloading.
            case 6:
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("stars", null) != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIconView.setVisibility(View.GONE);
                } else {
                    if (starsDownloading) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                    }
                    viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                }
                break;
        }
        // A new listener replaces the old one on every bind and captures this bind's position and
        // holder. The download callbacks created inside it keep writing to that captured holder.
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pack counts as ready only when both its folder exists and its preference
                // marker is set. If either is missing, the click starts a new download.
                switch (position) {
                    case 1: {
                        // Only null versus non-null matters for this value. The path it holds is
                        // the zip file, which is deleted after a successful unpack.
                        final String emojiDir = PreferenceManager.getDefaultSharedPreferences(context).getString("emoji", null);
                        // Compared as an absolute path, the same form stored in selectedPath, so
                        // the toggle test below matches only this pack's folder.
                        final File dir = new File(stickerDirPath + File.separator + "emojis");
                        // Example: a folder that exists with a null marker, as after a failed or
                        // closed download cleared it, goes to the download branch. A set marker
                        // with a deleted folder goes there too.
                        if (dir.exists() && emojiDir != null) {
                            // Cleared so that any later bind draws this tab as idle rather than
                            // downloading.
                            emojiDownloading = false;
                            selectedPosition = position;
                            // A full redraw, because the highlight moves from whichever tab was
                            // selected to this one.
                            notifyDataSetChanged();
                            // Tapping the tab that is already open hides the stickers, so each tab
                            // acts as a toggle.
                            if (selectedPath.equals(dir.getAbsolutePath())) {
                                fragment.hideStickers();
                                selectedPath = "";
                            } else {
                                // The fragment gets the folder path and the tab position together.
                                fragment.showStickers(dir.getAbsolutePath(), position);
                                selectedPath = dir.getAbsolutePath();
                            }
                        } else {
                            // With no network, only a toast is shown and no state changes.
                            if (!NetworkUtils2.isNetworkDisconnected(context)) {
                                // Set before the request so that a rebind during the download
                                // keeps showing the spinner.
                                emojiDownloading = true;
                                // The tab spinner starts before the dialog exists. The badge is
                                // hidden only on this holder; a later rebind of this position
                                // shows it again next to the spinner, because bind reads the
                                // marker, which is still null.
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.start();
                                viewHolder.downloadIconView.setVisibility(View.GONE);
                                // The progress dialog is built before execute so that the
                                // callbacks can capture content and progressBar as finals.
                                View view = View.inflate(context, AppResources.layout.dialog_base_download, null);
                                // All four views come from the shared download dialog layout; each
                                // pack tab reuses it and changes only the logo.
                                ImageView logo = (ImageView) view.findViewById(AppResources.id.logo);
                                ImageView close = (ImageView) view.findViewById(AppResources.id.close);
                                final MarqueeTextView content = (MarqueeTextView) view.findViewById(AppResources.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(AppResources.id.number_bar);
                                // Matches this tab's icon, so the dialog shows which pack is
                                // loading.
                                logo.setImageResource(ImageEditRes.DrawableRes.ic_tab_emojis);
                                // A new dialog is built for every tap that starts a download; only
                                // the callbacks and the close listener below keep a reference to
                                // it.
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(view);
                                // Transparent window background, so only the inflated layout's own
                                // shapes are visible.
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                // Looks up the platform title divider by name. It is missing on
                                // newer themes, hence the null check.
                                View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (titleDivider != null) {
                                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                                }
                                // Holds the start and end times. An array is used so the anonymous
                                // callback can write into it. For example, a start of 1000 and an
                                // end of 4500 logs 3500 ms.
                                final long[] timestamps = new long[2];
                                // The start time is taken right before the request is built, so
                                // the logged duration covers connection and transfer but not the
                                // unpack that follows.
                                timestamps[0] = System.currentTimeMillis();
                                // For this tab the URL is baseUrl followed by emojis.zip.
                                GetRequest<File> request = OkGo.get(downloadUrls[position]);
                                // Tagging by position lets the failure and close handlers cancel
                                // only this pack's request with cancelTag(position).
                                request.tag(position);
                                // The zip is written to cache/PhotoEditor under the pack's own
                                // name, then unpacked into stickerDirPath.
                                request.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "PhotoEditor", "emojis.zip") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        // Nothing is done here when the check fails, and the
                                        // dialog stays open.
                                        if (response.isSuccessful()) {
                                            timestamps[1] = System.currentTimeMillis();
                                            // Logged before unpacking, so a download whose archive
                                            // is then rejected still records its time.
                                            DownloadTimeLogger.logDownloadTime(fragment.getContext(), timestamps[1] - timestamps[0]);
                                            // If checkZipEntries or the unpack throws, the rest of
                                            // this block is skipped. No marker is written, the zip
                                            // stays in the cache, selectedPath is unchanged, and
                                            // the dialog below is still dismissed.
                                            try {
                                                //解压文件
                                                checkZipEntries(response.body().getAbsolutePath(), stickerDirPath);
                                                // Reached only when the entry check did not throw.
                                                // It extracts into stickerDirPath itself rather than
                                                // into a pack folder, so the archive's top folder
                                                // becomes the emojis folder that the tap check looks
                                                // for.
                                                ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                // The marker is written only after a successful
                                                // unpack, which makes the pack count as ready on the
                                                // next bind.
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emoji", response.body().getAbsolutePath()).apply();
                                                // The tab spinner is stopped here directly; the
                                                // redraw below sets it again from the newly written
                                                // marker.
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                viewHolder.progressBar.stop();
                                                File downLoadFile = response.body();
                                                if (downLoadFile != null && downLoadFile.exists()) {
                                                    // The zip is removed once unpacked. The marker still
                                                    // holds its path, but only its non-null value is
                                                    // read.
                                                    downLoadFile.delete();
                                                }
                                                // Cleared before the full redraw so bind sees a
                                                // ready pack rather than a download in progress.
                                                emojiDownloading = false;
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                File dir = new File(stickerDirPath + File.separator + "emojis");
                                                // The new pack opens at once, without a second tap.
                                                // Storing its path makes the next tap on this tab
                                                // hide it.
                                                fragment.showStickers(dir.getAbsolutePath(), position);
                                                selectedPath = dir.getAbsolutePath();
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                            // Runs for every successful response, whether or not
                                            // the unpack above completed.
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        // Runs when the request fails. The body may be absent,
                                        // hence the null check before deleting.
                                        super.onError(response);
                                        // Text on the dialog, which is left open so the user can
                                        // see the message and close it with the close button.
                                        content.setText("The server is busy, please try later");
                                        // Cancels any request still tagged with this position;
                                        // downloads of other tabs carry other tags and keep
                                        // running.
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        // The badge comes back so the tab offers another download.
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // Clears the marker so the tab shows the download badge
                                        // again.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emoji", null).apply();
                                        // Only this position is redrawn below, so other tabs pick
                                        // up the new selectedPosition on their next bind.
                                        selectedPosition = 0;
                                        // A partly written file from the failed transfer is
                                        // removed, so the next attempt writes a new file.
                                        File downLoadFile = response.body();
                                        if (downLoadFile != null && downLoadFile.exists()) {
                                            downLoadFile.delete();
                                        }
                                        emojiDownloading = false;
                                        // Redraws just this tab, which now shows the badge and no
                                        // spinner.
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        // Drives only the dialog's numeric bar and text; the tab
                                        // spinner keeps turning on its own.
                                        super.downloadProgress(progress);
                                        // Download percentage, rounded. For example, 512 of 2048
                                        // bytes gives 25.
                                        int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100f);
                                        progressBar.setProgress(percent);
                                        // "Downloaded" shows once every byte has arrived, before
                                        // the success callback unpacks the file.
                                        if (progress.currentSize == progress.totalSize) {
                                            content.setText("Downloaded");
                                        } else {
                                            content.setText("Downloading");
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing aborts the transfer and resets this tab as if it
                                        // had never been tapped. It also deselects by moving
                                        // selectedPosition to 0.
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // If the download branch was entered because the folder
                                        // had vanished while the marker was still set, this clears
                                        // that stale marker.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emoji", null).apply();
                                        selectedPosition = 0;
                                        emojiDownloading = false;
                                        // Redraws only this tab; the others keep their current
                                        // backgrounds until their next bind.
                                        notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                });
                                // The width and gravity are applied after show(), because the
                                // dialog's window attributes take their final form only once it is
                                // shown. Errors while showing are swallowed.
                                try {
                                    // If show() throws, the window settings below are skipped, but
                                    // the request started above keeps running.
                                    dialog.show();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    // 330 dp converted to pixels and rounded; at a density of 3.0
                                    // that is 990 px.
                                    params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    // The dialog can be dismissed only through the close button or
                                    // by a successful download, so the tab state is always reset
                                    // on the way out.
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    // The edited attributes take effect only when they are written
                                    // back to the window here.
                                    dialog.getWindow().setAttributes(params);
                                } catch (Exception e) {
                                    // ignore
                                }
                            } else {
                                // Reached when the network check reports a disconnection; no flag,
                                // spinner, dialog or request is created.
                                try {
                                    ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip).show();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    break;
                    // Face tab, the same flow as the emoji tab using the "face" marker, the face
                    // folder, faceDownloading, face.zip and the face logo. Here the marker key and
                    // the folder name are the same word.
                    case 2: {
                        final String faceDir = PreferenceManager.getDefaultSharedPreferences(context).getString("face", null);
                        final File dir = new File(stickerDirPath + File.separator + "face");
                        // Ready only when stickerDirPath/face exists and the face marker is
                        // non-null; if either is missing, the tap goes to the download branch.
                        if (dir.exists() && faceDir != null) {
                            faceDownloading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            // A second tap on the open face set hides it and empties selectedPath.
                            if (selectedPath.equals(dir.getAbsolutePath())) {
                                fragment.hideStickers();
                                selectedPath = "";
                            } else {
                                fragment.showStickers(dir.getAbsolutePath(), position);
                                selectedPath = dir.getAbsolutePath();
                            }
                        } else {
                            if (!NetworkUtils2.isNetworkDisconnected(context)) {
                                // bind reads faceDownloading for position 2, so the tab keeps
                                // spinning across redraws until a callback or the close button
                                // resets it.
                                faceDownloading = true;
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.start();
                                viewHolder.downloadIconView.setVisibility(View.GONE);
                                View view = View.inflate(context, AppResources.layout.dialog_base_download, null);
                                ImageView logo = (ImageView) view.findViewById(AppResources.id.logo);
                                ImageView close = (ImageView) view.findViewById(AppResources.id.close);
                                final MarqueeTextView content = (MarqueeTextView) view.findViewById(AppResources.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(AppResources.id.number_bar);
                                logo.setImageResource(ImageEditRes.DrawableRes.ic_tab_face);
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(view);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (titleDivider != null) {
                                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                                }
                                final long[] timestamps = new long[2];
                                timestamps[0] = System.currentTimeMillis();
                                // This is downloadUrls[2], baseUrl followed by face.zip; the tag
                                // is the Integer 2.
                                GetRequest<File> request = OkGo.get(downloadUrls[position]);
                                request.tag(position);
                                // Saved as cache/PhotoEditor/face.zip. The file is deleted after a
                                // successful unpack or a failed transfer.
                                request.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "PhotoEditor", "face.zip") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        if (response.isSuccessful()) {
                                            timestamps[1] = System.currentTimeMillis();
                                            DownloadTimeLogger.logDownloadTime(fragment.getContext(), timestamps[1] - timestamps[0]);
                                            try {
                                                //解压文件
                                                checkZipEntries(response.body().getAbsolutePath(), stickerDirPath);
                                                // Runs after the entry check on face.zip and
                                                // extracts into stickerDirPath.
                                                ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                // Writing the face marker is what makes the next tap
                                                // open the folder instead of downloading again.
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("face", response.body().getAbsolutePath()).apply();
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                viewHolder.progressBar.stop();
                                                File downLoadFile = response.body();
                                                if (downLoadFile != null && downLoadFile.exists()) {
                                                    downLoadFile.delete();
                                                }
                                                faceDownloading = false;
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                File dir = new File(stickerDirPath + File.separator + "face");
                                                fragment.showStickers(dir.getAbsolutePath(), position);
                                                selectedPath = dir.getAbsolutePath();
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        content.setText("The server is busy, please try later");
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // Clearing the face marker sends the next tap back to the
                                        // download branch, even if an earlier face folder still
                                        // exists.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("face", null).apply();
                                        selectedPosition = 0;
                                        File downLoadFile = response.body();
                                        if (downLoadFile != null && downLoadFile.exists()) {
                                            downLoadFile.delete();
                                        }
                                        faceDownloading = false;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        // Example: 1,048,576 of 4,194,304 bytes gives 25. Float
                                        // division keeps fractions, so 1 of 3 bytes gives 33.33,
                                        // which rounds to 33.
                                        int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100f);
                                        progressBar.setProgress(percent);
                                        if (progress.currentSize == progress.totalSize) {
                                            content.setText("Downloaded");
                                        } else {
                                            content.setText("Downloading");
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // Close resets the face tab the same way the failure path
                                        // does, and also dismisses the dialog.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("face", null).apply();
                                        selectedPosition = 0;
                                        faceDownloading = false;
                                        notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                });
                                try {
                                    dialog.show();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setAttributes(params);
                                } catch (Exception e) {
                                    // ignore
                                }
                            } else {
                                try {
                                    ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip).show();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    break;
                    // Glass tab at position 3, following the emoji flow with the "glass" marker,
                    // the glass folder, the glassDownloading flag, glass.zip and the glass logo.
                    case 3: {
                        final String glassDir = PreferenceManager.getDefaultSharedPreferences(context).getString("glass", null);
                        final File dir = new File(stickerDirPath + File.separator + "glass");
                        // Needs both the glass folder and the glass marker; a tap with either one
                        // missing starts a download.
                        if (dir.exists() && glassDir != null) {
                            glassDownloading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (selectedPath.equals(dir.getAbsolutePath())) {
                                fragment.hideStickers();
                                selectedPath = "";
                            } else {
                                fragment.showStickers(dir.getAbsolutePath(), position);
                                selectedPath = dir.getAbsolutePath();
                            }
                        } else {
                            if (!NetworkUtils2.isNetworkDisconnected(context)) {
                                // Set before the request, so rebinds of position 3 keep the
                                // spinner running.
                                glassDownloading = true;
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.start();
                                viewHolder.downloadIconView.setVisibility(View.GONE);
                                View view = View.inflate(context, AppResources.layout.dialog_base_download, null);
                                ImageView logo = (ImageView) view.findViewById(AppResources.id.logo);
                                ImageView close = (ImageView) view.findViewById(AppResources.id.close);
                                final MarqueeTextView content = (MarqueeTextView) view.findViewById(AppResources.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(AppResources.id.number_bar);
                                logo.setImageResource(ImageEditRes.DrawableRes.ic_tab_glass);
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(view);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (titleDivider != null) {
                                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                                }
                                final long[] timestamps = new long[2];
                                timestamps[0] = System.currentTimeMillis();
                                // Resolves to baseUrl followed by glass.zip, tagged with position
                                // 3.
                                GetRequest<File> request = OkGo.get(downloadUrls[position]);
                                request.tag(position);
                                // The zip lands in the cache as glass.zip and is unpacked from
                                // there.
                                request.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "PhotoEditor", "glass.zip") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        if (response.isSuccessful()) {
                                            timestamps[1] = System.currentTimeMillis();
                                            DownloadTimeLogger.logDownloadTime(fragment.getContext(), timestamps[1] - timestamps[0]);
                                            try {
                                                //解压文件
                                                checkZipEntries(response.body().getAbsolutePath(), stickerDirPath);
                                                ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                // The glass marker is written only after the unpack
                                                // returned without an exception.
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glass", response.body().getAbsolutePath()).apply();
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                viewHolder.progressBar.stop();
                                                File downLoadFile = response.body();
                                                if (downLoadFile != null && downLoadFile.exists()) {
                                                    downLoadFile.delete();
                                                }
                                                glassDownloading = false;
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                File dir = new File(stickerDirPath + File.separator + "glass");
                                                fragment.showStickers(dir.getAbsolutePath(), position);
                                                selectedPath = dir.getAbsolutePath();
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        content.setText("The server is busy, please try later");
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // A failure clears the glass marker and resets the
                                        // selection field to the bundled tab.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glass", null).apply();
                                        selectedPosition = 0;
                                        File downLoadFile = response.body();
                                        if (downLoadFile != null && downLoadFile.exists()) {
                                            downLoadFile.delete();
                                        }
                                        glassDownloading = false;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        // Percentage for the dialog bar; at 2048 of 2048 bytes it
                                        // is 100, and the text switches to Downloaded.
                                        int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100f);
                                        progressBar.setProgress(percent);
                                        if (progress.currentSize == progress.totalSize) {
                                            content.setText("Downloaded");
                                        } else {
                                            content.setText("Downloading");
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // The same reset as the glass failure path, plus
                                        // dismissing the dialog.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glass", null).apply();
                                        selectedPosition = 0;
                                        glassDownloading = false;
                                        notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                });
                                try {
                                    dialog.show();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setAttributes(params);
                                } catch (Exception e) {
                                    // ignore
                                }
                            } else {
                                try {
                                    ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip).show();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    break;
                    // Heart tab at position 4; only the "heart" key, the folder, the flag, the
                    // cache name heart.zip and the logo differ from the emoji flow.
                    case 4: {
                        final String heartDir = PreferenceManager.getDefaultSharedPreferences(context).getString("heart", null);
                        final File dir = new File(stickerDirPath + File.separator + "heart");
                        // Ready test for the heart pack: the folder stickerDirPath/heart plus a
                        // non-null heart marker.
                        if (dir.exists() && heartDir != null) {
                            heartDownloading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            // If selectedPath already holds the heart folder path, the set is
                            // open, so this tap hides it.
                            if (selectedPath.equals(dir.getAbsolutePath())) {
                                fragment.hideStickers();
                                selectedPath = "";
                            } else {
                                fragment.showStickers(dir.getAbsolutePath(), position);
                                selectedPath = dir.getAbsolutePath();
                            }
                        } else {
                            if (!NetworkUtils2.isNetworkDisconnected(context)) {
                                // heartDownloading is what bind reads for position 4 while the
                                // marker is still null.
                                heartDownloading = true;
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.start();
                                viewHolder.downloadIconView.setVisibility(View.GONE);
                                View view = View.inflate(context, AppResources.layout.dialog_base_download, null);
                                ImageView logo = (ImageView) view.findViewById(AppResources.id.logo);
                                ImageView close = (ImageView) view.findViewById(AppResources.id.close);
                                final MarqueeTextView content = (MarqueeTextView) view.findViewById(AppResources.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(AppResources.id.number_bar);
                                logo.setImageResource(ImageEditRes.DrawableRes.ic_tab_heart);
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(view);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (titleDivider != null) {
                                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                                }
                                final long[] timestamps = new long[2];
                                timestamps[0] = System.currentTimeMillis();
                                // baseUrl followed by heart.zip, tagged with position 4.
                                GetRequest<File> request = OkGo.get(downloadUrls[position]);
                                request.tag(position);
                                request.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "PhotoEditor", "heart.zip") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        if (response.isSuccessful()) {
                                            timestamps[1] = System.currentTimeMillis();
                                            DownloadTimeLogger.logDownloadTime(fragment.getContext(), timestamps[1] - timestamps[0]);
                                            try {
                                                //解压文件
                                                checkZipEntries(response.body().getAbsolutePath(), stickerDirPath);
                                                ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                // With the heart marker set, bind hides both the
                                                // badge and the spinner for this tab from now on.
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("heart", response.body().getAbsolutePath()).apply();
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                viewHolder.progressBar.stop();
                                                File downLoadFile = response.body();
                                                if (downLoadFile != null && downLoadFile.exists()) {
                                                    downLoadFile.delete();
                                                }
                                                heartDownloading = false;
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                File dir = new File(stickerDirPath + File.separator + "heart");
                                                fragment.showStickers(dir.getAbsolutePath(), position);
                                                selectedPath = dir.getAbsolutePath();
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        content.setText("The server is busy, please try later");
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // The heart marker is cleared so the tab shows the badge
                                        // again after the redraw.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("heart", null).apply();
                                        selectedPosition = 0;
                                        File downLoadFile = response.body();
                                        if (downLoadFile != null && downLoadFile.exists()) {
                                            downLoadFile.delete();
                                        }
                                        heartDownloading = false;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100f);
                                        progressBar.setProgress(percent);
                                        if (progress.currentSize == progress.totalSize) {
                                            content.setText("Downloaded");
                                        } else {
                                            content.setText("Downloading");
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // Closing cancels the heart request and resets the tab
                                        // before dismissing.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("heart", null).apply();
                                        selectedPosition = 0;
                                        heartDownloading = false;
                                        notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                });
                                try {
                                    dialog.show();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setAttributes(params);
                                } catch (Exception e) {
                                    // ignore
                                }
                            } else {
                                try {
                                    ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip).show();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    break;
                    // Shines tab at position 5, the emoji flow with the "shines" marker, the
                    // shines folder, shinesDownloading, shines.zip and the shines logo.
                    case 5: {
                        final String shinesDir = PreferenceManager.getDefaultSharedPreferences(context).getString("shines", null);
                        final File dir = new File(stickerDirPath + File.separator + "shines");
                        // Needs both the shines folder on disk and the shines marker.
                        if (dir.exists() && shinesDir != null) {
                            shinesDownloading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (selectedPath.equals(dir.getAbsolutePath())) {
                                fragment.hideStickers();
                                selectedPath = "";
                            } else {
                                fragment.showStickers(dir.getAbsolutePath(), position);
                                selectedPath = dir.getAbsolutePath();
                            }
                        } else {
                            if (!NetworkUtils2.isNetworkDisconnected(context)) {
                                // Keeps the shines tab spinning on rebind until a callback or the
                                // close button clears it.
                                shinesDownloading = true;
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.start();
                                viewHolder.downloadIconView.setVisibility(View.GONE);
                                View view = View.inflate(context, AppResources.layout.dialog_base_download, null);
                                ImageView logo = (ImageView) view.findViewById(AppResources.id.logo);
                                ImageView close = (ImageView) view.findViewById(AppResources.id.close);
                                final MarqueeTextView content = (MarqueeTextView) view.findViewById(AppResources.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(AppResources.id.number_bar);
                                logo.setImageResource(ImageEditRes.DrawableRes.ic_tab_shines);
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(view);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (titleDivider != null) {
                                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                                }
                                final long[] timestamps = new long[2];
                                timestamps[0] = System.currentTimeMillis();
                                // baseUrl followed by shines.zip, tagged with position 5.
                                GetRequest<File> request = OkGo.get(downloadUrls[position]);
                                request.tag(position);
                                request.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "PhotoEditor", "shines.zip") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        if (response.isSuccessful()) {
                                            timestamps[1] = System.currentTimeMillis();
                                            DownloadTimeLogger.logDownloadTime(fragment.getContext(), timestamps[1] - timestamps[0]);
                                            try {
                                                //解压文件
                                                checkZipEntries(response.body().getAbsolutePath(), stickerDirPath);
                                                ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                // The shines marker stores the zip's path, and that
                                                // zip is deleted just below; only whether the marker
                                                // is null is ever used.
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shines", response.body().getAbsolutePath()).apply();
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                viewHolder.progressBar.stop();
                                                File downLoadFile = response.body();
                                                if (downLoadFile != null && downLoadFile.exists()) {
                                                    downLoadFile.delete();
                                                }
                                                shinesDownloading = false;
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                File dir = new File(stickerDirPath + File.separator + "shines");
                                                fragment.showStickers(dir.getAbsolutePath(), position);
                                                selectedPath = dir.getAbsolutePath();
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        content.setText("The server is busy, please try later");
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // A failure clears the shines marker, so the next tap
                                        // downloads again.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shines", null).apply();
                                        selectedPosition = 0;
                                        File downLoadFile = response.body();
                                        if (downLoadFile != null && downLoadFile.exists()) {
                                            downLoadFile.delete();
                                        }
                                        shinesDownloading = false;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100f);
                                        progressBar.setProgress(percent);
                                        if (progress.currentSize == progress.totalSize) {
                                            content.setText("Downloaded");
                                        } else {
                                            content.setText("Downloading");
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // Close cancels tag 5, resets the shines tab and dismisses
                                        // the dialog.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shines", null).apply();
                                        selectedPosition = 0;
                                        shinesDownloading = false;
                                        notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                });
                                try {
                                    dialog.show();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setAttributes(params);
                                } catch (Exception e) {
                                    // ignore
                                }
                            } else {
                                try {
                                    ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip).show();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    break;
                    // Stars tab at position 6, the last downloadable pack: the "stars" key, the
                    // stars folder, starsDownloading, stars.zip and the stars logo.
                    case 6: {
                        final String starsDir = PreferenceManager.getDefaultSharedPreferences(context).getString("stars", null);
                        final File dir = new File(stickerDirPath + File.separator + "stars");
                        // Opens the stars set only when both its folder and its marker are
                        // present.
                        if (dir.exists() && starsDir != null) {
                            starsDownloading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (selectedPath.equals(dir.getAbsolutePath())) {
                                fragment.hideStickers();
                                selectedPath = "";
                            } else {
                                fragment.showStickers(dir.getAbsolutePath(), position);
                                selectedPath = dir.getAbsolutePath();
                            }
                        } else {
                            if (!NetworkUtils2.isNetworkDisconnected(context)) {
                                // bind reads starsDownloading for position 6, so the spinner
                                // survives redraws while this is set.
                                starsDownloading = true;
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.start();
                                viewHolder.downloadIconView.setVisibility(View.GONE);
                                View view = View.inflate(context, AppResources.layout.dialog_base_download, null);
                                ImageView logo = (ImageView) view.findViewById(AppResources.id.logo);
                                ImageView close = (ImageView) view.findViewById(AppResources.id.close);
                                final MarqueeTextView content = (MarqueeTextView) view.findViewById(AppResources.id.content);
                                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(AppResources.id.number_bar);
                                logo.setImageResource(ImageEditRes.DrawableRes.ic_tab_stars);
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(view);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (titleDivider != null) {
                                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                                }
                                final long[] timestamps = new long[2];
                                timestamps[0] = System.currentTimeMillis();
                                // baseUrl followed by stars.zip, tagged with position 6.
                                GetRequest<File> request = OkGo.get(downloadUrls[position]);
                                request.tag(position);
                                request.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "PhotoEditor", "stars.zip") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        if (response.isSuccessful()) {
                                            timestamps[1] = System.currentTimeMillis();
                                            DownloadTimeLogger.logDownloadTime(fragment.getContext(), timestamps[1] - timestamps[0]);
                                            try {
                                                //解压文件
                                                checkZipEntries(response.body().getAbsolutePath(), stickerDirPath);
                                                ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                // The stars marker is set only after the unpack
                                                // returned.
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stars", response.body().getAbsolutePath()).apply();
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                viewHolder.progressBar.stop();
                                                File downLoadFile = response.body();
                                                if (downLoadFile != null && downLoadFile.exists()) {
                                                    downLoadFile.delete();
                                                }
                                                starsDownloading = false;
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                File dir = new File(stickerDirPath + File.separator + "stars");
                                                fragment.showStickers(dir.getAbsolutePath(), position);
                                                selectedPath = dir.getAbsolutePath();
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        content.setText("The server is busy, please try later");
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // A failure clears the stars marker and resets
                                        // selectedPosition to 0.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stars", null).apply();
                                        selectedPosition = 0;
                                        File downLoadFile = response.body();
                                        if (downLoadFile != null && downLoadFile.exists()) {
                                            downLoadFile.delete();
                                        }
                                        starsDownloading = false;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100f);
                                        progressBar.setProgress(percent);
                                        if (progress.currentSize == progress.totalSize) {
                                            content.setText("Downloaded");
                                        } else {
                                            content.setText("Downloading");
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OkGo.getInstance().cancelTag(position);
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                        viewHolder.progressBar.stop();
                                        viewHolder.downloadIconView.setVisibility(View.VISIBLE);
                                        // Close cancels tag 6, resets the stars tab and dismisses
                                        // the dialog.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stars", null).apply();
                                        selectedPosition = 0;
                                        starsDownloading = false;
                                        notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                });
                                try {
                                    dialog.show();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setAttributes(params);
                                } catch (Exception e) {
                                    // ignore
                                }
                            } else {
                                try {
                                    ToastUtil.makeText(context, ImageEditRes.StringRes.no_network_tip).show();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    break;
                    // The bundled set needs no download. It toggles between showing and hiding
                    // like the downloaded packs.
                    case 0: {
                        // No readiness check is made, because the watermark set ships with the
                        // app; the tap only moves the highlight and toggles.
                        selectedPosition = position;
                        notifyDataSetChanged();
                        // A relative path, never equal to a downloaded pack's absolute folder
                        // path, so switching from a pack to this tab always shows the watermark
                        // set.
                        String path = STICKER_PATHS[position];
                        // selectedPath starts out equal to this path, so the first tap on tab 0
                        // hides the watermark set instead of showing it, and the next tap shows it
                        // again.
                        if (selectedPath.equals(path)) {
                            fragment.hideStickers();
                            selectedPath = "";
                        } else {
                            fragment.showStickers(path, position);
                            selectedPath = path;
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Rejects any archive in which an entry would resolve outside destDirPath once canonicalized,
     * for example an entry named "../x" or an absolute path. Nothing is written here; this only
     * runs a check before extraction, so it must stay ahead of the extraction call in each
     * download callback. Throws IOException on the first offending entry.
     */
    private static void checkZipEntries(String zipPath, String destDirPath) throws IOException {
        // Canonicalizing both sides resolves "..", "." and symlinks, so a plain string prefix test
        // below is enough.
        File destDir = new File(destDirPath).getCanonicalFile();
        // The trailing separator stops a sibling folder such as ".../Sticker2" from passing as
        // being inside ".../Sticker".
        String destPrefix = destDir.getPath() + File.separator;
        // Opened only to list entry names; no entry data is inflated during the check.
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Every entry is checked, directories included; an archive with no entries passes.
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Example with destDir .../PhotoEditor/Sticker: "emojis/a.png" becomes
                // .../Sticker/emojis/a.png and passes, while "../x" becomes .../PhotoEditor/x and
                // fails.
                File target = new File(destDir, entry.getName()).getCanonicalFile();
                // An entry that resolves to destDir itself, such as "./", is allowed. Anything
                // else has to sit strictly below it.
                if (!target.equals(destDir) && !target.getPath().startsWith(destPrefix)) {
                    // The exception carries the entry name, and the download callbacks catch it
                    // along with any unpack error.
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
            }
        } finally {
            // Closed in finally so the archive handle is released even when the check throws.
            zipFile.close();
        }
    }

    /**
     * Holds the tab views. progressBar is the small spinner on the tab itself; the numeric bar
     * exists only in the download dialog.
     */
    public final class StickerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Tab container whose background marks the selected tab.
         */
        public FrameLayout itemLayout;
        /**
         * iconView carries the tap listener; downloadIconView is the badge shown while a pack is
         * not yet downloaded.
         */
        public ImageView iconView, downloadIconView;
        /**
         * Spinner whose visibility and animation bind always changes together.
         */
        public RotateLoading progressBar;

        public StickerViewHolder(View v) {
            super(v);
            // The views are looked up once per holder, and every later bind reuses these
            // references.
            itemLayout = (FrameLayout) v.findViewById(ImageEditRes.IdRes.sticker_item_layout);
            iconView = (ImageView) v.findViewById(ImageEditRes.IdRes.icon);
            downloadIconView = (ImageView) v.findViewById(ImageEditRes.IdRes.download_icon);
            progressBar = (RotateLoading) v.findViewById(ImageEditRes.IdRes.progress_bar);
        }
    }
}
