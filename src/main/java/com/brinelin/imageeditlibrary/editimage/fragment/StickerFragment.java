/*
 * Runs the sticker tool: a horizontal list of sticker sets on the page, and the chosen set's
 * stickers in the activity's stickersList, which feeds the shared StickerView. Showing the page
 * makes the sticker layer visible, opens the bundled set and marks it selected in the set list.
 * ApplyTask renders the placed stickers into the picture off the main thread, then backToMain
 * clears the layer and hides the sticker list. loadBitmap serves the adapter, reading from assets
 * or from files according to the set last loaded.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.StickerAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.StickerTypeAdapter;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;

import java.io.InputStream;

/**
 * The stickers tool, mode 1: its page lists the sticker sets (StickerTypeAdapter); a set's stickers
 * show over the picture (StickerAdapter) and a tap puts one on the sticker layer, where it is
 * moved, scaled, turned or deleted; apply draws them into the picture.
 */
public class StickerFragment extends BaseEditFragment {
    public EditImageActivity activity;
    public ApplyTask applyTask;
    public StickerView stickerView;
    private StickerAdapter stickerAdapter;
    private StickerTypeAdapter typeAdapter;

    /** Draws the stickers into the given picture and leaves the tool. */
    public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * Passed to drawInto together with the picture, so the caller sets it before execute.
         */
        public Matrix imageMatrix;

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            try {
                // With no stickers the input picture comes back unchanged and no redraw is made.
                // Any exception or OutOfMemoryError yields null instead.
                return stickerView.items.isEmpty() ? params[0] : stickerView.drawInto(params[0], imageMatrix);
            } catch (Exception | OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result keeps the current picture, and the tool is left either way.
            if (result != null) {
                activity.setBitmap(result);
            }
            backToMain();
        }
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads activity.stickerView here, so activity must be set before the view is created;
        // setUserVisibleHint reads it again.
        stickerView = activity.stickerView;
        typeAdapter = new StickerTypeAdapter(this);
        RecyclerView types = new RecyclerView(inflater.getContext());
        types.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        types.setAdapter(typeAdapter);
        activity.stickersBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStickers();
                typeAdapter.selectedPath = "";
            }
        });
        return types;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, so typeAdapter is checked as well as activity.
        if (isVisibleToUser && activity != null) {
            stickerView = activity.stickerView;
            stickerView.setVisibility(View.VISIBLE);
            // the bundled set shows first (the sets' list starts on it)
            showStickers(StickerTypeAdapter.STICKER_PATHS[0], 0);
            if (typeAdapter != null) {
                typeAdapter.selectedPosition = 0;
                typeAdapter.selectedPath = StickerTypeAdapter.STICKER_PATHS[0];
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Shows the stickers of a set over the picture: the bundled set (position 0) or a folder. */
    public void showStickers(String path, int position) {
        // One adapter is made on first use and then reused, while the layout manager and adapter
        // are set again on every call.
        if (stickerAdapter == null) {
            stickerAdapter = new StickerAdapter(this);
        }
        activity.stickersList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.stickersList.setAdapter(stickerAdapter);
        stickerAdapter.loadStickers(path, position);
        activity.stickersLayout.setVisibility(View.VISIBLE);
    }

    public void hideStickers() {
        activity.stickersLayout.setVisibility(View.GONE);
    }

    /** A sticker's bitmap, from the assets for the bundled set, else from its file. */
    public Bitmap loadBitmap(String path) {
        // isAssetSource comes from the last loadStickers call, so showStickers must have run
        // first.
        if (!stickerAdapter.isAssetSource) {
            return BitmapFactory.decodeFile(path);
        }
        try {
            InputStream in = getActivity().getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws. Any failure in opening or
                // closing returns null.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void backToMain() {
        // Clears the stickers after ApplyTask has drawn them in; on leaving without apply they are
        // dropped.
        stickerView.clear();
        stickerView.setVisibility(View.GONE);
        hideStickers();
        backToMenu(activity);
    }
}
