/*
 * Provides the shared row for tools whose choices include downloadable packs. onCreateView builds
 * the row and calls the subclass's fillRow. Subclasses list their bundled and downloaded items,
 * using packFiles to read a pack's folder and addPackItem for a pack not yet on the device. A
 * download item's click runs downloadPack, whose callback swaps the item's badge and spinner and,
 * on success, calls fillRow again so the row rebuilds with the new files. fillRow must therefore
 * clear the row before adding.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.editimage.resource.DownloadDialogs;
import com.brinelin.imageeditlibrary.editimage.resource.FontDownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tool's page whose row lists its choices, with a download item for each pack that is not on
 * the device yet; once a pack has downloaded, the row is listed again.
 */
public abstract class PackListFragment extends BaseEditFragment {
    /**
     * The row of items, set in onCreateView; fillRow fills it and may run again after a download.
     */
    LinearLayout row;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // row must exist before fillRow runs. The page returned is the row's parent container, not
        // the row itself.
        row = itemRow(inflater.getContext());
        fillRow();
        return (View) row.getParent();
    }

    /** Lists the tool's choices in the row, from the start. */
    abstract void fillRow();

    /** The paths of the files in a pack's folder whose names match, in the order of their names. */
    static List<String> packFiles(String folder, String pattern) {
        List<String> files = new ArrayList<String>();
        // File.list gives null when the folder is missing or unreadable, and that yields an empty
        // list.
        String[] names = new File(folder).list();
        if (names != null) {
            // Sorted in plain string order, so shape_frame_10.png comes before shape_frame_2.png.
            Arrays.sort(names);
            for (String name : names) {
                // String.matches needs the whole name to match the pattern, not just part of it.
                if (name.matches(pattern)) {
                    files.add(folder + File.separator + name);
                }
            }
        }
        return files;
    }

    /** Adds the download item of a pack: a click downloads it (see downloadPack). */
    void addPackItem(Drawable thumb, final String url, final String folder, final String fileName,
                     final String tag, final boolean single) {
        // Added with true, unlike plain choices; downloadPack relies on this item's children, with
        // the badge as child 1 and the spinner as child 2.
        addItem(row, thumb, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPack((FrameLayout) v, url, folder, fileName, tag, single);
            }
        });
    }

    /**
     * Opens the download dialog of a pack (a zip, or one file when single) for its item: the
     * spinner turns while the request runs; a download that ends well lists the row again, one
     * that fails leaves the badge on the item.
     */
    void downloadPack(final FrameLayout item, String url, String folder, String fileName, String tag, boolean single) {
        // Relies on the item's child order: index 1 is the badge and index 2 the spinner. Another
        // layout would break the cast or hide the wrong view.
        final View badge = item.getChildAt(1);
        final RecyclingTransitionView spinner = (RecyclingTransitionView) item.getChildAt(2);
        FontDownloadCallback callback = new FontDownloadCallback() {
            @Override
            public void onStart() {
                badge.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
                spinner.start();
            }

            @Override
            public void onSuccess() {
                // The spinner stops before fillRow rebuilds every item, which replaces this one.
                spinner.stop();
                spinner.setVisibility(View.GONE);
                fillRow();
            }

            @Override
            public void onFailure() {
                spinner.stop();
                spinner.setVisibility(View.GONE);
                badge.setVisibility(View.VISIBLE);
            }
        };
        Context context = getActivity().getApplicationContext();
        // single chooses the one-file dialog, used for typefaces and tags, instead of the zip
        // dialog. Both dialogs get the same folder, file name, tag and callback.
        if (single) {
            DownloadDialogs.showTypefaceDownloadDialog(context, url, folder, fileName, tag, callback, getActivity());
        } else {
            DownloadDialogs.showDownloadDialog(context, url, folder, fileName, tag, callback, getActivity());
        }
    }
}
