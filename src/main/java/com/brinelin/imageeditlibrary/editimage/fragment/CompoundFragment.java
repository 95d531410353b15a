/*
 * Lets the user set a background behind the picture. Each time the page becomes visible, it clears
 * any earlier background and gives the activity's backgroundView the current source bitmap.
 * fillRow lists the bundled backgrounds first, then, for each of three packs, either the pack's
 * downloaded pictures or a single download item. Tapping a choice sets that picture as the
 * preview's background, and backToMain hides the preview and returns to the menu.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brinelin.imageeditlibrary.ImageEditRes.DrawableRes;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.resource.BackgroundResources;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;

/**
 * The background tool, mode 13: its page lists the bundled backgrounds and the three
 * downloadable background packs (BackgroundResources); choosing one puts the picture over it in
 * the preview (compoundView).
 */
public class CompoundFragment extends PackListFragment {
    /**
     * Bundled backgrounds; each one is decoded from resources again every time it is tapped.
     */
    private static final int[] BUNDLED = {R.drawable.background_01, R.drawable.background_02,
            R.drawable.background_03};
    /**
     * PACK_THUMBS and PACK_ZIPS line up by index with the paths, the ready flags, sources and
     * prefKeys in fillRow: index i is the same pack in every array.
     */
    private static final int[] PACK_THUMBS = {DrawableRes.bg_thumb_a, DrawableRes.bg_thumb_c, DrawableRes.bg_thumb_d};
    private static final String[] PACK_ZIPS = {"BgTypeOne.zip", "BgTypeThree.zip", "BgTypeFour.zip"};

    public EditImageActivity activity;
    public BackgroundView compoundView;
    public boolean isApplied;

    @Override
    void fillRow() {
        // Clearing the row first lets it be rebuilt without doubling its items.
        row.removeAllViews();
        for (final int background : BUNDLED) {
            addItem(row, getResources().getDrawable(background), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    compoundView.setBackgroundPicture(BitmapFactory.decodeResource(getResources(), background));
                }
            });
        }
        Context context = activity;
        String[] paths = {BackgroundResources.getTypeOnePath(context), BackgroundResources.getTypeThreePath(context),
                BackgroundResources.getTypeFourPath(context)};
        boolean[] ready = {BackgroundResources.isTypeOneReady(context), BackgroundResources.isTypeThreeReady(context),
                BackgroundResources.isTypeFourReady(context)};
        for (int i = 0; i < paths.length; i++) {
            final String folder = paths[i];
            if (ready[i]) {
                // Each png or jpg in a ready pack is decoded once, while the row is built, and its
                // click listener keeps that bitmap.
                for (String file : packFiles(folder, ".*\\.(png|jpg)")) {
                    final Bitmap background = BitmapFactory.decodeFile(file);
                    addItem(row, new BitmapDrawable(getResources(), background), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            compoundView.setBackgroundPicture(background);
                        }
                    });
                }
            } else {
                // A pack that is not ready shows one item, built from its thumbnail, source,
                // folder, zip name and preference key.
                addPackItem(getResources().getDrawable(PACK_THUMBS[i]), BackgroundResources.sources[i], folder,
                        PACK_ZIPS[i], BackgroundResources.prefKeys[i], false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            compoundView = activity.backgroundView;
            // Clears the background on every visit, so an earlier choice is not carried over.
            compoundView.setBackgroundPicture(null);
            compoundView.setBitmap(activity.sourceBitmap);
            compoundView.setVisibility(View.VISIBLE);
        }
    }

    public static CompoundFragment newInstance() {
        return new CompoundFragment();
    }

    public void backToMain() {
        activity.backgroundView.setVisibility(View.GONE);
        activity.backgroundView.setBitmap(null);
        backToMenu(activity);
    }
}
