/*
 * Lists textures for the shape tool and fills the shared frame layer with the chosen one. Bundled
 * textures are decoded on each click, while pack textures are decoded once when the row is built
 * and then reused. If the frame layer is hidden when a texture is picked, it first loads the
 * current picture and the first bundled frame. applyShape then draws the layer into the picture on
 * the calling thread, and backToMain clears the layer through FrameFragment.leaveFrameView.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.resource.ShapeResources;

/**
 * The shape tool, mode 12: its page lists the bundled textures and the downloadable texture pack
 * (ShapeResources); choosing one fills the shape frame over the picture with it (the first
 * bundled frame when the frame layer has none).
 */
public class ShapeFragment extends PackListFragment {
    private static final int[] TEXTURES = {R.drawable.texture_01, R.drawable.texture_02, R.drawable.texture_03};

    @Override
    void fillRow() {
        row.removeAllViews();
        for (final int texture : TEXTURES) {
            addItem(row, getResources().getDrawable(texture), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decoded anew on every click, so the row does not hold this bitmap.
                    setTexture(BitmapFactory.decodeResource(getResources(), texture));
                }
            });
        }
        // The folder is read through getActivity, not through an activity field.
        final String folder = ShapeResources.getShapeTexturePath(getActivity());
        if (ShapeResources.isShapeTextureReady(getActivity())) {
            // Any .png in the texture folder is listed, sorted by name.
            for (String file : packFiles(folder, ".*\\.png")) {
                final Bitmap texture = BitmapFactory.decodeFile(file);
                addItem(row, new BitmapDrawable(getResources(), texture), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTexture(texture);
                    }
                });
            }
        } else {
            addPackItem(getResources().getDrawable(R.drawable.shape_texture_06_thumb), ShapeResources.sources[1], folder,
                    "ShapeTexture.zip", ShapeResources.prefKeys[1], false);
        }
    }

    private void setTexture(Bitmap texture) {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Visibility serves as the sign that the layer is set up. If the layer is already shown
        // with a frame, that frame is kept and only the texture changes.
        if (activity.frameView.getVisibility() != View.VISIBLE) {
            activity.frameView.setBitmap(activity.sourceBitmap);
            FrameFragment.setBundledFrame(activity, FrameFragment.FRAMES[0]);
            activity.frameView.setVisibility(View.VISIBLE);
        }
        activity.frameView.setTexture(texture);
    }

    /** Applies the chosen shape to the picture and leaves the tool. */
    public void applyShape() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Nothing is drawn while the layer is hidden, which means no texture was picked; the tool
        // is still left.
        if (activity.frameView.getVisibility() == View.VISIBLE) {
            activity.setBitmap(activity.frameView.drawFrame(activity.sourceBitmap));
        }
        backToMain();
    }

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    public void backToMain() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Uses the frame tool's cleanup, so neither the texture nor the frame persists into either
        // tool.
        FrameFragment.leaveFrameView(activity);
        backToMenu(activity);
    }
}
