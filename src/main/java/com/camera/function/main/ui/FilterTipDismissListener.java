/*
 * Closes the first-time filter tip dialog built by FilterButtonClickListener when the dialog's
 * confirm button is tapped, without touching the preference that keeps it from showing again.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

/** Dismisses filter tip dialog */
final class FilterTipDismissListener implements View.OnClickListener {
    final FilterButtonClickListener owner;
    final Dialog dialog;

    FilterTipDismissListener(FilterButtonClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
