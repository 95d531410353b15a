package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;

/**
 * The vignette tool, mode 6 (shell: the tool's own views and work are still to come; the page
 * shows, back returns to the menu and apply commits the picture as it is).
 */
public class VignetteFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public VignetteImageView effectView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            effectView = activity.vignetteView;
            effectView.setBitmap(activity.sourceBitmap);
        }
    }

    public static VignetteFragment newInstance() {
        return new VignetteFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
