package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

/**
 * The doodle tool, mode 11 (shell: the tool's own views and work are still to come; the page
 * shows, back returns to the menu and apply commits the picture as it is).
 */
public class PaintFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public DoodleView paintView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            paintView = activity.doodleView;
            paintView.setSource(activity.sourceBitmap, activity.mainImage);
        }
    }

    public static PaintFragment newInstance() {
        return new PaintFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
