package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.resource.ShapeResources;

import java.io.File;
import java.util.Arrays;

/**
 * The shape tool, mode 12: its page lists the bundled textures and the downloadable texture pack
 * (ShapeResources); choosing one fills the shape frame over the picture with it (the first
 * bundled frame when the frame layer has none).
 */
public class ShapeFragment extends BaseEditFragment {
    private static final int[] TEXTURES = {R.drawable.texture_01, R.drawable.texture_02, R.drawable.texture_03};

    private LinearLayout row;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        row = itemRow(inflater.getContext());
        fillRow();
        return (View) row.getParent();
    }

    private void fillRow() {
        row.removeAllViews();
        for (final int texture : TEXTURES) {
            addItem(row, getResources().getDrawable(texture), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTexture(BitmapFactory.decodeResource(getResources(), texture));
                }
            });
        }
        final String folder = ShapeResources.getShapeTexturePath(getActivity());
        if (ShapeResources.isShapeTextureReady(getActivity())) {
            String[] names = new File(folder).list();
            Arrays.sort(names);
            for (String name : names) {
                if (!name.endsWith(".png")) {
                    continue;
                }
                final Bitmap texture = BitmapFactory.decodeFile(folder + File.separator + name);
                addItem(row, new BitmapDrawable(getResources(), texture), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTexture(texture);
                    }
                });
            }
        } else {
            addItem(row, getResources().getDrawable(R.drawable.shape_texture_06_thumb), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPack((FrameLayout) v, getActivity(), ShapeResources.sources[1], folder,
                            "ShapeTexture.zip", ShapeResources.prefKeys[1], false, new Runnable() {
                                @Override
                                public void run() {
                                    fillRow();
                                }
                            });
                }
            });
        }
    }

    private void setTexture(Bitmap texture) {
        EditImageActivity activity = (EditImageActivity) getActivity();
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
        FrameFragment.leaveFrameView(activity);
        backToMenu(activity);
    }
}
