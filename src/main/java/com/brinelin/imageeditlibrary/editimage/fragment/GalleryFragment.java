/*
 * Builds the editor's main menu as a scrolling row of text buttons, one for each editing mode from
 * 1 up, and switches the editor to a tool when one is tapped. Each tap sets the activity's mode
 * and pager page and hides save and prime. It also broadcasts the tool's display name locally so
 * the editor can show its apply bar. c opens the tag tool the same way but sends no broadcast.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.ImageEditRes.StringRes;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The editor's main menu, page 0 of the tool pager: a row of tools. Choosing one turns the
 * pager to the tool's page, whose number is the editing mode, and tells the editor the tool's
 * name ("receiver_btn_click"), which shows the apply bar.
 */
public class GalleryFragment extends BaseEditFragment {
    /** The tool name of each mode; mode 0 is this menu. */
    private static final int[] TOOL_NAMES = {0, StringRes.stickers, StringRes.fliter, StringRes.crop,
            StringRes.rotate, StringRes.text, StringRes.vignette, StringRes.tag, StringRes.tilt_shift,
            StringRes.border, StringRes.adjust, StringRes.doodle, StringRes.shape, StringRes.edit_background};

    public EditImageActivity activity;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        LinearLayout row = new LinearLayout(inflater.getContext());
        scroll.addView(row);
        float density = getResources().getDisplayMetrics().density;
        // Starts at 1 because index 0 is the menu itself. Each index is both the mode and the
        // pager page, so TOOL_NAMES must stay in page order.
        for (int i = 1; i < TOOL_NAMES.length; i++) {
            // Copied into a final local so each listener keeps its own mode rather than the loop
            // counter.
            final int mode = i;
            TextView tool = new TextView(inflater.getContext());
            tool.setText(TOOL_NAMES[mode]);
            tool.setTextColor(0xFFFFFFFF);
            tool.setGravity(Gravity.CENTER);
            // 12 dp of side padding in pixels: at density 2.0 this is Math.round(24.0), that is 24
            // px.
            tool.setPadding(Math.round(12 * density), 0, Math.round(12 * density), 0);
            tool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTool(mode);
                    Intent intent = new Intent("receiver_btn_click");
                    // The extra carries the localised string, not the resource id, so receivers
                    // compare display text.
                    intent.putExtra("btn_name", getString(TOOL_NAMES[mode]));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            });
            row.addView(tool, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return scroll;
    }

    /** Opens the tag tool; the editor shows its apply bar itself. */
    void c() {
        showTool(7);
    }

    /** Turns the pager to the tool; save and prime wait until the tool is applied or left. */
    private void showTool(int mode) {
        // The mode number doubles as the page index, in the same order as TOOL_NAMES.
        activity.currentMode = mode;
        activity.bottomGallery.setCurrentItem(mode);
        activity.saveButton.setVisibility(View.GONE);
        // primeLayout can be null, so it is hidden only when present.
        if (activity.primeLayout != null) {
            activity.primeLayout.setVisibility(View.GONE);
        }
    }
}
