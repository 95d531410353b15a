/*
 * Holds the editor's state in public fields that tool code reads and writes directly. Only
 * sourceBitmap is ever set here, through setBitmap. The view fields stay null until something
 * assigns them, so reading them earlier gives null. createLoadingDialog() passes this activity to
 * the one-argument createLoadingDialog.
 */
package com.brinelin.imageeditlibrary;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

/**
 * Base of the editor screen: the picture being edited, the editing mode (the tool pager's page)
 * and the views that the tools share.
 */
public class BaseCommonActivity extends BaseActivity {
    /** The picture as edited so far. */
    public Bitmap sourceBitmap;
    /** The picture scaled for saving. */
    public Bitmap resultBitmap;
    /** The open tool, 0 for the main menu. */
    public int currentMode;

    /**
     * Names of the view fields line up with ids in ImageEditRes.id, for example mainImage with
     * main_image and commitButton with btn_commit.
     */
    public FrameLayout workSpace;
    public TextView saveButton;
    public ImageViewTouch mainImage;
    public ImageViewTouch compareImage;
    public TagStickerView tagStickerView;
    public BackgroundView backgroundView;

    public CustomViewPager bottomGallery;
    public RelativeLayout bottomBtnLayout;
    public ImageView exitButton;
    public ImageView commitButton;
    public TextView currentEditName;
    public FrameLayout compareButton;
    public ImageView compareIcon;

    public LinearLayout filterSeekbarLayout;
    public FrameLayout filterTouchLayout;
    public TextView filterAlphaText;
    public SeekBar filterAlphaSeekBar;

    public LinearLayout primeLayout;
    public LinearLayout coinLayout;
    public TextView coinText;

    public void setBitmap(Bitmap bitmap) {
        // Replaces the reference only: the previous bitmap is not recycled here, and resultBitmap
        // keeps its old value.
        sourceBitmap = bitmap;
    }

    public Dialog createLoadingDialog() {
        return createLoadingDialog(this);
    }
}
