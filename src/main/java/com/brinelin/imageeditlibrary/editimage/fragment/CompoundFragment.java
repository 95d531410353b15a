package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;

/**
 * The background tool, mode 13 (shell: the tool's own views and work are still to come; the page
 * shows, back returns to the menu and apply commits the picture as it is).
 */
public class CompoundFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public BackgroundView compoundView;
    public boolean isApplied;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            compoundView = activity.backgroundView;
            compoundView.setBitmap(activity.sourceBitmap);
        }
    }

    public static CompoundFragment newInstance() {
        return new CompoundFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
