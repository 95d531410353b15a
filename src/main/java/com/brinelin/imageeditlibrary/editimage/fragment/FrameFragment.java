/*
 * Builds the frame tool's row and draws the chosen frame into the picture. fillRow adds one item
 * per bundled frame, then either one item per downloaded frame file or, while the pack is absent,
 * its download item. A click on any item sets the frame on the activity's frameView.
 * setUserVisibleHint loads the current picture into frameView and shows it, ApplyTask draws the
 * frame in off the main thread, and backToMain clears frameView through leaveFrameView, which
 * ShapeFragment also uses because both tools share that layer.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.resource.ShapeResources;

import java.io.File;

/**
 * The frame tool, mode 10: its page lists the bundled frames and the downloadable frame pack
 * (ShapeResources); choosing a frame shows it over the picture in the frame layer (frameView).
 */
public class FrameFragment extends PackListFragment {
    /** The bundled frames: the square piece and the piece for the strips beside it. */
    static final int[][] FRAMES = {{R.drawable.frame_01, R.drawable.frame_01_side},
            {R.drawable.frame_02, R.drawable.frame_02_side}, {R.drawable.frame_03, R.drawable.frame_03_side}};

    public EditImageActivity activity;

    @Override
    void fillRow() {
        // Clears the row first, because fillRow runs again after a pack download and would
        // otherwise list every item twice.
        row.removeAllViews();
        for (final int[] frame : FRAMES) {
            addItem(row, getResources().getDrawable(frame[0]), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBundledFrame(activity, frame);
                }
            });
        }
        if (ShapeResources.isShapeFrameReady(activity)) {
            // The pattern takes only names with no underscore after the prefix, so
            // shape_frame_05.png is listed and a name such as shape_frame_05_thumb.png is not;
            // packFiles returns the matches sorted by name.
            for (String file : packFiles(ShapeResources.getShapeFramePath(activity), "shape_frame_[^_]+\\.png")) {
                String name = new File(file).getName();
                // Strips the 12-character prefix and the .png suffix: shape_frame_05.png (18
                // characters) becomes substring(12, 14), that is 05, which is the name handed to
                // setFrame.
                final String frameName = name.substring("shape_frame_".length(), name.length() - ".png".length());
                Bitmap thumb = BitmapFactory.decodeFile(file);
                addItem(row, new BitmapDrawable(getResources(), thumb), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.frameView.setFrame(frameName);
                    }
                });
            }
        } else {
            addPackItem(getResources().getDrawable(R.drawable.shape_frame_01_thumb), ShapeResources.sources[0],
                    ShapeResources.getShapeFramePath(activity), "ShapeFrame.zip", ShapeResources.prefKeys[0], false);
        }
    }

    /** Puts a bundled frame over the picture. */
    static void setBundledFrame(EditImageActivity activity, int[] frame) {
        // One decoded side piece serves all four sides, while frame[0] gives the square piece.
        Bitmap side = BitmapFactory.decodeResource(activity.getResources(), frame[1]);
        activity.frameView.setFrame(BitmapFactory.decodeResource(activity.getResources(), frame[0]),
                side, side, side, side);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // activity can still be null when the pager sends the hint before the field is set. The
        // layer starts from sourceBitmap so the frame goes over the current picture.
        if (isVisibleToUser && activity != null) {
            activity.frameView.setBitmap(activity.sourceBitmap);
            activity.frameView.setVisibility(View.VISIBLE);
        }
    }

    /** Draws the chosen frame into the picture and leaves the tool. */
    public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Runs off the main thread; params[0] is the picture the frame is drawn onto.
            return activity.frameView.drawFrame(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the picture as it was, yet the tool is still left.
            if (result != null) {
                activity.setBitmap(result);
            }
            backToMain();
        }
    }

    public static FrameFragment newInstance() {
        return new FrameFragment();
    }

    public void backToMain() {
        // The layer is cleared before the menu returns, so no frame or texture carries over into
        // the next use of this tool or the shape tool.
        leaveFrameView(activity);
        backToMenu(activity);
    }

    /** Hides the frame layer and forgets its frame and texture. */
    static void leaveFrameView(EditImageActivity activity) {
        // Hides the layer first, then passes null for every frame piece, the texture and the
        // bitmap.
        activity.frameView.setVisibility(View.GONE);
        activity.frameView.setFrame(null, null, null, null, null);
        activity.frameView.setTexture(null);
        activity.frameView.setBitmap(null);
    }
}
