/*
 * Runs the filter tool. The page opens through setUserVisibleHint, or through onActivityCreated
 * the first time; open then hooks up the activity's strength slider and fillRow builds the row of
 * choices, each tagged with what it applies. choose renders the filtered bitmap from the
 * activity's source bitmap and hands both to colorMatrixView, whose alpha the slider sets.
 * applyFilter commits the result, and backToMain hides the preview. A local broadcast from the
 * shop records the applied group, rebuilds the row and chooses that group's first filter.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.download.NetworkUtils2;
import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.brinelin.imageeditlibrary.editimage.resource.FilterResources;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter tool, mode 2: its page lists the colour filters, the filters of the Art and Halo
 * packs (lookup tables; a pack not on the device yet shows as its download item; FilterResources),
 * those of the filter shop's group last applied from the shop, and a way into the shop. The chosen
 * filter shows on the colour matrix view at the strength of the editor's filter slider; apply keeps
 * it.
 */
public class FilterListFragment extends PackListFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Colour filters by index: 0 is the original picture, 1 to 5 match the cases in colorMatrix,
     * and 6 falls to its default.
     */
    private static final int[] NAMES = {R.string.edit_filter_original, R.string.edit_filter_mono,
            R.string.edit_filter_sepia, R.string.edit_filter_warm, R.string.edit_filter_cool,
            R.string.edit_filter_vivid, R.string.edit_filter_fade};
    /**
     * Download-item thumbnails: index 0 is Art and index 1 is Halo, matching the ready and dirs
     * arrays in fillRow.
     */
    private static final int[] PACK_THUMBS = {R.drawable.filter_tab_art, R.drawable.filter_tab_halo};

    /**
     * The label of the current choice, tinted while chosen. It is null when nothing is chosen or
     * after the tool is left.
     */
    private TextView chosen;
    /** The shop's group applied from the shop, null before. */
    private String shopGroup;

    /** The shop answers "filter_apply" after a group is applied, naming it in appliedFilterName. */
    private final BroadcastReceiver applyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // appliedFilterName is a static field read at the moment the broadcast arrives, so it
            // has to hold the group before the broadcast is sent.
            shopGroup = FilterShopActivity.appliedFilterName;
            fillRow();
            List<String> files = shopFiles();
            if (!files.isEmpty()) {
                // The item is found by its tag, the file path string set in addChoice. If no view
                // matches, choose gets null and no label is tinted.
                choose(row.findViewWithTag(files.get(0)), files.get(0));
            }
        }
    };

    public static FilterListFragment newInstance() {
        return new FilterListFragment();
    }

    private EditImageActivity editor() {
        return (EditImageActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered from onCreate until onDestroy, so a group applied while the
        // page is off screen still updates the row.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(applyReceiver, new IntentFilter("filter_apply"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(applyReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            open();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the first time, the page opens before it is attached: onActivityCreated opens it then
        if (isVisibleToUser && isAdded()) {
            open();
        }
    }

    private void open() {
        EditImageActivity activity = editor();
        // The max of 100 makes progress a percentage. The slider is hooked up on every opening,
        // before the row is filled.
        activity.filterAlphaSeekBar.setMax(100);
        activity.filterAlphaSeekBar.setOnSeekBarChangeListener(this);
        fillRow();
    }

    /** Lists the filters: colour filters, packs (or their download), the shop's group, the shop. */
    @Override
    void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < NAMES.length; i++) {
            addChoice(getString(NAMES[i]), i);
        }
        Context context = getActivity();
        boolean[] ready = {FilterResources.isArtFilterReady(context), FilterResources.isHaloFilterReady(context)};
        String[] dirs = {FilterResources.getArtFilterPath(context), FilterResources.getHaloFilterPath(context)};
        // Pack 0 is Art and pack 1 is Halo. A ready pack lists each png lookup table under its
        // file name without the extension, so "warm.png" becomes "warm".
        for (int pack = 0; pack < 2; pack++) {
            if (ready[pack]) {
                for (String file : packFiles(dirs[pack], ".*\\.png")) {
                    addChoice(new File(file).getName().replaceFirst("\\.png$", ""), file);
                }
            } else {
                final int number = pack;
                addItem(row, getResources().getDrawable(PACK_THUMBS[pack]), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download((FrameLayout) v, number);
                    }
                }).setTag(-1 - pack);
            }
        }
        for (String file : shopFiles()) {
            addChoice(new File(file).getName().replaceFirst("\\.png$", ""), file);
        }
        // The shop entry always comes last.
        addChoice(getString(R.string.edit_filter_shop), "shop");
    }

    /** The downloaded lookup tables of the shop's applied group. */
    private List<String> shopFiles() {
        List<String> files = new ArrayList<String>();
        if (shopGroup != null) {
            try {
                for (String file : FilterShop.buildFilterFilePaths(getActivity().getFilesDir().getAbsolutePath(), shopGroup)) {
                    // Only files already on the device are listed.
                    if (new File(file).exists()) {
                        files.add(file);
                    }
                }
            } catch (RuntimeException e) {
                // not a group of the shop
            }
        }
        return files;
    }

    /** Adds a choice by name; its tag is a colour filter's index, a lookup table's file or "shop". */
    private void addChoice(String label, final Object tag) {
        TextView item = new TextView(getActivity());
        item.setText(label);
        item.setTag(tag);
        item.setTextColor(0xFFFFFFFF);
        item.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, 0, padding, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop's tag never reaches choose, which treats any tag that is not an Integer
                // as a file path.
                if ("shop".equals(tag)) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putBoolean("editor_to_filter_store", true)
                            .putBoolean("mix_open_filter_store", false).apply();
                    startActivity(new Intent(getActivity(), FilterShopActivity.class));
                } else {
                    choose(v, tag);
                }
            }
        });
        row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void download(FrameLayout item, int pack) {
        // With no network, a toast is shown and nothing downloads; a failure to show the toast is
        // ignored.
        if (NetworkUtils2.isNetworkDisconnected(getActivity())) {
            try {
                ToastUtil.makeText(getActivity(), ImageEditRes.StringRes.no_network_tip).show();
            } catch (Exception e) {
            }
            return;
        }
        String key = FilterResources.prefKeys[pack];
        // The pack is stored under the app's files directory plus FilterResources.folder and is
        // named after its preference key, so key K gives K.zip.
        downloadPack(item, FilterResources.sources[pack], getActivity().getFilesDir() + FilterResources.folder,
                key + ".zip", key, false);
    }

    /** Shows the filter (a colour filter's index or a lookup table's file) at full strength. */
    private void choose(View item, Object filter) {
        EditImageActivity activity = editor();
        Bitmap source = activity.sourceBitmap;
        Bitmap filtered = null;
        if (filter instanceof Integer) {
            // Index 0 gives no filtered bitmap, so the preview shows the source alone and the
            // strength slider is hidden.
            filtered = (Integer) filter == 0 ? null : ColorMatrixImageView.applyColorMatrix(source, colorMatrix((Integer) filter));
        } else {
            Bitmap lookup = BitmapFactory.decodeFile((String) filter);
            // A lookup file that cannot be decoded leaves filtered null, which is handled the same
            // as the original.
            if (lookup != null) {
                filtered = ColorMatrixImageView.applyLookup(source, lookup);
            }
        }
        // The preview takes the main image's current matrix along with the source.
        activity.colorMatrixView.setImage(source, activity.mainImage.getImageViewMatrix());
        activity.colorMatrixView.setFilteredBitmap(filtered);
        activity.colorMatrixView.setVisibility(View.VISIBLE);
        // Every new choice starts at full strength.
        activity.filterAlphaSeekBar.setProgress(100);
        activity.filterAlphaText.setText("100");
        activity.filterSeekbarLayout.setVisibility(filtered != null ? View.VISIBLE : View.GONE);
        if (chosen != null) {
            chosen.setTextColor(0xFFFFFFFF);
        }
        chosen = (TextView) item;
        if (chosen != null) {
            chosen.setTextColor(0xFFF7B935);
        }
    }

    private static ColorMatrix colorMatrix(int index) {
        ColorMatrix m = new ColorMatrix();
        switch (index) {
            case 1: // mono
                m.setSaturation(0f);
                break;
            case 2: { // sepia
                // Sepia first greys the picture, then scales the channels, so a grey of 200
                // becomes 200, 180, 144.
                m.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.9f, 0.72f, 1f);
                m.postConcat(tint);
                break;
            }
            case 3: // warm
                // Warm raises red by 10% and lowers blue by 15%; cool does the reverse.
                m.setScale(1.1f, 1f, 0.85f, 1f);
                break;
            case 4: // cool
                m.setScale(0.85f, 1f, 1.1f, 1f);
                break;
            case 5: // vivid
                // A saturation above 1 makes colours stronger.
                m.setSaturation(1.6f);
                break;
            // Fade scales each channel to 80% and adds 40, so 0 becomes 40 and 255 becomes 244.
            // Any index above 5 ends up here.
            default: // fade
                m.set(new float[]{0.8f, 0, 0, 0, 40, 0, 0.8f, 0, 0, 40, 0, 0, 0.8f, 0, 40, 0, 0, 0, 1, 0});
                break;
        }
        return m;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress from 0 to 100 maps to alpha from 0 to 255 using integer division, so 50 gives
        // 127.
        editor().colorMatrixView.setFilterAlpha(progress * 255 / 100);
        editor().filterAlphaText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Applies the chosen filter to the picture and leaves the tool. */
    public void applyFilter() {
        EditImageActivity activity = editor();
        // With no filter chosen the picture stays unchanged, but the tool still closes.
        if (activity.colorMatrixView.hasFilter()) {
            activity.setBitmap(activity.colorMatrixView.getResultBitmap());
        }
        backToMain();
    }

    public void backToMain() {
        EditImageActivity activity = editor();
        // The filtered bitmap is cleared and the label un-tinted, so the next visit starts with
        // nothing chosen.
        activity.colorMatrixView.setFilteredBitmap(null);
        activity.colorMatrixView.setVisibility(View.GONE);
        activity.filterSeekbarLayout.setVisibility(View.GONE);
        if (chosen != null) {
            chosen.setTextColor(0xFFFFFFFF);
            chosen = null;
        }
        backToMenu(activity);
    }
}
