/*
 * Runs the text tool: an input that adds trimmed text to the activity's TextStickerView, and a
 * horizontal typeface list that changes that view's typeface. lockView is taken from the activity
 * each time the page becomes visible. The text and font handlers cast lockView back to
 * TextStickerView, so the page must be shown before they run. applyStickers draws the texts into
 * the current picture on the calling thread, passing the main image's matrix, then backToMain
 * clears the layer and the font selection.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.FontAdapter;
import com.brinelin.imageeditlibrary.editimage.resource.TypefaceResources;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;

/**
 * The text tool, mode 5: its page takes a text to add and lists the typefaces (FontAdapter; the
 * first two are bundled, the others are downloaded); the texts lie on the text layer (lockView),
 * where they are moved, scaled, turned or deleted; apply draws them into the picture.
 */
public class StickerPanelFragment extends BaseEditFragment implements FontAdapter.FontSelectListener {
    public EditImageActivity activity;
    /**
     * Held as a plain View and cast to TextStickerView wherever texts or typefaces change.
     */
    public View lockView;
    private EditText input;
    private RecyclerView fontList;
    private FontAdapter fontAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_edit_text, container, false);
        input = (EditText) page.findViewById(R.id.text_input);
        page.findViewById(R.id.text_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped. Blank input adds nothing and leaves the field as
                // it was.
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    ((TextStickerView) lockView).addText(text);
                    input.setText("");
                }
            }
        });
        fontList = (RecyclerView) page.findViewById(R.id.font_list);
        fontList.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(inflater.getContext(), this);
        // The adapter also gets the hosting activity, set right after construction.
        fontAdapter.activity = getActivity();
        fontList.setAdapter(fontAdapter);
        return page;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            lockView = activity.textStickerView;
            lockView.setVisibility(View.VISIBLE);
            // fontList is null until onCreateView runs; showing the list again undoes
            // hideStickerList.
            if (fontList != null) {
                fontList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFontSelected(int position, String assetPath) {
        // An empty or null assetPath marks a downloaded typeface, which is loaded from its file by
        // list position. Any other path loads the font from the app's assets.
        if (TextUtils.isEmpty(assetPath)) {
            onFontDownloaded(position);
        } else {
            ((TextStickerView) lockView).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), assetPath));
        }
    }

    /**
     * Also used by onFontSelected; the file is found by list position through TypefaceResources.
     */
    @Override
    public void onFontDownloaded(int position) {
        ((TextStickerView) lockView).setTypeface(
                Typeface.createFromFile(TypefaceResources.getTypefacePath(getActivity(), position)));
    }

    /** Draws the texts into the picture and leaves the tool. */
    public void applyStickers() {
        TextStickerView textView = activity.textStickerView;
        // With no texts the picture is left as it is. Otherwise sourceBitmap is drawn on together
        // with the main image's current matrix.
        if (!textView.items.isEmpty()) {
            activity.setBitmap(textView.drawInto(activity.sourceBitmap, activity.mainImage.getImageViewMatrix()));
        }
        backToMain();
    }

    /** Hides the list of typefaces, so the whole picture shows. */
    public void hideStickerList() {
        if (fontList != null) {
            fontList.setVisibility(View.GONE);
        }
    }

    public static StickerPanelFragment newInstance() {
        return new StickerPanelFragment();
    }

    public void backToMain() {
        // Clears the texts, which by then are either drawn in or dropped, and resets the font
        // selection so the next visit starts fresh.
        activity.textStickerView.clear();
        activity.textStickerView.setVisibility(View.GONE);
        if (fontAdapter != null) {
            fontAdapter.clearSelection();
        }
        backToMenu(activity);
    }
}
