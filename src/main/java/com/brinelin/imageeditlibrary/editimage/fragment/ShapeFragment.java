package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The shape tool, mode 12 (shell: the tool's own views and work are still to come; the page shows,
 * back returns to the menu and apply commits the picture as it is).
 */
public class ShapeFragment extends BaseEditFragment {

    /** Applies the chosen shape to the picture and leaves the tool. */
    public void applyShape() {
        backToMain();
    }

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    public void backToMain() {
        backToMenu((EditImageActivity) getActivity());
    }
}
