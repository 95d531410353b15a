/*
 * Gives the editor's tool pages their shared pieces: an empty page view, rows of choices that
 * scroll sideways, and the step back to the main menu when a tool ends. Tool pages build a row
 * with itemRow and then fill it with addItem. Each tool's own exit code calls backToMenu last,
 * after it has hidden its own views. The helpers are static and take the activity or row as an
 * argument, so subclasses pass in the EditImageActivity they hold.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.R;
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
        // Mode 0 together with pager page 0 is the main menu; the apply bar and the tool's name
        // only belong to an open tool, so both are cleared here.
        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.bottomBtnLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");
    }

    /** A tool's page: a row of choices that scrolls sideways. */
    static LinearLayout itemRow(Context context) {
        // The caller gets the row, not the scroll view. The row's parent is the
        // HorizontalScrollView, and that is what the caller must add to its page. Because the
        // row's width wraps its content, it can grow wider than the screen and scroll.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return row;
    }

    /**
     * Adds a choice to a row: its picture and, for a pack that is not on the device yet, a
     * download badge and the spinner that turns while it downloads.
     */
    static FrameLayout addItem(LinearLayout row, Drawable thumb, boolean download, View.OnClickListener listener) {
        Context context = row.getContext();
        // A 56dp square in pixels. At density 3 it is 168px, which makes the badge 56px, the
        // spinner 84px and each side margin 21px.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageDrawable(thumb);
        item.addView(image, new FrameLayout.LayoutParams(size, size));
        // The children stack in the order picture, badge, spinner, so each later one draws over
        // the picture.
        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.edit_download);
        badge.setVisibility(download ? View.VISIBLE : View.GONE);
        item.addView(badge, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.END | Gravity.BOTTOM));
        RecyclingTransitionView spinner = new RecyclingTransitionView(context, null);
        spinner.setImageResource(R.drawable.filter_store_downloading);
        // The spinner starts hidden whatever the download flag is; only the badge follows that
        // flag here.
        spinner.setVisibility(View.GONE);
        item.addView(spinner, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        item.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = size / 8;
        params.rightMargin = size / 8;
        row.addView(item, params);
        return item;
    }
}
