/*
 * Closes the dialog it was built with when its view is clicked. The info dialog attaches one to
 * its OK button.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final InfoClickListener infoListener;
    final Dialog dialog;

    DismissClickListener(InfoClickListener infoListener, Dialog dialog) {
        super();
        this.infoListener = infoListener;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
