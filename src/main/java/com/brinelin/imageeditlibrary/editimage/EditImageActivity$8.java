package com.brinelin.imageeditlibrary.editimage;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the dialog it was built with.
 */
final class EditImageActivity$8 implements View.OnClickListener {
    final EditImageActivity activity;
    final Dialog dialog;

    EditImageActivity$8(EditImageActivity paramEditImageActivity, Dialog paramDialog) {
        activity = paramEditImageActivity;
        dialog = paramDialog;
    }

    @Override
    public final void onClick(View paramView) {
        dialog.dismiss();
    }
}
