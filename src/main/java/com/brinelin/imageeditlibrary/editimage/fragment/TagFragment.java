/*
 * Runs the tag tool: builds a row of tags, shows the tag layer and collects tag text through a
 * dialog. Each position of TagResources gets one item. Ready tags open the text dialog with their
 * background, while missing ones become single-file download items whose completion rebuilds the
 * row. The page is shown from onViewCreated or setUserVisibleHint, whichever comes last, so both
 * the view and the activity exist by then. editTag reuses the same dialog to change a placed tag's
 * text, and backToMain commits the placed tags before returning to the menu.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.ImageEditRes.DrawableRes;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.resource.TagResources;

/**
 * The tag tool, mode 7: its page lists the tags by TagResources' positions, the first four
 * bundled, the others downloaded one by one. Choosing a tag asks for its text and puts it on the
 * picture (the activity's tagStickerView); tapping a placed tag changes its text.
 */
public class TagFragment extends PackListFragment {
    /**
     * Entry i of BUNDLED is the picture of tag position i, for positions 0 to 3.
     */
    private static final int[] BUNDLED = {R.drawable.tag_1, R.drawable.tag_2, R.drawable.tag_3, R.drawable.tag_4};
    /** The pictures of the downloadable tags, from position 4 on. */
    private static final int[] LOGOS = {DrawableRes.iv_tag_7, DrawableRes.iv_tag_9, DrawableRes.iv_tag_10,
            DrawableRes.iv_tag_11, DrawableRes.iv_tag_12, DrawableRes.iv_tag_13, DrawableRes.iv_tag_14,
            DrawableRes.iv_tag_15, DrawableRes.iv_tag_16, DrawableRes.iv_tag_19, DrawableRes.iv_tag_20};

    /** The placed tags, which the compare button hides while it is held. */
    public View lockView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that is already visible when its view is created. setUserVisibleHint
        // covers the opposite order, so show runs once the view exists.
        if (getUserVisibleHint()) {
            show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onViewCreated, which then calls show itself.
        if (isVisibleToUser && getView() != null) {
            show();
        }
    }

    private void show() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        lockView = activity.tagStickerView;
        // The tag layer is unlocked each time the page shows. The page is made visible again
        // because hideTagList may have left it invisible.
        activity.tagStickerView.unlock();
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    void fillRow() {
        row.removeAllViews();
        // The loop follows tagNames, so LOGOS needs one entry for each position from 4 on.
        for (int i = 0; i < TagResources.tagNames.length; i++) {
            final int position = i;
            final boolean ready = TagResources.isTagReady(getActivity(), position);
            // Thumbnail choice: bundled positions use their drawable, a downloaded tag uses its
            // own file, and otherwise its logo is shown. For example, position 5 not yet
            // downloaded shows LOGOS[5 - 4], that is LOGOS[1].
            Drawable thumb = position < BUNDLED.length ? getResources().getDrawable(BUNDLED[position])
                    : ready ? background(position) : getResources().getDrawable(LOGOS[position - BUNDLED.length]);
            if (ready) {
                addItem(row, thumb, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The background is built again on each click, so each placed tag gets its
                        // own drawable.
                        askText(background(position), null);
                    }
                });
            } else {
                // single is true, so each tag downloads as one file named tagNames[position] into
                // the tag folder, with the same name also used as the tag.
                addPackItem(thumb, TagResources.sources[position], TagResources.getTagDir(getActivity()),
                        TagResources.tagNames[position], TagResources.tagNames[position], true);
            }
        }
    }

    private Drawable background(int position) {
        if (position < BUNDLED.length) {
            return getResources().getDrawable(BUNDLED[position]);
        }
        // Decodes the downloaded file at the path TagResources gives for this position.
        return new BitmapDrawable(getResources(),
                BitmapFactory.decodeFile(TagResources.getTagPath(getActivity(), position)));
    }

    /** Asks for a tag's text: a new tag on the background, or the text of a placed tag. */
    private void askText(final Drawable background, final TextView tag) {
        final EditText input = new EditText(getActivity());
        // When a placed tag is edited, the dialog opens with its current text.
        if (tag != null) {
            input.setText(tag.getText());
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tag_text)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        // An existing tag takes the text even when it is blank. A new tag is added
                        // only when its text holds more than spaces, and cancel changes nothing.
                        if (tag != null) {
                            tag.setText(text);
                        } else if (text.trim().length() > 0) {
                            ((EditImageActivity) getActivity()).tagStickerView.addTag(text, background);
                        }
                    }
                })
                .show();
    }

    /** A placed tag was tapped: its text can be changed. */
    public void editTag(TextView tag) {
        askText(null, tag);
    }

    /** Hides the list of tags to add. */
    public void hideTagList() {
        if (getView() != null) {
            // INVISIBLE keeps the row's space so the layout does not shift; show makes the row
            // visible again.
            getView().setVisibility(View.INVISIBLE);
        }
    }

    public static TagFragment newInstance() {
        return new TagFragment();
    }

    public void backToMain() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Commits the placed tags before going back to the menu.
        activity.tagStickerView.commitTags();
        backToMenu(activity);
    }
}
