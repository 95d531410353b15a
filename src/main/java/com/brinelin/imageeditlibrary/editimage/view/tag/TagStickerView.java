package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brinelin.imageeditlibrary.editimage.fragment.TagFragment;

/**
 * The tags placed on the picture, one child each (shell: the tag tool fills it).
 */
public class TagStickerView extends FrameLayout {
    private TagFragment controller;

    public TagStickerView(Context context) {
        super(context);
    }

    public TagStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(TagFragment controller) {
        this.controller = controller;
    }

    /** Hides the tags' edit frames before they are drawn into the picture. */
    public void hideTagFrames() {
    }

    /** Fixes the tags in place. */
    public void commitTags() {
    }
}
