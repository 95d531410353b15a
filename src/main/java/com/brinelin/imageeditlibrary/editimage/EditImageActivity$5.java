/*
 * Click handler that forwards every click to EditImageActivity.access$3200 for the outer activity
 * and ignores the clicked view.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class EditImageActivity$5 implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageActivity$5(EditImageActivity paramEditImageActivity) {
        activity = paramEditImageActivity;
    }

    @Override
    public final void onClick(View paramView) {
        EditImageActivity.access$3200(activity);
    }
}
