/*
 * Shows a modal dialog that downloads one resource with OkGo, shows its progress, and records the
 * result in default SharedPreferences under the caller's tag. Both public methods follow the same
 * path: pick a logo for the tag, build the dialog, call onStart, start a tagged request whose
 * callbacks update the bar and finish the work, and set up the close button and dismiss listener
 * so they can cancel by tag. The preference under the tag is the shared state. A path means
 * success, and null on dismiss is treated as failure. The archive variant checks and unzips into
 * folder, while the typeface variant keeps the file as it is.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.base.common.AppResources;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.ZipUtils;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DownloadDialogs {

    /**
     * Throws IOException if any entry in zip would resolve outside folder once canonicalised. With
     * folder /f/Filter, entry a/b.png gives /f/Filter/a/b.png and passes, but ../x.png gives
     * /f/x.png and fails. The added separator also rejects a sibling such as /f/FilterX. An entry
     * that resolves to folder itself is allowed.
     */
    private static void checkZipEntries(File zip, String folder) throws IOException {
        String base = new File(folder).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(folder, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Invalid zip entry: " + target);
                }
            }
        } finally {
            // The zip is closed in finally, so its handle is released whether the scan passes or
            // throws.
            zipFile.close();
        }
    }

    /**
     * Downloads the archive at url to fileName inside folder, unpacks it into folder, and stores
     * the archive's absolute path under tag. With no activity it only shows an error toast and
     * returns, and the callback is never called. tag is both the OkGo request tag and the
     * preference key. It must be non-null because of the equals calls below, and it must match the
     * key that the readiness checks read.
     */
    public static void showDownloadDialog(final Context context, String url, final String folder, final String
            fileName, final String tag, final FontDownloadCallback callback, Activity activity) {
        if (activity == null) {
            try {
                ToastUtil.makeText(context, ImageEditRes.StringRes.error).show();
            } catch (Exception e) {
            }
            return;
        }
        View root = View.inflate(activity, AppResources.layout.dialog_base_download, null);
        ImageView logo = (ImageView) root.findViewById(AppResources.id.logo);
        final ImageView close = (ImageView) root.findViewById(AppResources.id.close);
        final MarqueeTextView content = (MarqueeTextView) root.findViewById(AppResources.id.content);
        final NumberProgressBar numberBar = (NumberProgressBar) root.findViewById(AppResources.id.number_bar);

        // These tags equal the pref keys of FilterResources, BackgroundResources and
        // ShapeResources. Any other tag keeps the layout's default logo, and only the frame logo
        // gets a black backing.
        if (tag.equals("filter_art")) {
            logo.setImageResource(ImageEditRes.DrawableRes.filter_tab_art);
            logo.setBackgroundColor(Color.TRANSPARENT);
        } else if (tag.equals("filter_halo")) {
            logo.setImageResource(ImageEditRes.DrawableRes.filter_tab_halo);
            logo.setBackgroundColor(Color.TRANSPARENT);
        } else if (tag.equals("bg_type_one_new")) {
            logo.setImageResource(ImageEditRes.DrawableRes.bg_thumb_a);
            logo.setBackgroundColor(Color.TRANSPARENT);
        } else if (tag.equals("bg_type_four_new")) {
            logo.setImageResource(ImageEditRes.DrawableRes.bg_thumb_d);
            logo.setBackgroundColor(Color.TRANSPARENT);
        } else if (tag.equals("bg_type_three_new")) {
            logo.setImageResource(ImageEditRes.DrawableRes.bg_thumb_c);
            logo.setBackgroundColor(Color.TRANSPARENT);
        } else if (tag.equals("shape_frame")) {
            logo.setImageResource(ImageEditRes.DrawableRes.shape_frame_01_thumb);
            logo.setBackgroundColor(Color.BLACK);
        } else if (tag.equals("shape_texture")) {
            logo.setImageResource(ImageEditRes.DrawableRes.shape_texture_06_thumb);
            logo.setBackgroundColor(Color.TRANSPARENT);
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier returns 0 when the id is unknown, and the null check skips the recolour
        // when no divider view is found.
        int titleId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleId);
        if (titleDivider != null)
            titleDivider.setBackgroundColor(Color.TRANSPARENT);

        // onStart is called before the request is queued, so the caller hears of the start before
        // any progress, success or error callback.
        if (callback != null)
            callback.onStart();
        // The OkGo tag lets the close button, the error path and the dismiss listener stop this
        // request with cancelTag(tag). FileCallback saves the response as fileName inside folder.
        OkGo.<File>get(url)
                .tag(tag)
                .execute(new FileCallback(folder, fileName) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.isSuccessful()) {
                            try {
                                File file = response.body();
                                // Entries are checked before unzipping, so an archive with an
                                // escaping entry goes straight to the catch branch with nothing
                                // unpacked.
                                checkZipEntries(file, folder);
                                ZipUtils.unzipFile(file.getAbsolutePath(), folder);
                                // The path is stored before the dismiss below, so the dismiss
                                // listener finds a value and does not report failure. apply
                                // updates the in-memory value at once and writes to disk in the
                                // background.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                                        file.getAbsolutePath()).apply();
                                if (file == null || !file.exists()) {
                                } else {
                                    // The archive is removed after unpacking, so the stored path
                                    // names a file that no longer exists. The resource classes'
                                    // readiness checks test their own computed path instead.
                                    file.delete();
                                }
                                if (callback != null)
                                    callback.onSuccess();
                            } catch (Exception e) {
                                // Any exception while checking, unpacking or storing clears the
                                // key. Readiness then reports false, and the dismiss listener
                                // treats the download as failed.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                                        null).apply();
                                if (callback != null)
                                    callback.onFailure();
                            }

                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // The dialog stays open with this message. Because it cannot be cancelled,
                        // the user leaves through the close button.
                        content.setText("The server is busy, please try later");
                        OkGo.getInstance().cancelTag(tag);
                        // Any file the response holds is deleted and the key is cleared, so a
                        // failed download never passes a readiness check.
                        File file = response.body();
                        if (file == null || !file.exists()) {
                        } else {
                            file.delete();
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                                null).apply();
                        if (callback != null)
                            callback.onFailure();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The ratio of bytes received to the total becomes a whole percent: 512 of
                        // 2048 bytes is 0.25, which rounds to 25.
                        float percent = progress.currentSize * 1.0f / progress.totalSize * 1.0f;
                        int result = Math.round(percent * 100);
                        numberBar.setProgress(result);
                        if (progress.currentSize == progress.totalSize) {
                            content.setText("Downloaded");
                        } else {
                            content.setText("Downloading");
                        }
                    }
                });

        // Close cancels the request and clears the key so nothing counts as ready. It then reports
        // failure and dismisses the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.getInstance().cancelTag(tag);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                        null).apply();
                if (callback != null)
                    callback.onFailure();
                dialog.dismiss();
            }
        });

        // Any dismissal with no stored value, such as after close or a failed unpack, cancels the
        // tag and reports failure. A successful download has already stored its path, so its
        // dismissal passes quietly.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getString(tag,
                        null) == null) {
                    OkGo.getInstance().cancelTag(tag);
                    if (callback != null)
                        callback.onFailure();
                }
            }
        });

        // Any exception from show or from resizing is swallowed, and the request started above
        // keeps running.
        try {
            dialog.show();
            // The window attributes are changed after show. The width is 330 dp converted to
            // pixels, the height wraps the content, and the window is centred vertically.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330.0F));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Back presses and touches outside do not close the dialog, so from the user's side it
            // closes only through the close button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same flow as showDownloadDialog, but keeps the downloaded file as it is, with no
     * entry check and no unpacking. Its absolute path is stored under tag, and that is what
     * TypefaceResources and TagResources read to decide readiness. The tags handled here equal the
     * names in typefaceNames and tagNames.
     */
    public static void showTypefaceDownloadDialog(final Context context, String url, final String folder, final
    String fileName, final String tag, final FontDownloadCallback callback, Activity activity) {
        if (activity == null) {
            try {
                ToastUtil.makeText(context, ImageEditRes.StringRes.error).show();
            } catch (Exception e) {
            }
            return;
        }
        View root = View.inflate(activity, AppResources.layout.dialog_base_download, null);
        ImageView logo = (ImageView) root.findViewById(AppResources.id.logo);
        final ImageView close = (ImageView) root.findViewById(AppResources.id.close);
        final MarqueeTextView content = (MarqueeTextView) root.findViewById(AppResources.id.content);
        final NumberProgressBar numberBar = (NumberProgressBar) root.findViewById(AppResources.id.number_bar);

        // Only the typeface names and the .9.png tag names get a logo here, and any other tag
        // keeps the layout default.
        if (tag.equals("agentletouch.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_agentletouch);
        } else if (tag.equals("agnezlovely.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_agnezlovely);
        } else if (tag.equals("beneathyourbeautiful.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_beneathyourbeautiful);
        } else if (tag.equals("bpilialena.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_bpilialena);
        } else if (tag.equals("cool.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_cool);
        } else if (tag.equals("crusogp.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_crusogp);
        } else if (tag.equals("cutiepatootiehollow.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_cutiepatootiehollow);
        } else if (tag.equals("cutiepatootieskinny.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_cutiepatootieskinny);
        } else if (tag.equals("deltahey.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_deltahey);
        } else if (tag.equals("eutemia.ttf")) {
            logo.setImageResource(ImageEditRes.DrawableRes.typeface_eutemia);
        } else if (tag.equals("tag7.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_7);
        } else if (tag.equals("tag9.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_9);
        } else if (tag.equals("tag10.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_10);
        } else if (tag.equals("tag11.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_11);
        } else if (tag.equals("tag12.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_12);
        } else if (tag.equals("tag13.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_13);
        } else if (tag.equals("tag14.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_14);
        } else if (tag.equals("tag15.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_15);
        } else if (tag.equals("tag16.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_16);
        } else if (tag.equals("tag19.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_19);
        } else if (tag.equals("tag20.9.png")) {
            logo.setImageResource(ImageEditRes.DrawableRes.iv_tag_20);
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int titleId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleId);
        if (titleDivider != null)
            titleDivider.setBackgroundColor(Color.TRANSPARENT);

        if (callback != null)
            callback.onStart();
        OkGo.<File>get(url)
                .tag(tag)
                .execute(new FileCallback(folder, fileName) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Unlike in the archive dialog, the file stays on disk, because
                                // the stored path is the resource itself.
                                File file = response.body();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                                        file.getAbsolutePath()).apply();
                                if (callback != null)
                                    callback.onSuccess();
                            } catch (Exception e) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                                        null).apply();
                                if (callback != null)
                                    callback.onFailure();
                            }

                            // dismiss runs after the key is set, so on success the dismiss
                            // listener sees a value and does not report failure.
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        content.setText("The server is busy, please try later");
                        OkGo.getInstance().cancelTag(tag);
                        File file = response.body();
                        // Removing the file matters here because the readiness checks test the
                        // stored path directly. Clearing the key below makes them false as well.
                        if (file == null || !file.exists()) {
                        } else {
                            file.delete();
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                                null).apply();
                        if (callback != null)
                            callback.onFailure();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Uses the same whole-percent rounding as the archive dialog, so 512 of
                        // 2048 bytes shows 25.
                        float percent = progress.currentSize * 1.0f / progress.totalSize * 1.0f;
                        int result = Math.round(percent * 100);
                        numberBar.setProgress(result);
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
                OkGo.getInstance().cancelTag(tag);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tag,
                        null).apply();
                if (callback != null)
                    callback.onFailure();
                dialog.dismiss();
            }
        });

        // As in the archive dialog, a dismissal with no stored path cancels the request and
        // reports failure.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getString(tag,
                        null) == null) {
                    OkGo.getInstance().cancelTag(tag);
                    if (callback != null)
                        callback.onFailure();
                }
            }
        });

        try {
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330.0F));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

}
