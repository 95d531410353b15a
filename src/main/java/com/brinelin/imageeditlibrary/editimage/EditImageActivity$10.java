package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;

import com.base.common.savedialog.SaveOptionListener;
import com.base.common.savedialog.SaveSelection;
import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.ImageEditRes;

final class EditImageActivity$10 implements SaveOptionListener
{
    final EditImageActivity activity;

    EditImageActivity$10(EditImageActivity paramEditImageActivity)
    {
        activity = paramEditImageActivity;
    }

    @Override
    public final void onSaveOptionSelected(SaveSelection paramSaveSelection, boolean isCancel)
    {
        // A cancelled dialog skips persisting choices but still hands the selection to commitEdit
        // below.
        if (!isCancel)
        {
            // Once a non-cancelled choice is made the dialog is marked as not needing to show
            // again.
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
            if (paramSaveSelection == null)
            {
                throw new RuntimeException("saveOption = null");
            }
            if (paramSaveSelection.resolution == null) {
                throw new RuntimeException("saveOption.getResolution() = null");
            }
            // Stays null when the resolution is neither named "Original" nor 1080 or 720 high, and
            // null is stored as is.
            String quality = null;
            // The name check comes first, so an "Original" resolution is recorded as Original even
            // if its height is 1080 or 720.
            boolean bool = "Original".equals(paramSaveSelection.resolution.name);

            if (bool)
            {
                quality = "Original";
            }
            else if (1080 == paramSaveSelection.resolution.height)
            {
                quality = "1080";
            }
            else if (720 == paramSaveSelection.resolution.height)
            {
                quality = "720";
            }
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit()
                    .putString("edit_save_quality_without_show_save_dialog", quality)
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit()
                    .putString("edit_save_format_without_show_save_dialog", paramSaveSelection.format)
                    .apply();
        }
        // Set before commitEdit so the save path sees the chosen options; may be null on cancel.
        activity.saveOptions = paramSaveSelection;
        activity.commitEdit();
    }

    @Override
    public final void showSaveError() {
        // Toast failures are swallowed so an error report cannot itself crash the activity.
        try {
            ToastUtil.makeText(activity, ImageEditRes.StringRes.error).show();
        }catch (Exception e) {

        }
    }
}
