package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The filter tool, mode 2 (shell: the tool's own views and work are still to come; the page shows,
 * back returns to the menu and apply commits the picture as it is).
 */
public class FilterListFragment extends BaseEditFragment {

    /** Applies the chosen filter to the picture and leaves the tool. */
    public void applyFilter() {
        backToMain();
    }

    public static FilterListFragment newInstance() {
        return new FilterListFragment();
    }

    public void backToMain() {
        backToMenu((EditImageActivity) getActivity());
    }
}
