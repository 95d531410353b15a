package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;

/**
 * The rotate tool, mode 4; the editor cuts cropRect out of panelView turned rotateTimes (or
 * reverseRotateTimes) quarter turns (shell: the tool's own views and work are still to come; the
 * page shows, back returns to the menu and apply commits the picture as it is).
 */
public class CropPanelFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public RotateImageView panelView;
    public SeekBar rotateSeekBar;
    public RectF cropRect;
    public int rotateTimes;
    public int reverseRotateTimes;
    public Bitmap originalBitmap;
    public boolean isApplied;

    public static CropPanelFragment newInstance() {
        return new CropPanelFragment();
    }

    public void backToMain() {
        backToMenu(activity);
    }
}
