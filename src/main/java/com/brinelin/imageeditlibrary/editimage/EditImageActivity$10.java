package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;

import com.base.common.savedialog.SaveOptionsListener;
import com.base.common.savedialog.SaveSelection;
import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.ImageEditRes;

final class EditImageActivity$10 implements SaveOptionsListener
{
    final EditImageActivity activity;

    EditImageActivity$10(EditImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSave(SaveSelection saveSelection, boolean showAgain)
    {
        // A choice to be asked again is not remembered, but still goes to commitEdit below.
        if (!showAgain)
        {
            // A choice that is not to be asked again marks the dialog as not needing to show
            // again.
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
            if (saveSelection == null)
            {
                throw new RuntimeException("saveOption = null");
            }
            if (saveSelection.resolution == null) {
                throw new RuntimeException("saveOption.getResolution() = null");
            }
            // Stays null when the resolution is neither named "Original" nor 1080 or 720 wide, and
            // null is stored as is. The width is what the remembered choice is matched by.
            String quality = null;
            // The name check comes first, so an "Original" resolution is recorded as Original even
            // if its width is 1080 or 720.
            boolean bool = "Original".equals(saveSelection.resolution.quality);

            if (bool)
            {
                quality = "Original";
            }
            else if (1080 == saveSelection.resolution.size)
            {
                quality = "1080";
            }
            else if (720 == saveSelection.resolution.size)
            {
                quality = "720";
            }
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit()
                    .putString("edit_save_quality_without_show_save_dialog", quality)
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit()
                    .putString("edit_save_format_without_show_save_dialog", saveSelection.format)
                    .apply();
        }
        // Set before commitEdit so the save path sees the chosen options; may be null on cancel.
        activity.saveOptions = saveSelection;
        activity.commitEdit();
    }

    @Override
    public final void onCancel() {
        // Toast failures are swallowed so an error report cannot itself crash the activity.
        try {
            ToastUtil.makeText(activity, ImageEditRes.StringRes.error).show();
        }catch (Exception e) {

        }
    }
}
