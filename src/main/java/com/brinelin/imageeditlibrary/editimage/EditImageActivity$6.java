/*
 * A second click handler that makes the same access$3200 call as EditImageActivity$5, so both
 * views trigger one action.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class EditImageActivity$6
        implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageActivity$6(EditImageActivity paramEditImageActivity) {
        activity = paramEditImageActivity;
    }

    @Override
    public final void onClick(View paramView) {
        EditImageActivity.access$3200(activity);
    }
}
