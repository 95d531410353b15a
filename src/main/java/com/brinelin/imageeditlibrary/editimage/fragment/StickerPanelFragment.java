package com.brinelin.imageeditlibrary.editimage.fragment;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The text tool, mode 5 (shell: the tool's own views and work are still to come; the page shows,
 * back returns to the menu and apply commits the picture as it is).
 */
public class StickerPanelFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public View lockView;

    /** Draws the texts into the picture and leaves the tool. */
    public void applyStickers() {
        backToMain();
    }

    /** Hides the list of styles to add. */
    public void hideStickerList() {
    }

    public static StickerPanelFragment newInstance() {
        return new StickerPanelFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
