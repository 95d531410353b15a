package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * A page of the editor's tool pager.
 */
public abstract class BaseEditFragment extends Fragment {

    /** An empty panel, for a tool that puts no views of its own in the pager. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Leaves the tool: the pager shows the main menu again and the apply bar hides. */
    static void backToMenu(EditImageActivity activity) {
        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.bottomBtnLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");
    }
}
