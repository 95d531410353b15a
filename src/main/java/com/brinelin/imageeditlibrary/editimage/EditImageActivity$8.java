/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Dialog;
import android.view.View;

final class EditImageActivity$8 implements View.OnClickListener {
    final EditImageActivity activity;
    final Dialog dialog;

    EditImageActivity$8(EditImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
