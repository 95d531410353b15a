/*
 * Runnable that finishes a save once its outcome is known. On success it registers the output file
 * with the MediaStore and opens ShareActivity with the output path and the fromOtherApp flag. It
 * then recycles resultBitmap if that is a separate copy and sets AppQuery.saved. On failure it
 * drops resultBitmap and shows an error toast. Both paths clear saveOptions and dismiss the task's
 * progress dialog.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.base.common.ShareActivity;
import com.base.common.toast.ToastUtil;
import com.base.common.helper.AppQuery;
import com.camera.function.main.util.LogAnalytic;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.brinelin.imageeditlibrary.editimage.media.MediaHelper;

final class EditImageActivity$SaveImageTask$1 implements Runnable
{
    final EditImageActivity.SaveImageTask task;
    final Boolean success;

    EditImageActivity$SaveImageTask$1(EditImageActivity.SaveImageTask task, Boolean success)
    {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void run()  {
        // success is a Boolean that is unboxed here, so a null value throws NullPointerException.
        if (success) {
            LogAnalytic.onEvent(task.activity, "edit_click_save");
            Intent  localIntent = new Intent(task.activity, ShareActivity.class);
            boolean isOtherApp = task.activity.fromOtherApp;
            localIntent.putExtra("enter_from_camera",  isOtherApp);
            localIntent.putExtra("extra_output", task.activity.outputPath);
            Context rApplicationContext  = task.activity.getApplicationContext();
            String path = task.activity.outputPath;
            // Media insert and scan errors are swallowed, so the share screen still opens.
            try {
                if (!TextUtils.isEmpty(path) && rApplicationContext != null) {
                    ContentValues values = new ContentValues(2);
                    String fileExtension = "";
                    if (path != null && path.length() > 0) {
                        int dot = path.lastIndexOf('.');
                        // The text after the last dot is taken only when a dot exists and is not
                        // the last character: "/a/b.png" gives "png", while "/a/b." and "/a/b"
                        // give none.
                        if (0 <= dot && dot < path.length() - 1) {
                            fileExtension = path.substring(dot + 1);//获取文件尾缀
                        }
                    }
                    // An empty extension falls back to image/jpeg; otherwise the raw extension is
                    // used, so "jpg" yields image/jpg.
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + (TextUtils.isEmpty(fileExtension) ? "jpeg" : fileExtension));
                    values.put(MediaStore.MediaColumns.DATA, path);
                    rApplicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    new MediaHelper.Scanner(rApplicationContext, path);

                }
            } catch (Exception ignored) {
            }
            task.activity.startActivity(localIntent);
            task.activity.overridePendingTransition(ImageEditRes.AnimRes.activity_in,ImageEditRes.AnimRes.activity_stay_alpha_out);

            try{
                // Only a result distinct from sourceBitmap is recycled, which keeps the source
                // bitmap usable. The field is then nulled so the recycled bitmap is not reused.
                if (task.activity.resultBitmap != task.activity.sourceBitmap && task.activity.resultBitmap != null && !task.activity.resultBitmap.isRecycled()) {
                    task.activity.resultBitmap.recycle();
                    task.activity.resultBitmap = null;
                }
            }catch (Exception e) {

            }
            AppQuery.saved = true;
        }
        else
        {
            task.activity.resultBitmap = null;
            try {
                ToastUtil.makeText(task.activity, ImageEditRes.StringRes.error).show();
            }catch (Exception ee) {
            }
        }
        // This is cleared on both paths, so no save options carry over to the next save.
        task.activity.saveOptions = null;
        task.progressDialog.dismiss();
    }
}
