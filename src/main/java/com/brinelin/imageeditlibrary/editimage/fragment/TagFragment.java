package com.brinelin.imageeditlibrary.editimage.fragment;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The tag tool, mode 7 (shell: the tool's own views and work are still to come; the page shows,
 * back returns to the menu and apply commits the picture as it is).
 */
public class TagFragment extends BaseEditFragment {
    public View lockView;

    /** Hides the list of tags to add. */
    public void hideTagList() {
    }

    public static TagFragment newInstance() {
        return new TagFragment();
    }

    public void backToMain() {
        backToMenu((EditImageActivity) getActivity());
    }
}
